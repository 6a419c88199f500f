/*
 * Each operation reports success as a boolean; setConfig takes the text and a store flag.
 */
package com.ads.sdk;

/**
 * Receives the config text that RequestQueue fetches, replays the stored copy, or resets.
 */
public interface ConfigSource
{
    boolean setConfig(String config, boolean store);

    boolean reset();

    boolean loadStored();
}
