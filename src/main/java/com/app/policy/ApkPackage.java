/*
 * An OwnedAppInfo that also carries PrimaryLogControl; it adds no state and passes all four
 * constructor arguments to the superclass.
 */
package com.app.policy;

import com.app.core.android.common.ui.LicenseHost;
import com.app.core.android.common.ui.PrimaryLogControl;

public final class ApkPackage extends OwnedAppInfo implements PrimaryLogControl {
    public ApkPackage(LicenseHost licenseHost, String packageName, String label, int versionCode) {
        super(licenseHost, packageName, label, versionCode);
    }
}
