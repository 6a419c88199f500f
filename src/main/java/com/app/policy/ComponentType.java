/*
 * Selects component types in a BitSet indexed by constant ordinal, then tests an app against the
 * selected types.
 */
package com.app.policy;

import java.util.BitSet;

public enum ComponentType {
	
	Activity, Service, Receiver, DataProvider;

	public static void setAll(BitSet bitset) {
		bitset.set(Activity.ordinal());
		bitset.set(Service.ordinal());
		bitset.set(Receiver.ordinal());
		bitset.set(DataProvider.ordinal());
	}

	/**
	 * True when any selected type matches the app. All four bits set returns true without
	 * checking, and an empty set gives false. Receiver and DataProvider match every app.
	 */
	public static boolean evaluate(AppInfo appinfo, BitSet bitset) {
		if (bitset.get(Activity.ordinal()) && bitset.get(Service.ordinal())
				&& bitset.get(Receiver.ordinal())
				&& bitset.get(DataProvider.ordinal()))
			return true;
		else {
			ComponentType acomponenttype[] = values();
			int i = acomponenttype.length;
			boolean flag = false;
			for (int j = 0; j < i; j++) {
				ComponentType componenttype = acomponenttype[j];
				// A match on the previous type returns here at once, so the later reset to false
				// cannot lose it.
				if (flag)
					return true;
				if (bitset.get(componenttype.ordinal())) {
					boolean flag1 = false;
					switch (componenttype) {
					case Activity:
						flag1 = appinfo.isProcess();
						break;
					case Service:
						flag1 = appinfo.isService();
						break;
					default:
						flag1 = true;
						break;
					}
					if (flag1)
						flag = true;
					else {
						flag = false;
					}
				} else {
					flag = false;
				}
			}

			return flag;
		}
	}

}
