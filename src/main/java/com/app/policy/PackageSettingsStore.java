/*
 * Reads and writes per-package settings as XML through XmlDocumentStore. write emits three global
 * flags, then one package element per packageList entry through XmlWriteCallback. On reading,
 * parse takes the global attributes; readElement parses each package into a reused scratch AppInfo
 * and loads its components, and readChild applies the result to the live entry. Receiver elements
 * fill a scratch receiver and are applied against the components of the current package. For that
 * to work they must be handled before readChild processes their package, which drops the
 * components. Every change applied to a live entry sets its database-update flag.
 */
package com.app.policy;

import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.root.shell.ShellCommands;
import com.storage.util.ErrorInfo;
import com.storage.util.Logger;
import com.storage.util.TextUtil;
import com.a.c.a.file.XmlDocumentStore;

import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public final class PackageSettingsStore extends XmlDocumentStore {
    /**
     * Back-reference set by the constructor; write and readChild read its packageList. It is
     * nulled in release.
     */
    AppPolicyManager policyManager = null;
    /**
     * Scratch entry reused for every package element: parsePackageAttributes resets and refills
     * it, then readChild compares it with the live entry.
     */
    private AppInfo pkgInfo = null;
    /**
     * Components of the package being read. It is non-null only between readElement and readChild,
     * and only for a package that PackageManager resolves.
     */
    private ComponentRegistry receiverList = null;
    /**
     * Scratch receiver reused for every receiver element and compared in readChild against the
     * registered component.
     */
    private SwitchableComponent receiverInfo = null;
    /**
     * These global flags pass between parseGlobalSettings and write; only blacklistEnabled is
     * public.
     */
    private boolean firewallEnabled = false;
    private boolean forceKillEnabled = false;
    public boolean blacklistEnabled = false;

    public PackageSettingsStore(AppPolicyManager appPolicyManager) {
        policyManager = appPolicyManager;
        pkgInfo = new AppInfo(null, null, 0);
        receiverInfo = new SwitchableComponent(new ComponentName("", ""));
    }

    /**
     * Unknown attributes are ignored, and missing ones keep their current values.
     * Boolean.parseBoolean yields false for any value except a case-insensitive true, so "yes" or
     * "1" set false. Always returns true.
     */
    private boolean parseGlobalSettings(XmlPullParser parser) {
        String attrName = null;
        String attrValue = null;

        for (int idx = 0; idx < parser.getAttributeCount(); idx++) {
            attrName = parser.getAttributeName(idx);
            attrValue = parser.getAttributeValue(idx);

            if (TextUtil.equalsText(attrName, "frckilenabled")) {
                try {
                    forceKillEnabled = Boolean.parseBoolean(attrValue);
                } catch (Exception e) {
                    Logger.debug(this, ErrorInfo.format(e));
                }

            } else if (TextUtil.equalsText(attrName, "fwallenabled")) {
                try {
                    firewallEnabled = Boolean.parseBoolean(attrValue);
                } catch (Exception e) {
                    Logger.debug(this, ErrorInfo.format(e));
                }

            } else if (TextUtil.equalsText(attrName, "fwallBlklstenabled")) {
                try {
                    blacklistEnabled = Boolean.parseBoolean(attrValue);
                } catch (Exception e) {
                    Logger.debug(this, ErrorInfo.format(e));
                }
            }
        }
        return true;
    }


    private boolean parsePackageAttributes(XmlPullParser parser) {
        boolean result;
        pkgInfo.reset();
        try {
            for (int i = 0; i < parser.getAttributeCount(); ) {
                String name = parser.getAttributeName(i);
                String value = parser.getAttributeValue(i);
                // name fills the package name and packagename fills the label, which mirrors
                // writePackage writing the title and the label; the label is the key that
                // readElement and readChild look up.
                if (TextUtil.equalsText(name, "name"))
                    pkgInfo.setPackageName(value);
                if (TextUtil.equalsText(name, "packagename"))
                    pkgInfo.setLabel(value);
                // Integer.parseInt throws on a value such as "1a"; only that attribute is logged
                // and skipped, and the remaining attributes still parse.
                if (TextUtil.equalsText(name, "vercode"))
                    try {
                        pkgInfo.setVersionCode(Integer.parseInt(value));
                    } catch (Exception exception1) {
                        Logger.debug(this, ErrorInfo.format(exception1));
                    }
                if (TextUtil.equalsText(name, "favorite"))
                    try {
                        pkgInfo.setDoNotKill(Boolean.parseBoolean(value));
                    } catch (Exception exception2) {
                        Logger.debug(this, ErrorInfo.format(exception2));
                    }
                if (TextUtil.equalsText(name, "forcekill"))
                    try {
                        pkgInfo.setForceKill(Boolean.parseBoolean(value));
                    } catch (Exception exception3) {
                        Logger.debug(this, ErrorInfo.format(exception3));
                    }
                if (TextUtil.equalsText(name, "appdisabled"))
                    try {
                        pkgInfo.setPackageDisabled(Boolean.parseBoolean(value));
                    } catch (Exception exception4) {
                        Logger.debug(this, ErrorInfo.format(exception4));
                    }
                if (TextUtil.equalsText(name, "xgdisabled"))
                    try {
                        pkgInfo.set2G3GBlocked(Boolean.parseBoolean(value));
                    } catch (Exception exception5) {
                        Logger.debug(this, ErrorInfo.format(exception5));
                    }
                if (TextUtil.equalsText(name, "wfdisabled"))
                    try {
                        pkgInfo.setWifiBlocked(Boolean.parseBoolean(value));
                    } catch (Exception exception6) {
                        Logger.debug(this, ErrorInfo.format(exception6));
                    }
                i++;
            }
            result = true;
        } catch (Exception e) {
            Logger.debug(this, ErrorInfo.format(e));
            result = false;
        }
        return result;
    }

    private boolean parseReceiverAttributes(XmlPullParser parser) {
        boolean flag;
        receiverInfo.clearPackageName();

        receiverInfo.applyEnabled(true);
        // The component name starts empty, so a receiver element without receivername looks up an
        // empty class name.
        receiverInfo.setComponent(new ComponentName("", ""));
        try {
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                String name = parser.getAttributeName(i);
                String value = parser.getAttributeValue(i);
                if (TextUtil.equalsText(name, "receivername"))
                    receiverInfo.setComponent(new ComponentName("", value));
                if (TextUtil.equalsText(name, "receiverenabled"))
                    try {
                        receiverInfo.setEnabled(Boolean.parseBoolean(value));
                    } catch (Exception exception2) {
                        Logger.debug(this, ErrorInfo.format(exception2));
                    }
            }
            flag = true;
        } catch (Exception e) {
            Logger.debug(this, ErrorInfo.format(e));
            flag = false;
        }
        return flag;
    }

    @Override
    protected final String getRootTag() {
        return "gmsettings";
    }

    @Override
    public final boolean parse(XmlPullParser parser) {
        // Only the packageSettings element carries global flags. Any other element is ignored, and
        // true is always returned.
        if (TextUtil.equalsText("packageSettings", parser.getName()))
            parseGlobalSettings(parser);
        return true;
    }

    @Override
    public final boolean write(XmlSerializer serializer) {
        boolean flag;
        // A null serializer writes nothing and returns false.
        if (serializer != null) {
            try {
                // An exception while writing these three attributes is printed, and writing
                // carries on with the package elements.
                serializer.attribute(null, "frckilenabled", Boolean.valueOf(forceKillEnabled).toString());
                serializer.attribute(null, "fwallenabled", Boolean.valueOf(firewallEnabled).toString());
                serializer.attribute(null, "fwallBlklstenabled", Boolean.valueOf(blacklistEnabled).toString());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            XmlWriteCallback writeCallback = new XmlWriteCallback(this, serializer);
            // Returns true even when single packages fail, because writePackage logs and swallows
            // their exceptions.
            policyManager.packageList.filterAppsUntil(writeCallback, null);
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    @Override
    public final void release() {
        // receiverList exists only while a package is being read, so it may be null here; the
        // constructor sets receiverInfo and pkgInfo.
        if (receiverList != null) {
            receiverList.release();
            receiverList = null;
        }
        receiverInfo.release();
        receiverInfo = null;

        pkgInfo.release();
        pkgInfo = null;

        policyManager = null;
    }

    @Override
    public final boolean readElement(XmlPullParser parser) {
        boolean result = true;
        if (TextUtil.equalsText("package", parser.getName())) {
            result = parsePackageAttributes(parser);
            // Components load only when parsing succeeded, the label is non-empty and
            // PackageManager knows the package. An uninstalled package throws
            // NameNotFoundException, which is logged, and receiverList stays null. readChild then
            // skips the disabled and autorun handling and every receiver of that package.
            if (result && !TextUtil.isEmpty(pkgInfo.getLabel())) {
                PackageManager pm = policyManager.getPackageManager();
                try {
                    ApplicationInfo appInfo = pm.getApplicationInfo(pkgInfo.getLabel(), 0);
                    if (appInfo != null) {
                        receiverList = new ComponentRegistry(pkgInfo);
                        receiverList.loadComponents(policyManager.getContext());
                    }
                } catch (Exception e) {
                    Logger.debug(this, ErrorInfo.format(e));
                }
            }
        } else if (TextUtil.equalsText("receiver", parser.getName())) {
            // Receiver attributes only fill the scratch receiverInfo, which readChild applies;
            // their parse result does not change the return value.
            parseReceiverAttributes(parser);
        }
        return result;
    }

    @Override
    protected final String getElementName() {
        return "packageSettings";
    }

    /**
     * Copies what readElement parsed onto the live packageList entry. Each changed flag marks the
     * entry for a database update, which saveChangedPackages later persists.
     */
    @Override
    public final boolean readChild(XmlPullParser parser) {
        boolean autorunModified = false;
        boolean flag = true;
        if (TextUtil.equalsText("package", parser.getName())) {
            if (pkgInfo != null) {
                // Looked up by the label read from packagename; a package missing from packageList
                // gets no changes.
                AppInfo pkgState = policyManager.packageList.getApp(pkgInfo.getLabel());
                if (pkgState != null) {
                    // A flag is copied only when it differs, so an unchanged package is not
                    // marked. For example, stored forcekill true against live false sets the live
                    // entry to true and marks it.
                    if (pkgState.isMarkedAsDoNotKill() != pkgInfo.isMarkedAsDoNotKill()) {
                        pkgState.setDoNotKill(pkgInfo.isMarkedAsDoNotKill());
                        pkgState.setNeedUpdateDatabase(true);
                    }
                    if (pkgState.isMarkedAsForceKill() != pkgInfo.isMarkedAsForceKill()) {
                        pkgState.setForceKill(pkgInfo.isMarkedAsForceKill());
                        pkgState.setNeedUpdateDatabase(true);
                    }
                    if (pkgState.is2G3GBlocked() != pkgInfo.is2G3GBlocked()) {
                        pkgState.set2G3GBlocked(pkgInfo.is2G3GBlocked());
                        pkgState.setNeedUpdateDatabase(true);
                    }
                    if (pkgState.isWifiBlocked() != pkgInfo.isWifiBlocked()) {
                        pkgState.setWifiBlocked(pkgInfo.isWifiBlocked());
                        pkgState.setNeedUpdateDatabase(true);
                    }
                    // The disabled and autorun checks need the package's components, so they run
                    // only when readElement loaded them.
                    if (receiverList != null &&
                            !TextUtil.isEmpty(pkgInfo.getLabel())) {

                        // The enable argument is the inverse of the stored flag: stored
                        // appdisabled true against a live enabled entry asks ShellCommands to set
                        // enabled false.
                        if (pkgState.isPackageDisabled() != pkgInfo.isPackageDisabled()) {
                            // If the shell call fails, the method returns false before the state
                            // or database flag changes, so the entry still matches the device; the
                            // package's components are dropped all the same.
                            flag = ShellCommands.setEnabled(pkgInfo.getLabel(), null, !pkgInfo.isPackageDisabled());
                            if (!flag) {
                                receiverList.release();
                                receiverList = null;
                                return flag;
                            }
                            pkgState.setPackageDisabled(pkgInfo.isPackageDisabled());
                            pkgState.setNeedUpdateDatabase(true);
                        }

                        SwitchableComponent component = null;
                        // Autorun counts as modified when any component is disabled, and the loop
                        // stops at the first one; an empty component list gives false.
                        if (receiverList != null) {
                            List componentList = receiverList.getComponents();
                            for (Iterator iterator = componentList.iterator(); iterator.hasNext();) {
                                component = (SwitchableComponent) iterator.next();
                                if (component.isEnabled())
                                    continue;
                                autorunModified = true;
                                break;
                            }
                            if (autorunModified != pkgState.isAutorunModified()) {
                                pkgState.setAutorunModified(autorunModified);
                                pkgState.setNeedUpdateDatabase(true);
                            }
                        }
                    }
                }
                // The components are dropped whether or not the package is listed, so the next
                // package's receivers never reach them.
                if (receiverList != null) {
                    receiverList.release();
                    receiverList = null;
                }
            }

        } else if (TextUtil.equalsText("receiver", parser.getName())
                && receiverList != null && receiverInfo != null) {
            // The device is changed first through applyEnabled(boolean), and the in-memory flag
            // follows only on success. A failure is returned as false.
            SwitchableComponent componentState = receiverList.findComponent(receiverInfo.getComponent().getClassName());
            if (componentState != null && componentState.isEnabled() != receiverInfo.isEnabled()) {
                flag = componentState.applyEnabled(receiverInfo.isEnabled());
                if (flag)
                    componentState.setEnabled(receiverInfo.isEnabled());
            }
        }
        // The only ways to get false are a failed shell call and a failed applyEnabled.
        return flag;
    }
}
