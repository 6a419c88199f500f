/*
 * Wraps a raw LinkedList of AppEntry items. It adds two comma-joined text views of the entries and
 * a release that tears down each entry before emptying the list. Every read casts elements to
 * AppEntry, so any other element type makes these methods throw ClassCastException.
 */
package com.app.policy;

import java.util.LinkedList;

import com.app.core.base.Releasable;

/**
 * A linked list of AppEntry items<br>
 */
public final class AppEntryList extends LinkedList implements Releasable {
    /**
     * Joins each entry's app title in iteration order, with ", " before every entry after the
     * first. For titles "A" and "B" the result is "A, B"; an empty list gives "".
     */
    public final String getNames() {
        StringBuilder packageNames = new StringBuilder("");
        for (Object object : this) {
            AppEntry appEntry = (AppEntry)object;
            if (packageNames.length() > 0) {
                packageNames.append(", ");
            }
            packageNames.append(appEntry.app.getTitle());
        }
        return packageNames.toString();
    }
    
    /**
     * Entries are released before clear so each AppEntry drops its AppInfo; afterwards the list is
     * empty and reusable.
     */
    @Override
    public final void release() {
        for (Object object : this) {
            ((AppEntry)object).release();
        }
        this.clear();
    }

    /**
     * Same joining as getNames, but built from each app's getLabel value.
     */
    public final String getPackageNames() {
        StringBuilder packageNames = new StringBuilder("");
        for (Object object : this) {
            AppEntry appEntry = (AppEntry)object;
            if (packageNames.length() > 0) {
                packageNames.append(", ");
            }
            packageNames.append(appEntry.app.getLabel());
        }
        return packageNames.toString();
    }
}
