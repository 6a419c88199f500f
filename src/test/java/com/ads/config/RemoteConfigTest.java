/*
 * Serves a fixed ad config from a loopback HTTP server and checks that the SDK applies it to the
 * banner providers and keeps it. A later start that cannot reach the server must then give the
 * same order, and a fresh SDK must be able to load the stored copy.
 */
package com.ads.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adframe.AdSdk;
import com.adframe.BaseApplication;
import com.ads.mediation.banner.AdProvider;
import com.ads.mediation.banner.ConfiguredAdapter;
import com.ads.mediation.banner.SimpleAdapter;
import com.ads.mediation.network.AdmobManager;
import com.ads.mediation.network.MillennialManager;
import com.app.manager.BackupPaths;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    /**
     * The banner group sets a cycle of 12 and, for each network, p and w: admob has p 8 and w 3,
     * millennialmedia has p 2 and w 7. The other three groups are empty.
     */
    private static final String CONFIG = "{\"gdv\":1,"
            + "\"bnr\":{\"ext\":{\"cyc\":12},\"admob\":{\"p\":8,\"w\":3},\"millennialmedia\":{\"p\":2,\"w\":7}},"
            + "\"fscr\":{},\"apwal\":{},\"push\":{}}";
    private static HttpServer server;

    /** The start reads the config URL from this setting, so it fetches from loopback. */
    @BeforeClass
    public static void serveConfig() throws Exception {
        // Port 0 lets the system choose a free port, which is read back when the URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/adconfig/general.txt", exchange -> {
            byte[] body = CONFIG.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("ads.config.url",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/adconfig/general.txt");
    }

    @AfterClass
    public static void stopServer() {
        // Stopping the server and clearing the property stop other test classes from fetching from
        // it.
        server.stop(0);
        System.clearProperty("ads.config.url");
    }

    /** The fetch runs off the main thread; it is done once the config is applied and kept. */
    private static List awaitConfig(AdSdk sdk) throws Exception {
        BannerManager banner = sdk.getAdapter().getBannerManager();
        // Polls up to 500 times at 10 ms, about 5 seconds, until the cycle is applied and the
        // adConfig entry is stored; after that the assertion below fails.
        for (int i = 0; i < 500 && (banner.getCycle() != 12 || sdk.getPlacement().get("adConfig", null) == null); i++) {
            Thread.sleep(10);
        }
        assertEquals(12, banner.getCycle());
        return banner.getProviderList(false);
    }

    @Test
    public void fetchedConfigReordersBannerAndIsKeptForNextStart() throws Exception {
        AdSdk sdk = ((BaseApplication) RuntimeEnvironment.getApplication()).getAdSdk();
        // The application's start added admob first and millennial second.
        List added = sdk.getAdapter().getBannerItems();
        AdProvider admob = (AdProvider) added.get(0);
        AdProvider millennial = (AdProvider) added.get(1);
        // After the config, millennial with p 2 comes before admob with p 8, so the lower priority
        // value ranks first.
        assertEquals(Arrays.asList(millennial, admob), awaitConfig(sdk));
        // Slot values: "p" is the priority, "w" the weight.
        assertEquals(2, millennial.getPriority());
        assertEquals(7L, millennial.getWeight());
        assertEquals(8, admob.getPriority());

        // The next start cannot reach the server and replays the kept config.
        AdSdk next = new AdSdk(RuntimeEnvironment.getApplication());
        next.initialize();
        next.getPlacement().setTag(BackupPaths.tag);
        SimpleAdapter adapter = next.getAdapter();
        AdProvider admob2 = new AdmobManager(next).createProvider();
        adapter.addAd(admob2);
        AdProvider millennial2 = new MillennialManager(next).createProvider();
        adapter.addAd(millennial2);
        ConfiguredAdapter configured = adapter.getConfigListener();
        // Port 1 on loopback is not the server's port, so this fetch cannot get the config.
        configured.enqueue("http://127.0.0.1:1/adconfig/general.txt");
        // The fetch fails, so the reordering checked below can only come from the kept config.
        configured.load();
        // The providers were added in the same order as before and end up in the same reordered
        // list.
        assertEquals(Arrays.asList(millennial2, admob2), awaitConfig(next));

        // Every group reached its manager: replaying it creates all four, here without providers.
        AdSdk replay = new AdSdk(RuntimeEnvironment.getApplication());
        replay.getPlacement().setTag(BackupPaths.tag);
        // Before loadStored this adapter is not empty; loading the stored config returns true and
        // leaves it empty, since no providers were added to this SDK.
        assertFalse(replay.getAdapter().isEmpty());
        assertTrue(replay.getAdapter().loadStored());
        assertTrue(replay.getAdapter().isEmpty());
    }
}
