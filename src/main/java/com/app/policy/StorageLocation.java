/*
 * Tests an app's storage location against a BitSet indexed by constant ordinal, with evaluate
 * combining checkLocation results for each selected location.
 */
package com.app.policy;

import com.app.base.data.types.PreferenceMode;

import java.util.BitSet;

public enum StorageLocation {
	PhoneCanMoveToSD, SDCard, PhoneOnly;

	public static void setAll(BitSet bitset) {
		bitset.set(PhoneCanMoveToSD.ordinal());
		bitset.set(SDCard.ordinal());
		bitset.set(PhoneOnly.ordinal());
	}

	public static boolean checkLocation(AppInfo appinfo,
			StorageLocation storagelocation) {
		boolean flag = false;
		switch (storagelocation) {
		// On the phone and movable: linked to SD already, or not on SD with an install location
		// that allows external storage.
		case PhoneCanMoveToSD:
			flag = appinfo.isLinkedToSD() || (!appinfo.isStoredInSDCard()
					&& (appinfo.getInstallLocation() == PreferenceMode.auto || appinfo.getInstallLocation() == PreferenceMode.preferExternal));
			break;
		case SDCard:
			flag = appinfo.isStoredInSDCard();
			break;
		// The default branch covers PhoneOnly, the only remaining constant.
		default:
			flag = appinfo.isInternalOnly();
			break;
		}
		return flag;
	}

	/**
	 * True if any selected location matches the app. With all three bits set, as setAll leaves
	 * them, no location is checked, and an empty set yields false.
	 */
	public static boolean evaluate(AppInfo appinfo, BitSet bitset) {
		if (bitset.get(PhoneCanMoveToSD.ordinal())
				&& bitset.get(SDCard.ordinal())
				&& bitset.get(PhoneOnly.ordinal()))
			return true;
		else {
			StorageLocation astoragelocation[] = values();
			int i = astoragelocation.length;
			boolean flag = false;
			for (int j = 0; j < i; j++) {
				StorageLocation storagelocation = astoragelocation[j];
				// A match on the previous location returns here, so the later reset to false never
				// hides it.
				if (flag)
					return true;
				if (bitset.get(storagelocation.ordinal())
						&& checkLocation(appinfo, storagelocation))
					flag = true;
				else {
					flag = false;
				}
			}

			return flag;
		}
	}

}
