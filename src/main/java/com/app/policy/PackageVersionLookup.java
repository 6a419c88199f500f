/*
 * Has one abstract method, so a lambda can implement it.
 */
package com.app.policy;

/**
 * Like PackageLookup, except the lookup also takes the version code.
 */
public interface PackageVersionLookup {
    AppInfo lookupPackage(String packageName, int versionCode);
}
