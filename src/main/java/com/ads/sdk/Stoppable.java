/*
 * Contract of a provider held by ProviderList, with a name and stop.
 */
package com.ads.sdk;

/**
 * What a ProviderList holds: a named provider that is stopped when the list is released. Slot
 * config is matched to a provider by its name.
 */
public interface Stoppable
{
    String getName();

    void stop();
}
