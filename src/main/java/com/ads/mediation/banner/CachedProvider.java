/*
 * Empty extension of the provider control contract.
 */
package com.ads.mediation.banner;

public interface CachedProvider extends AdProviderControl
{
}
