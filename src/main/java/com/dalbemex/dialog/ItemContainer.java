/*
 * Marker for releasable item owners; it adds no methods of its own.
 */
package com.dalbemex.dialog;

import com.app.core.base.Releasable;

public interface ItemContainer extends Releasable {

}
