/*
 * Serializes packageList entries for PackageSettingsStore.write. accept writes each entry as a
 * package element and always returns true. writePackage emits the entry's settings as attributes,
 * plus one nested receiver element per component from a freshly loaded ComponentRegistry.
 * Exceptions are caught and logged per receiver and per package.
 */
package com.app.policy;

import org.xmlpull.v1.XmlSerializer;

import com.media.state.StateHolder;
import com.storage.util.ErrorInfo;
import com.storage.util.Logger;
import com.storage.util.TextUtil;

import java.util.Iterator;

final class XmlWriteCallback implements AppFilter {
    final PackageSettingsStore store;
    final StateHolder holder;
    final XmlSerializer serializer;

    XmlWriteCallback(PackageSettingsStore packageSettingsStore, XmlSerializer xmlSerializer) {
        store = packageSettingsStore;
        holder = null;
        serializer = xmlSerializer;
    }

    @Override
    public final boolean accept(AppInfo appInfo) {
        if (holder != null) {
            if (!TextUtil.isEmpty(appInfo.getTitle())) {
                holder.notifyListener();
            }
        }
        writePackage(store, serializer, appInfo);
        return true;
    }


    static void writePackage(PackageSettingsStore store, XmlSerializer serializer, AppInfo appInfo) {
        try {
            serializer.startTag(null, "package");
            try {
                serializer.attribute(null, "name", appInfo.getTitle());
                serializer.attribute(null, "packagename", appInfo.getLabel());
                // getDataDir supplies vername, written as empty when missing;
                // parsePackageAttributes does not read vername back.
                String s = appInfo.getDataDir();
                serializer.attribute(null, "vername", TextUtil.isEmpty(s) ? "" : s);
                serializer.attribute(null, "vercode", Integer.valueOf(appInfo.getVersionCode()).toString());
                serializer.attribute(null, "favorite", Boolean.valueOf((appInfo.isMarkedAsDoNotKill())).toString());
                serializer.attribute(null, "forcekill", Boolean.valueOf(appInfo.isMarkedAsForceKill()).toString());
                serializer.attribute(null, "appdisabled", Boolean.valueOf(appInfo.isPackageDisabled()).toString());
                serializer.attribute(null, "xgdisabled", Boolean.valueOf(appInfo.is2G3GBlocked()).toString());
                serializer.attribute(null, "wfdisabled", Boolean.valueOf(appInfo.isWifiBlocked()).toString());

                // Components are loaded anew for each package, so the saved receiver states come
                // from this load.
                ComponentRegistry receiverList = new ComponentRegistry(appInfo);
                receiverList.loadComponents(store.policyManager.getContext());

                Iterator iterator = receiverList.getComponents().iterator();

                while (iterator.hasNext()) {
                    SwitchableComponent componentInfo = (SwitchableComponent) iterator.next();
                    // Null components are skipped. A failing receiver is logged and the loop goes
                    // on, and the inner finally still closes its tag.
                    if (componentInfo != null) {
                        try {
                            serializer.startTag(null, "receiver");
                            try {
                                String s2 = componentInfo.getComponent().getClassName();
                                serializer.attribute(null, "receivername", s2);
                                serializer.attribute(null, "receiverenabled", Boolean.valueOf(componentInfo.isEnabled()).toString());
                            } finally {
                                serializer.endTag(null, "receiver");
                            }
                        } catch (Exception exception) {
                            Logger.debug(store, ErrorInfo.format(exception));
                        }
                    }
                }

            } finally {
                // In finally, so the package element is closed even when an attribute or the
                // receiver list fails.
                serializer.endTag(null, "package");
            }

        } catch (Exception e) {
            // Any other failure, such as from startTag, is logged and that entry is skipped;
            // nothing reaches accept.
            Logger.debug(store, ErrorInfo.format(e));
        }
    }

}
