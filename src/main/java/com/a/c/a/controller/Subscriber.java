package com.a.c.a.controller;

import com.app.base.lifecycle.Releasable;

/**
 * Adds no methods; only the Releasable contract applies.
 */
public interface Subscriber extends Releasable {

}
