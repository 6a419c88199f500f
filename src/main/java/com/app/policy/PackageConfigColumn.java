/*
 * Ordinals follow the column order, so a constant's ordinal can serve as its column index.
 */
package com.app.policy;

/**
 * The w_pkgcfg columns, in the order of the table and of PackageStore.pkgCfgColumns.
 */
enum PackageConfigColumn {
    id,
    pkgname,
    flags1,
    flags2,
    value1,
    value2,
    value3,
    value4,
    string1,
    string2,
    string3,
    string4;
}
