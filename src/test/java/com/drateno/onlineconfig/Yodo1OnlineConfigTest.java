/*
 * Tests Yodo1OnlineConfig through LocalConfigServer.fetch, which resets the singleton, fetches,
 * and returns the callback's {code, json}. The results are then checked against three stores: the
 * file kept by OnlineConfigFileStore, OnlineConfigAllStore, and YSharedPreferences. The codes seen
 * are 0 when data was taken, 10 when the server has nothing newer, and -1 with "" when nothing
 * answers. Stored files outlive a fetch, so a second fetch in the same test sees what the first
 * one stored.
 */
package com.drateno.onlineconfig;

import android.content.Context;

import com.drateno.sdk.kit.store.YSharedPreferences;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Yodo1OnlineConfigTest {

    /**
     * The application context serves as the context for every store and fetch in these tests.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void fetchesStoresAndReadsBackTheConfig() throws Exception {
        LocalConfigServer.start();
        Object[] result = LocalConfigServer.fetch(app, null);
        // A first fetch stores the new config in the file named "onlineconfig".
        assertEquals(0, result[0]);
        assertTrue(OnlineConfigFileStore.readConfig(app, "onlineconfig").contains("Platform_VideoAdControl"));

        // A new launch reads the stored file; the server, asked again, has nothing newer (10).
        result = LocalConfigServer.fetch(app, null);
        assertEquals(10, result[0]);
        assertEquals(OnlineConfigFileStore.readConfig(app, "onlineconfig"), result[1]);
        // The default "off" is not used; "on" comes from the fetched config.
        assertEquals("on", Yodo1OnlineConfig.getInstance().getConfigParam(app, "Platform_VideoAdMasterSwitch", "off"));
    }

    @Test
    public void serverErrorFallsBackToTheCdnFile() throws Exception {
        LocalConfigServer.start();
        // Older stored data: the newer CDN file replaces it, in the file and in what is read.
        OnlineConfigFileStore.saveConfig(app, new JSONObject("{\"Platform_InterstitialAdInterval\":\"60\"}"), "onlineconfig");
        YSharedPreferences.put(app, "data_identifer", "1");
        // Points the config URL at /config/missing/ on the same local server. The asserts then
        // expect code 0 with the CDN file's content, both in the result and in the stored file.
        Object[] result = LocalConfigServer.fetch(app, "http://127.0.0.1:18089/config/missing/");
        assertEquals(0, result[0]);
        assertTrue(((String) result[1]).contains("Platform_InterstitialAdConfig"));
        assertTrue(OnlineConfigFileStore.readConfig(app, "onlineconfig").contains("ad_uc_interstitial_id"));
        // The stored "60" is gone; reads now give the value from the fetched file.
        assertEquals("0", Yodo1OnlineConfig.getInstance().getConfigParam(app, "Platform_InterstitialAdInterval", ""));
    }

    @Test
    public void serverDownEndsInMinusOne() throws Exception {
        // stop is true only when nothing answers on 18089 any more, so a server run by another
        // process fails here and not in the fetch.
        assertTrue(LocalConfigServer.stop());
        // The fetch still calls back, with -1 and an empty string.
        assertArrayEquals(new Object[]{-1, ""}, LocalConfigServer.fetch(app, null));
    }

    @Test
    public void successWithoutDataKeepsTheStoredData() throws Exception {
        // A server that answers success without a data object.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Success code with an identifier but no data object.
            byte[] body = "{\"error_code\":0,\"data_identifer\":\"4\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            OnlineConfigFileStore.saveConfig(app, new JSONObject("{\"Platform_InterstitialAdInterval\":\"60\"}"), "onlineconfig");
            Object[] result = LocalConfigServer.fetch(app, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            // The callback gives 0 with the stored JSON unchanged, and reads still return the
            // stored value.
            assertArrayEquals(new Object[]{0, "{\"Platform_InterstitialAdInterval\":\"60\"}"}, result);
            assertEquals("60", Yodo1OnlineConfig.getInstance().getConfigParam(app, "Platform_InterstitialAdInterval", ""));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void requestThreadEndsWithItsRequest() throws Exception {
        LocalConfigServer.start();
        assertEquals(0, LocalConfigServer.fetch(app, null)[0]);
        // Polls up to 5 s, because the request thread may still be finishing after the callback
        // has run.
        long end = System.currentTimeMillis() + 5000;
        while (requestThreadRuns() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertFalse(requestThreadRuns());
    }

    /** True while a thread still runs code of this class's requests. */
    private static boolean requestThreadRuns() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                // Nested and anonymous classes are named Outer$..., so this matches any frame of a
                // class nested in Yodo1OnlineConfig.
                if (frame.getClassName().startsWith(Yodo1OnlineConfig.class.getName() + "$")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void keyMissingFromStoredConfigGivesTheDefault() throws Exception {
        Yodo1OnlineConfig config = Yodo1OnlineConfig.getInstance();
        config.initConfig(app);
        // The stored data holds only data_identifer, so the key asked for below is absent.
        OnlineConfigAllStore.saveConfig(app, new JSONObject("{\"data_identifer\":\"1\"}"), "onlineConfigAll");
        assertEquals("none", config.getConfigData("Game_Notice", "none"));
        // The default's type decides the returned type: a String default gives "none", an Integer
        // default gives 7.
        assertEquals(Integer.valueOf(7), config.getConfigData("Game_Notice", 7));
    }

    @Test
    public void readsFollowTheLastFetch() throws Exception {
        LocalConfigServer.start();
        Yodo1OnlineConfig config = Yodo1OnlineConfig.getInstance();
        config.initConfig(app);
        OnlineConfigAllStore.saveConfig(app, new JSONObject("{\"data_identifer\":\"1\"}"), "onlineConfigAll");
        // Stored off the main thread, so at once.
        Thread put = new Thread(() -> YSharedPreferences.put(app, "OnlineConfigParams_TestInfo", "{\"UC\":{}}"));
        put.start();
        put.join();
        // This read, made before the fetch, meets the stored "1". The same read after the fetch
        // must give "3", so an earlier read does not fix the value.
        config.getConfigData("data_identifer", "");
        assertEquals(0, LocalConfigServer.fetch(app, null)[0]);
        assertEquals("3", config.getConfigData("data_identifer", ""));
        // The answer has no test list, stored as "" in the background.
        long end = System.currentTimeMillis() + 5000;
        // Waits up to 5 s for the empty test list to be written.
        while (!"".equals(YSharedPreferences.getString(app, "OnlineConfigParams_TestInfo")) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // Once the stored test info is "", the test data reads as null.
        assertNull(config.getJsonTestData());
    }

    @Test
    public void cdnValuesKeepTheirSpaces() throws Exception {
        LocalConfigServer.start();
        assertEquals(0, LocalConfigServer.fetch(app, "http://127.0.0.1:18089/config/missing/")[0]);
        // A value with spaces from the CDN file reads back with its spaces intact.
        assertEquals("New levels every week", Yodo1OnlineConfig.getInstance().getConfigParam(app, "Game_Notice", ""));
    }
}
