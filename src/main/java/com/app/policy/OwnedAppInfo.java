/*
 * An AppInfo that holds a LicenseHost owner and relies on it for icons and for hasFlag. When the
 * record's own image source has no drawable ready, getIcon returns the owner's panel and attaches
 * this record to the owner. prefetch asks the source to produce its drawable in advance. release
 * drops the owner before running the superclass release.
 */
package com.app.policy;

import com.app.core.base.gui.ImageSource;
import com.storage.util.TextUtil;
import com.app.core.android.common.ui.LicenseHost;
import com.app.core.android.common.ui.LogControl;

public class OwnedAppInfo extends AppInfo implements LogControl {
    private LicenseHost owner;

    public OwnedAppInfo(LicenseHost owner, String packageName, String label, int versionCode) {
        super(packageName, label, versionCode);
        this.owner = owner;
    }

    public final String getPackageName2() {
        return this.getLabel();
    }

    public final String getTotalSizeText() {
        return TextUtil.formatSize(this.getTotalSize(), "");
    }

    @Override
    public void release() {
        owner = null;
        super.release();
    }

    /**
     * Falls back to owner.getPanel() when there is no source or getDrawable(false) returns null.
     * Without an owner, the missing or empty source is returned as is.
     */
    @Override
    public final ImageSource getIcon() {
        ImageSource result = getSource();
        if (result == null || result.getDrawable(false) == null) {
            if (this.owner != null) {
                result = this.owner.getPanel();
                this.owner.attachControl(this);
            }
        }
        return result;
    }

    /**
     * getDrawable(true) is called only when getDrawable(false) returned null, so a drawable that
     * is already available is not requested again.
     */
    @Override
    public final void prefetch() {
        ImageSource source = getSource();
        if (source != null && source.getDrawable(false) == null) {
            source.getDrawable(true);
        }
    }

    /**
     * Delegates entirely to owner.tryAttachControl; with no owner, as after release, the result is
     * false.
     */
    @Override
    public final boolean hasFlag(int alternateValue) {
        return this.owner != null ? this.owner.tryAttachControl(this, alternateValue) : false;
    }

}
