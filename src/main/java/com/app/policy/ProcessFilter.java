package com.app.policy;

import java.util.BitSet;

public enum ProcessFilter {
	Yes, No;
	public static void setAll(BitSet bitset) {
		bitset.set(Yes.ordinal());
		bitset.set(No.ordinal());
	}
	
	/**
	 * Bits are indexed by ordinal. Returns true when any selected value matches: Yes when
	 * hasValidClassName() holds, No when it doesn't. An empty set gives false.
	 */
	public static boolean evaluate(AppInfo appinfo, BitSet bitset) {
		if (bitset.get(Yes.ordinal()) && bitset.get(No.ordinal()))
			return true;
		else {
			ProcessFilter aprocessfilter[] = values();
			int i = aprocessfilter.length;
			boolean flag = false;
			for (int j = 0; j < i; j++) {
				ProcessFilter processfilter = aprocessfilter[j];
				// A match on the previous value returns here.
				if (flag)
					return true;
				if (bitset.get(processfilter.ordinal())) {
					boolean flag1 = false;
					switch (processfilter) {
					case Yes:
						flag1 = appinfo.hasValidClassName();
						break;
					default:
						flag1 = !appinfo.hasValidClassName();
						break;
					}
					if (flag1) {
						flag = true;
						continue;
					}
				}
				flag = false;
			}

			return flag;
		}
	}

}
