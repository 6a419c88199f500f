/*
 * The location is fixed at unknown and ignored by matches; the only test beyond selection is
 * canBeUninstalled.
 */
package com.app.manager;

import com.app.base.data.types.PreferenceMode;
import com.app.policy.AppInfo;

/**
 * Selected apps that can be uninstalled.
 */
final class UnhiddenFilter extends AppEntryFilter {
   UnhiddenFilter() {
      super(PreferenceMode.unknown);
   }

   @Override
   final boolean matches(AppInfo app, PreferenceMode location) {
      return app.canBeUninstalled();
   }
}
