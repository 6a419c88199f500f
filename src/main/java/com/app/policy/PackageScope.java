package com.app.policy;

import java.util.BitSet;

public enum PackageScope {
	UserPackage, SystemPackage, SystemUpdatePackage;

	/**
	 * Selecting every value in all three sets makes matches() accept any app.
	 */
	public static void setAll(BitSet bitset, BitSet storageBits, BitSet excludedBits) {
		bitset.set(UserPackage.ordinal());
		bitset.set(SystemPackage.ordinal());
		bitset.set(SystemUpdatePackage.ordinal());
		StorageLocation.setAll(storageBits);
		ExcludedPackageRule.setAll(excludedBits);
	}

	public static boolean checkScope(AppInfo appinfo, PackageScope packagescope) {
		boolean flag1 = false;
		switch (packagescope) {
		case SystemUpdatePackage:
			flag1 = appinfo.isUpdatedSystemPackage();
			break;
		case UserPackage:
			// Updated system packages count as UserPackage as well as SystemUpdatePackage.
			if (!appinfo.isSystemPackage() || appinfo.isUpdatedSystemPackage())
				flag1 = true;
			break;
		// SystemPackage covers only system packages that were never updated.
		default:
			if (appinfo.isSystemPackage() && !appinfo.isUpdatedSystemPackage())
				flag1 = true;
			break;
		}
		return flag1;
	}

	/**
	 * True if any selected scope matches. User apps must also pass the storage filter and pure
	 * system apps the exclusion filter. Updated system apps pass on the SystemUpdatePackage bit with
	 * no second filter.
	 */
	public static boolean matches(AppInfo appinfo, BitSet bitset,
			BitSet storageBits, BitSet excludedBits) {
		boolean flag = false;
		if (!bitset.get(UserPackage.ordinal())
				|| !checkScope(appinfo, UserPackage)
				|| !StorageLocation.evaluate(appinfo, storageBits)) {
			if (!bitset.get(SystemUpdatePackage.ordinal())
					|| !checkScope(appinfo, SystemUpdatePackage))
				flag = false;
			else
				flag = true;
		} else {
			flag = true;
		}
		return flag
				|| (bitset.get(SystemPackage.ordinal())
						&& checkScope(appinfo, SystemPackage) && ExcludedPackageRule
							.evaluate(appinfo, excludedBits));
	}

}
