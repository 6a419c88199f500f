/*
 * Toward preferExternal it selects exactly as InternalOnlyFilter does. The two differ only on the
 * way back, where this one needs the app stored on the SD card rather than linked.
 */
package com.app.manager;

import com.app.base.data.types.PreferenceMode;
import com.app.policy.AppInfo;

/**
 * Selected apps the package manager can move: toward preferExternal the user apps on the phone
 * that are not linked, toward any other location the apps on the SD card.
 */
final class PreferExternalFilter extends AppEntryFilter {
   PreferExternalFilter(PreferenceMode location) {
      super(location);
   }

   @Override
   final boolean matches(AppInfo app, PreferenceMode location) {
      if(location == PreferenceMode.preferExternal) {
         return !app.isSystemPackage() && !app.isStoredInSDCard() && !app.isLinkedToSD();
      }

      return app.isStoredInSDCard();
   }
}
