package com.ads.mediation;

/**
 * Owner of the network managers (com.adframe.AdSdk). Managers hold it only weakly.
 */
public interface ManagerHost
{
}
