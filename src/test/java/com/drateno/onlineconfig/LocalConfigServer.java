package com.drateno.onlineconfig;

import android.content.Context;

import com.drateno.android.ops.net.Yodo1HttpManage;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicReference;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: runs the config server stand-in the way the README does
 * (java stubs/configserver/ConfigServer.java 18089, the port the app's settings name), and fetches
 * the online config as the SDK core starts it.
 */
public final class LocalConfigServer {
    public static final String APP_KEY = "ctr2-local-appkey";
    private static final int PORT = 18089;
    private static Process process;

    private LocalConfigServer() {
    }

    public static synchronized void start() throws Exception {
        if (serving()) {
            return;
        }
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/configserver/ConfigServer.java", String.valueOf(PORT))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        long end = System.currentTimeMillis() + 30000;
        while (!serving()) {
            if (System.currentTimeMillis() > end || !process.isAlive()) {
                throw new IllegalStateException("the config server stand-in did not start");
            }
            Thread.sleep(100);
        }
    }

    /**
     * Stops the server this helper started; false when it still serves (started by someone else).
     */
    public static synchronized boolean stop() throws Exception {
        if (process != null) {
            process.destroy();
            process.waitFor();
            process = null;
        }
        return !serving();
    }

    private static boolean serving() {
        try (Socket ignored = new Socket("127.0.0.1", PORT)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Starts the HTTP layer and the online config (as a new launch: throttle and caches cleared),
     * optionally points the config URL elsewhere, fetches and waits for getDataFinish:
     * {code, json}, or null after 20 s.
     */
    public static Object[] fetch(Context context, String configUrl) throws Exception {
        Yodo1HttpManage.getInstance().initHttp(context);
        Yodo1OnlineConfig config = Yodo1OnlineConfig.getInstance();
        config.onDestroy();
        config.init(context, APP_KEY);
        // A launch reads the stored config and test info while the fetch runs.
        config.getJsonData(context);
        config.getJsonTestData();
        if (configUrl != null) {
            config.setBuildEnvironment(configUrl);
        }
        AtomicReference<Object[]> result = new AtomicReference<>();
        config.getOnlineConfig((code, json) -> result.set(new Object[]{code, json}));
        long end = System.currentTimeMillis() + 20000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }
}
