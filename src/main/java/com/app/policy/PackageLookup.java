/*
 * Lets callers get the AppInfo recorded for a given package name.
 */
package com.app.policy;

public interface PackageLookup {
    AppInfo lookupPackage(String packageName);
}
