/*
 * Triggers a fetch of Umeng online configuration parameters and initializes the provider on first
 * use; UmengUpdateProvider.getConfigParam reads parameters through the same MobclickAgent.
 */
package com.ads.mediation.network;

import android.content.Context;

import com.ads.mediation.OnlineParamProvider;
import com.ads.mediation.ParamProviderBase;
import com.ads.request.WeakSessionBase;
import com.storage.util.ErrorInfo;
import com.storage.util.Logger;
import com.umeng.analytics.MobclickAgent;

public final class UmengConfigProvider extends ParamProviderBase implements OnlineParamProvider
{
    final UmengManager manager;

    protected UmengConfigProvider(UmengManager umengManager, WeakSessionBase weakSessionBase)
    {
        super(weakSessionBase);

        this.manager = umengManager;
    }

    @Override
    public final String getProviderName()
    {
        return "umeng";
    }

    @Override
    public final boolean isSupported(Context context)
    {
        return true;
    }

    @Override
    public final void fetchOnlineConfig(Context context)
    {
        // Initialization happens here on demand, so no separate setup call is needed.
        if (!isInitialized())
        {
            initialize();
        }

        try
        {
            MobclickAgent.updateOnlineConfig(context);
        }
        catch (Exception e)
        {
            // Exceptions are logged at debug level and swallowed, so an SDK exception does not
            // reach the caller.
            Logger.debug(this, ErrorInfo.describeError(e));
        }
    }
}
