package com.ads.sdk.request.config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adframe.AdSdk;
import com.ads.mediation.banner.AdProvider;
import com.ads.mediation.banner.BannerActivityAdapter;
import com.ads.mediation.banner.SimpleAdapter;
import com.ads.mediation.network.AdmobManager;
import com.ads.mediation.network.MillennialManager;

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
        // Set up as the start does: AdMob at priority 0, Millennial at 100.
        AdSdk sdk = new AdSdk(RuntimeEnvironment.getApplication());
        sdk.initialize();
        SimpleAdapter adapter = sdk.getAdapter();
        AdProvider admob = new AdmobManager(sdk).createProvider();
        admob.setPriority(0L);
        adapter.addAd(admob);
        AdProvider millennial = new MillennialManager(sdk).createProvider();
        millennial.setPriority(100L);
        adapter.addAd(millennial);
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
