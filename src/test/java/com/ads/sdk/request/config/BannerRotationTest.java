package com.ads.sdk.request.config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adframe.BaseApplication;
import com.ads.mediation.banner.AdProvider;
import com.ads.mediation.banner.BannerActivityAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BannerRotationTest {

    @Test
    public void asksProvidersInPriorityOrderAndMovesOnAfterNoFill() {
        // The start has added AdMob at priority 0 and Millennial at 100.
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        List providers = app.getAdSdk().getAdapter().getBannerItems();
        AdProvider admob = (AdProvider) providers.get(0);
        AdProvider millennial = (AdProvider) providers.get(1);
        assertEquals(100, millennial.getPriority());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerAdView banner = new BannerActivityAdapter(activity);
        activity.setContentView(banner);

        // Both stand-in views report no fill: the banner moves from one provider to the next,
        // then waits for its cycle.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        List<String> asked = new ArrayList<String>();
        for (int i = 0; i < 100 && !looper.isIdle(); i++) {
            looper.runOneTask();
            if (banner.currBanner != null) {
                String name = banner.currBanner.getProvider().getName();
                if (asked.isEmpty() || !asked.get(asked.size() - 1).equals(name)) {
                    asked.add(name);
                }
            }
        }
        assertEquals(Arrays.asList("admob", "millennialmedia"), asked);
        assertEquals(1, admob.getHeight());
        assertEquals(1, millennial.getHeight());

        // The next cycle (30 s by default) starts a new round with the first provider.
        looper.idleFor(Duration.ofSeconds(30));
        assertEquals(2, admob.getHeight());
    }
}
