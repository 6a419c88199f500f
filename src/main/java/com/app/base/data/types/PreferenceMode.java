/*
 * Enum of install locations whose declaration order carries their numeric codes.
 */
package com.app.base.data.types;

/**
 * Install location of a package. The first three ordinals are the manifest's installLocation
 * values (auto 0, internalOnly 1, preferExternal 2), so code maps a manifest or pm number to
 * values()[n]; unknown comes last and fits with them in two bits.
 */
public enum PreferenceMode {
	/**
	 * Reordering would change values()[n] lookups.
	 */
	auto, internalOnly, preferExternal, unknown
}
