package com.ads.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.adframe.AdSdk;
import com.ads.mediation.banner.AdProvider;
import com.ads.mediation.banner.ConfiguredAdapter;
import com.ads.mediation.banner.SimpleAdapter;
import com.ads.mediation.network.AdmobManager;
import com.ads.mediation.network.MillennialManager;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    private static final String CONFIG = "{\"gdv\":1,"
            + "\"bnr\":{\"ext\":{\"cyc\":12},\"admob\":{\"p\":8,\"w\":3},\"millennialmedia\":{\"p\":2,\"w\":7}},"
            + "\"fscr\":{},\"apwal\":{},\"push\":{}}";

    /** Sets up the banner providers and loads the config URL as the start does. */
    private static AdProvider[] start(Application app, String url) throws Exception {
        AdSdk sdk = new AdSdk(app);
        sdk.initialize();
        SimpleAdapter adapter = sdk.getAdapter();
        adapter.stop();
        adapter.reset();
        adapter.enableAll();
        AdProvider admob = new AdmobManager(sdk).createProvider();
        admob.setPriority(0L);
        adapter.addAd(admob);
        AdProvider millennial = new MillennialManager(sdk).createProvider();
        millennial.setPriority(100L);
        adapter.addAd(millennial);
        BannerManager banner = adapter.getBannerManager();
        assertEquals(Arrays.asList(admob, millennial), banner.getProviderList(false));
        assertEquals(30, banner.getCycle());

        ConfiguredAdapter configured = adapter.getConfigListener();
        configured.clear();
        configured.enqueue(url);
        configured.load();
        // The check runs off the main thread; it is done once the config is applied and kept.
        for (int i = 0; i < 500 && (banner.getCycle() != 12 || sdk.getPlacement().get("adConfig", null) == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(12, banner.getCycle());
        assertEquals(Arrays.asList(millennial, admob), banner.getProviderList(false));
        return new AdProvider[] { admob, millennial };
    }

    @Test
    public void loopbackConfigReordersBannerAndIsKeptForNextStart() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/adconfig/general.txt", exchange -> {
            byte[] body = CONFIG.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/adconfig/general.txt";
        Application app = RuntimeEnvironment.getApplication();
        AdProvider[] providers;
        try {
            providers = start(app, url);
        } finally {
            server.stop(0);
        }
        // Slot values: "p" is the priority, "w" the weight.
        assertEquals(2, providers[1].getPriority());
        assertEquals(7L, providers[1].getFirstSeen());
        assertEquals(8, providers[0].getPriority());

        // The next start cannot reach the server and replays the kept config.
        start(app, url);

        // Every group reached its manager: a fresh adapter replaying it creates all four, empty.
        SimpleAdapter replay = new AdSdk(app).getAdapter();
        assertTrue(replay.loadStored());
        assertTrue(replay.isEmpty());
    }
}
