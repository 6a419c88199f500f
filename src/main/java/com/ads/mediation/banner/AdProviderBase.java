/*
 * Common base for banner providers, built on the fill queue and bound to a manager.
 */
package com.ads.mediation.banner;

import com.ads.mediation.ManagerBase;
import com.ads.config.FillQueueBase;

public abstract class AdProviderBase extends FillQueueBase
{
    protected AdProviderBase(ManagerBase manager)
    {
        super(manager);
    }
}
