/*
 * Constants matching the w_pkg columns in table order, with pkglabel where the table has name.
 */
package com.app.policy;

enum PackageColumn {
    id,
    pkgname,
    pkglabel,
    vc,
    date,
    size,
    sig,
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
