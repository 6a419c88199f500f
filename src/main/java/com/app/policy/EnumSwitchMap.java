/*
 * Declares an empty package-private final class with no members.
 */
package com.app.policy;

final class EnumSwitchMap {
	
}
