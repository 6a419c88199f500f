/*
 * Immutable pair built by DeviceIdentifiers.collectIdentifier, which never passes it a null or
 * empty value.
 */
package com.a.c.a.appmanager;

/**
 * A device identifier and the kind it is (DeviceIdentifiers.TYPE_*).
 */
public final class IdentifierResult {

	private final String value;
	private final int type;

	public IdentifierResult(String value, int type) {
		this.value = value;
		this.type = type;
	}

	public String getValue() {
		return this.value;
	}

	public int getType() {
		return this.type;
	}
}
