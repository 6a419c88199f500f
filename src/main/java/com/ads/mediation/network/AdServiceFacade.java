/*
 * Static access to configuration strings, all read through one EncryptedConfigProvider that is
 * created on first use, plus startup of DsApp2SDLib. The banner classes call getStringByKey with
 * their provider name to fetch an ad unit id.
 */
package com.ads.mediation.network;

import android.content.Context;

import com.app.manager.BackupPaths;
import com.app.main.settings.config.AppDefaults;
import com.a.c.a.appmanager.MarketType;
import com.melriza.DsApp2SDLib;

public final class AdServiceFacade
{
    private static EncryptedConfigProvider instance = null;

    public static String getAppKey()
    {
        return getConfig().getPrimaryValue();
    }

    public static String getStringById(final int id)
    {
        return getConfig().getIndexedValue(id);
    }

    public static String getStringByKey(final String name)
    {
        return getConfig().decodeString(name);
    }

    public static void init(Context context)
    {
        // Amazon builds pass mode 4, and every other market passes 0.
        int mode = AppDefaults.defaultNetwork == MarketType.Amazon ? 4 : 0;
        DsApp2SDLib.getInstance().initialize(context, mode);
    }

    public static String getChannel()
    {
        return getConfig().getTypeOneValue();
    }

    public static String getSecret()
    {
        return getConfig().getTypeTwoValue();
    }

    public static String getSdkKey()
    {
        return getConfig().getTypeThreeValue();
    }

    private static EncryptedConfigProvider getConfig()
    {
        // The instance is built once and then reused by every getter; both constructor arguments
        // are the same tag.
        if (instance == null)
        {
            instance = new EncryptedConfigProvider(BackupPaths.tag, BackupPaths.tag);
        }
        return instance;
    }
}
