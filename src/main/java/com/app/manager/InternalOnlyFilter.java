/*
 * The location comes from the filter's current setting. Only preferExternal is singled out, so
 * unknown and every other mode select the linked apps.
 */
package com.app.manager;

import com.app.base.data.types.PreferenceMode;
import com.app.policy.AppInfo;

/**
 * Selected apps that can be linked or unlinked: toward preferExternal the user apps on the phone
 * that are not linked yet, toward any other location the linked ones.
 */
final class InternalOnlyFilter extends AppEntryFilter {
   InternalOnlyFilter(PreferenceMode location) {
      super(location);
   }

   @Override
   final boolean matches(AppInfo app, PreferenceMode location) {
      if(location == PreferenceMode.preferExternal) {
         return !app.isSystemPackage() && !app.isStoredInSDCard() && !app.isLinkedToSD();
      }

      return app.isLinkedToSD();
   }
}
