/*
 * Forwards activity pause and resume to Umeng analytics session tracking. The provider is
 * initialized on demand before either call, and any SDK exception is logged instead of thrown.
 */
package com.ads.mediation.network;

import android.content.Context;

import com.ads.mediation.ProviderBase;
import com.ads.mediation.StatisticsProvider;
import com.ads.request.WeakSessionBase;
import com.storage.util.ErrorInfo;
import com.storage.util.Logger;
import com.umeng.analytics.MobclickAgent;

public final class UmengSessionProvider extends ProviderBase implements StatisticsProvider
{
    final UmengManager manager;

    protected UmengSessionProvider(UmengManager umengManager,
            WeakSessionBase weakSessionBase)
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
    public final void pauseSession(Context context)
    {
        // Either call may come first, so each one initializes on demand.
        if (!isInitialized())
        {
            initialize();
        }

        try
        {
            // MobclickAgent pairs this call with onResume for the same context to close the
            // tracked session.
            MobclickAgent.onPause(context);
        }
        catch (Exception e)
        {
            Logger.debug(this, ErrorInfo.describeError(e));
        }
    }

    @Override
    public final void resumeSession(Context context)
    {
        if (!isInitialized())
        {
            initialize();
        }

        try
        {
            // Opens the tracked session for this context; the matching pause should later be
            // reported through pauseSession.
            MobclickAgent.onResume(context);
        }
        catch (Exception e)
        {
            Logger.debug(this, ErrorInfo.describeError(e));
        }
    }
}
