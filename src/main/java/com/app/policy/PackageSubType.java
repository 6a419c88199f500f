/*
 * Defines two package subtype constants with no fields or behavior.
 */
package com.app.policy;

public enum PackageSubType {

	UserPackageSubType, AndroidPackageSubType;

}
