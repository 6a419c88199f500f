/*
 * Marker interface with no members; types implement it only to carry the type.
 */
package com.app.policy;

public interface ItemMarker {
	
}
