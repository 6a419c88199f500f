/*
 * Marker interface for releasable hosts; it declares no methods of its own.
 */
package com.dalbemex.dialog;

import com.app.core.base.Releasable;

public interface ListDialogHost extends Releasable {

}
