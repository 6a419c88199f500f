/*
 * Fixes the default language, market and locale when the class loads, and pushes the logger level
 * and market type to their owners. The static block runs once, on first use of any field. Debug
 * logging and the market setting on ContextNotifier therefore take effect only after this class is
 * first touched.
 */
package com.app.main.settings.config;

import com.ads.base.common.LogLevel;
import com.common.android.util.intent.ContextNotifier;
import com.storage.util.Logger;
import com.a.c.a.appmanager.MarketType;
import com.app.manager.LangCode;

import java.util.Locale;

public final class AppDefaults
{
    public static final LangCode defaultLanguage;
    public static final MarketType defaultNetwork;
    public static final boolean isGoogleNetwork;
    public static final Locale defaultLocale;
    
    static {
        defaultLanguage = LangCode.eng;
        // The Google flag is derived from the market chosen here, so with General it is false.
        isGoogleNetwork = (defaultNetwork = MarketType.General) == MarketType.Google;
        defaultLocale = Locale.TAIWAN;
        Logger.setLevel(LogLevel.DEBUG);
        ContextNotifier.setMarketType(AppDefaults.defaultNetwork);
    }
}
