/*
 * Marker type that adds nothing to the provider control contract.
 */
package com.ads.mediation.banner;

public interface AdProviderType extends AdProviderControl
{
}
