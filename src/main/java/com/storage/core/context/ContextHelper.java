/*
 * Keeps a context for subclasses until release clears it, and calls the setUp hook from the
 * constructor.
 */
package com.storage.core.context;

import android.content.Context;

import com.app.core.base.Releasable;

/**
 * Holds a context for a helper. setUp() runs once from the constructor, before the subclass
 * constructor's body, so a subclass can prepare shared state there.
 */
public abstract class ContextHelper implements Releasable {

	/**
	 * Null after release, so subclass code that runs later must check it.
	 */
	protected Context contextRef;

	public ContextHelper(Context context) {
		this.contextRef = context;
		// setUp runs while subclass fields are still at their defaults, because their initialisers
		// run only after this constructor returns.
		setUp();
	}

	protected void setUp() {
	}

	@Override
	public void release() {
		this.contextRef = null;
	}
}
