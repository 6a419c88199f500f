/*
 * Single-method contract for dropping held references.
 */
package com.app.core.base;

/**
 * An object that holds references (views, contexts, listeners) it drops on release().
 */
public interface Releasable {

	void release();
}
