/*
 * Drives a banner view through Robolectric's paused main looper to check how it rotates across the
 * application's ad providers. Each no-fill moves it to the next provider in priority order, and a
 * finished round waits for the next cycle before starting again. The second test takes the banner
 * out of its window. It then checks that late load and fail callbacks from the released session
 * leave the provider's failure count unchanged. Banner work only advances inside runOneTask and
 * idleFor calls, so every step is driven explicitly by the tests.
 */
package com.ads.sdk.request.config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.adframe.BaseApplication;
import com.ads.mediation.banner.AdProvider;
import com.ads.mediation.banner.AdSession;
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
        // The list comes from the application's SDK adapter, and its order is the order the banner
        // is expected to ask the providers in.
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
        // Runs at most 100 queued tasks and stops early once nothing is due now; the bound keeps a
        // banner that keeps posting work from looping the test forever.
        for (int i = 0; i < 100 && !looper.isIdle(); i++) {
            looper.runOneTask();
            if (banner.currBanner != null) {
                String name = banner.currBanner.getProvider().getName();
                // A name is added only when it differs from the last one recorded, so several
                // tasks on one session count once: the sequence admob, admob, millennialmedia
                // yields just those two names.
                if (asked.isEmpty() || !asked.get(asked.size() - 1).equals(name)) {
                    asked.add(name);
                }
            }
        }
        assertEquals(Arrays.asList("admob", "millennialmedia"), asked);
        // One failure on each provider shows the first round tried every provider exactly once.
        assertEquals(1, admob.getFailureCount());
        assertEquals(1, millennial.getFailureCount());

        // The next cycle (30 s by default) starts a new round with the first provider.
        looper.idleFor(Duration.ofSeconds(30));
        // The first provider's count reaching 2 after the cycle shows the new round began again at
        // the top of the list.
        assertEquals(2, admob.getFailureCount());
    }

    @Test
    public void resultsAndDetachesAfterReleaseAreIgnored() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerAdView banner = new BannerActivityAdapter(activity);
        activity.setContentView(banner);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Steps tasks only until a current session exists, so that session is captured before any
        // network answer is simulated.
        for (int i = 0; i < 100 && banner.currBanner == null; i++) {
            looper.runOneTask();
        }
        AdSession session = (AdSession) banner.currBanner;
        AdProvider provider = session.getProvider();
        ViewGroup parent = (ViewGroup) banner.getParent();
        // Removing the view from its parent is what releases the banner in this test.
        parent.removeView(banner);

        // The network answers only after the banner was taken down: nothing is counted.
        int failures = provider.getFailureCount();
        session.onAdLoaded();
        session.onAdFailed();
        assertEquals(failures, provider.getFailureCount());

        // Put back in a shown window and taken down again (the window hides it first, as on a
        // device), the released view stays stopped.
        parent.addView(banner);
        // VISIBLE then GONE replays the window events a device sends before a detach; with no
        // assertions after them, the test only requires these calls and the final removal to
        // complete without an exception.
        banner.dispatchWindowVisibilityChanged(View.VISIBLE);
        banner.dispatchWindowVisibilityChanged(View.GONE);
        parent.removeView(banner);
    }
}
