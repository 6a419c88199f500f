/*
 * Passes every selected app, because matches always returns true; the unknown location it starts
 * with is ignored by matches.
 */
package com.app.manager;

import com.app.base.data.types.PreferenceMode;
import com.app.policy.AppInfo;

/**
 * Every selected app.
 */
final class AcceptFilter extends AppEntryFilter {
   AcceptFilter() {
      super(PreferenceMode.unknown);
   }

   @Override
   final boolean matches(AppInfo app, PreferenceMode location) {
      return true;
   }
}
