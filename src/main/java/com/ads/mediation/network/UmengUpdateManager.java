/*
 * Manager for Umeng update checks. Its constructor records the autoUpdate choice in a static flag
 * that UpdateResponseListener reads, and its mobile-update hook lets the SDK update over any
 * network.
 */
package com.ads.mediation.network;

import com.ads.mediation.ManagerBase;
import com.ads.mediation.ManagerHost;
import com.storage.util.ErrorInfo;
import com.storage.util.Logger;
import com.umeng.update.UmengUpdateAgent;

public final class UmengUpdateManager extends ManagerBase
{
    /**
     * Because this is static, the value from the most recently constructed manager applies to
     * every listener.
     */
    static boolean autoUpdate = false;
    
    public UmengUpdateManager(final ManagerHost manager, boolean autoUpdate)
    {
        super(manager);
        
        UmengUpdateManager.autoUpdate = autoUpdate;
    }

    @Override
    protected final void allowMobileUpdate()
    {
        try
        {
            UmengUpdateAgent.setUpdateOnlyWifi(false);
        }
        catch (Exception e)
        {
            Logger.debug(this, ErrorInfo.describeError(e));
        }
    }

    public final UmengUpdateProvider createUpdateProvider()
    {
        return new UmengUpdateProvider(this, this);
    }
}
