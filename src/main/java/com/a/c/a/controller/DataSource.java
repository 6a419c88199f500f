/*
 * Releasable supplier of the item list that ListPresenter renders on each refresh.
 */
package com.a.c.a.controller;

import com.app.core.base.Releasable;

import java.util.List;

public interface DataSource extends Releasable {
	List getItems();
}
