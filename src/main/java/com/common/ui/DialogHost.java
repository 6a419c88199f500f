/*
 * Gives code a way to reach the AdPrompt an activity hosts.
 */
package com.common.ui;

/**
 * An activity that holds an AdPrompt.
 */
public interface DialogHost {
    AdPrompt getPrompt();
}
