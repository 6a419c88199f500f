/*
 * Releasable type with no members of its own; FilterList implements it.
 */
package com.a.c.a.controller;

import com.app.core.base.Releasable;

public interface Marker extends Releasable {
	
}
