/*
 * AdSdk.onLaunch compares its trigger with this single value by identity.
 */
package com.adframe;

/**
 * When AdSdk runs the update check: ONLAUNCH checks once, when the first activity resumes.
 */
public enum AdTrigger
{
    ONLAUNCH
}
