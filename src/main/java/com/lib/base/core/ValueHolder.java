/*
 * Wraps one mutable Object field so a method can hand back an extra result.
 */
package com.lib.base.core;

/**
 * An out-parameter: a callee stores its result in value.
 */
public final class ValueHolder {

	public Object value = null;
}
