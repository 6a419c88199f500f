/*
 * Callback for ContextProvider.forEachProvider, called once per matching provider.
 */
package com.ads.request;

/**
 * Visits one provider. Returning false ends the walk.
 */
public interface ProviderVisitor
{
    boolean onResult(Object provider);
}
