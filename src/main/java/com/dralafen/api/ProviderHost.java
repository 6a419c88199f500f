package com.dralafen.api;

/**
 * Owner handed to a ProviderBase. A host that is also a WeakSessionBase supplies the provider's
 * weak session.
 */
public interface ProviderHost {
}
