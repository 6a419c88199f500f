package com.app.core.engine.config.cache;

/**
 * Per-package cache meter held by the package entries; it keeps no values yet.
 */
public final class CacheHandler {
}
