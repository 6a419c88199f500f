/*
 * Sends custom category, action and label reports through ContextNotifier, and initializes the
 * provider on first use.
 */
package com.ads.mediation.network;

import android.content.Context;

import com.ads.mediation.FeedbackProvider;
import com.ads.mediation.ProviderBase;
import com.common.android.util.intent.ContextNotifier;
import com.ads.request.WeakSessionBase;

public final class CustomProvider extends ProviderBase implements FeedbackProvider
{
    final CustomManager manager;

    protected CustomProvider(CustomManager customManager, WeakSessionBase weakSessionBase)
    {
        super(weakSessionBase);

        this.manager = customManager;
    }

    @Override
    public final String getProviderName()
    {
        return "custom";
    }

    @Override
    public final void reportCustom(Context context, String category, String action, String label)
    {
        // Initialization happens here on demand, so callers need no separate setup before the
        // first report.
        if (!isInitialized())
        {
            initialize();
        }

        // A fresh notifier is made for each report, then sent and flushed before the method
        // returns.
        ContextNotifier helper = new ContextNotifier(context);
        helper.send(category, action, label);
        helper.flush();
    }

    @Override
    public final boolean isSupported(Context context)
    {
        // Reporting is offered on every context.
        return true;
    }
}
