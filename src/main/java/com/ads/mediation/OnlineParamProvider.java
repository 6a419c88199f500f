/*
 * Contract for starting a fetch of online configuration with a context.
 */
package com.ads.mediation;

import android.content.Context;

public interface OnlineParamProvider
{
    void fetchOnlineConfig(Context context);
}
