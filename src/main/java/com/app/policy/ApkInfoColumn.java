package com.app.policy;

/**
 * A subset of the w_apkinfo columns; the ordinals are not the table's column positions.
 */
enum ApkInfoColumn {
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
