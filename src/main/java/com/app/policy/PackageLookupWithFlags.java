package com.app.policy;

/**
 * Like PackageLookup, except the lookup also takes an int argument.
 */
public interface PackageLookupWithFlags {
    AppInfo lookupPackage(String str, int i);
}
