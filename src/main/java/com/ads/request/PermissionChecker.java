/*
 * Checks a list of permission names against the package of the manager's context. The list starts
 * empty. hasAllPermissions reads the context on each call, so it must run before release sets both
 * the holder and the list to null.
 */
package com.ads.request;

import android.content.pm.PackageManager;

import com.app.core.base.Releasable;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class PermissionChecker implements Releasable
{
    private ProviderManager contextHolder = null;
    private List permissions = null;

    public PermissionChecker(ProviderManager manager)
    {
        this.contextHolder = manager;
        this.permissions = new LinkedList();
    }

    public final boolean hasAllPermissions()
    {
        String packageName = this.contextHolder.getContext().getPackageName();
        PackageManager packageManager = this.contextHolder.getContext().getPackageManager();
        String permission;
        Iterator i = this.permissions.iterator();
        // Returns true once the iterator is exhausted, so an empty list passes; the first
        // permission reported as PERMISSION_DENIED ends the loop with false.
        do
        {
            if (!i.hasNext())
                return true;
            permission = (String)i.next();
        }
        while (packageManager.checkPermission(permission, packageName) != PackageManager.PERMISSION_DENIED);
        return false;
    }

    @Override
    public final void release()
    {
        if (this.permissions != null)
        {
            this.permissions.clear();
            this.permissions = null;
        }
        this.contextHolder = null;
    }
}
