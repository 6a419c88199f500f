/*
 * Runs Umeng update checks and the market-update prompt. checkUpdate starts the SDK check with its
 * automatic popup off and registers an UpdateResponseListener. That listener reads online
 * parameters through getConfigParam and either shows the SDK dialog or calls
 * showMarketUpdateDialog. Confirming that dialog opens the market page through
 * UpdateDialogListener.
 */
package com.ads.mediation.network;

import android.content.Context;

import com.ads.mediation.OnlineUpdateProvider;
import com.ads.mediation.ProviderBase;
import com.ads.request.WeakSessionBase;
import com.app.manager.R;
import com.storage.util.ErrorInfo;
import com.storage.util.Logger;
import com.storage.util.TextUtil;
import com.dalbemex.dialog.DialogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public final class UmengUpdateProvider extends ProviderBase implements OnlineUpdateProvider,
        UmengUpdateListener
{
    final UmengUpdateManager manager;

    protected UmengUpdateProvider(UmengUpdateManager umengUpdateManager,
            WeakSessionBase weakSessionBase)
    {
        super(weakSessionBase);

        this.manager = umengUpdateManager;
    }

    // Asks whether to open the market page, adding the update log when there is one.
    static void showMarketUpdateDialog(UmengUpdateProvider provider, Context context,
            UpdateResponse updateInfo)
    {
        // Builds the message from string resources as the title, a period, the market prompt and a
        // question mark; the update log follows on a new line only when it is present and
        // non-empty.
        String message = context.getString(R.string.UMUpdateTitle)
                + ". " + context.getString(R.string.UMUpdateWithMarketNow) + "?";
        DialogUtils.showDialog(context,
                updateInfo != null && !TextUtil.isEmpty(updateInfo.updateLog) ? message + "\n"
                        + updateInfo.updateLog : message, new UpdateDialogListener(provider, context));
    }

    @Override
    public final String getProviderName()
    {
        return "umeng";
    }

    public final String getConfigParam(Context context, String key, String defaultValue)
    {
        // The default is used only when the SDK call throws; any value the SDK returns, null
        // included, is passed through unchanged.
        String actualValue = defaultValue;

        try
        {
            actualValue = MobclickAgent.getConfigParams(context, key);
        }
        catch (Exception e)
        {
            Logger.debug(this, ErrorInfo.describeError(e));
        }

        return actualValue;
    }

    @Override
    public final boolean isSupported(Context context)
    {
        return true;
    }

    @Override
    public final void checkUpdate(Context context)
    {
        // Initializes on demand before the first check.
        if (!isInitialized())
        {
            initialize();
        }

        try
        {
            UmengUpdateAgent.update(context);
            // The automatic popup is turned off so that the registered listener chooses which
            // dialog to show.
            UmengUpdateAgent.setUpdateAutoPopup(false);
            UmengUpdateAgent.setUpdateListener(new UpdateResponseListener(this,
                    context));
        }
        catch (Exception e)
        {
            Logger.debug(this, ErrorInfo.describeError(e));
        }
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo)
    {
    }
}
