// Stand-in for the NoHttp HTTP library (not served): sends queued requests on worker threads
// with the settings given to NoHttp.initialize, and reports each on the main thread.
package com.drateno.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.drateno.nohttp.Headers;
import com.drateno.nohttp.InitializationConfig;
import com.drateno.nohttp.NoHttp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

    private final ExecutorService workers;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RequestQueue(int threadPoolSize) {
        workers = Executors.newFixedThreadPool(threadPoolSize, runnable -> {
            Thread thread = new Thread(runnable, "NoHttp-worker");
            thread.setDaemon(true);
            return thread;
        });
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        if (workers.isShutdown()) {
            return;
        }
        mainHandler.post(() -> listener.onStart(what));
        workers.execute(() -> {
            long start = System.currentTimeMillis();
            Response<T> response;
            boolean succeeded;
            try {
                InitializationConfig config = NoHttp.getInitializeConfig();
                if (config == null) {
                    throw new IllegalStateException("NoHttp is not initialized");
                }
                HttpURLConnection connection = config.getNetworkExecutor()
                        .execute(request, config.getConnectTimeout(), config.getReadTimeout());
                int code = connection.getResponseCode();
                Headers headers = new Headers(code, connection.getHeaderFields());
                byte[] body = readAll(code >= 400 ? connection.getErrorStream() : connection.getInputStream());
                connection.disconnect();
                // Every response is marked as not from cache, because this stub has no cache;
                // NoHttp itself can answer a request from its cache.
                response = new RestResponse<>(request, false, headers, request.parseResponse(body), System.currentTimeMillis() - start, null);
                succeeded = true;
            } catch (Exception e) {
                response = new RestResponse<>(request, false, null, null, System.currentTimeMillis() - start, e);
                succeeded = false;
            }
            final Response<T> result = response;
            final boolean ok = succeeded;
            mainHandler.post(() -> {
                if (ok) {
                    listener.onSucceed(what, result);
                } else {
                    listener.onFailed(what, result);
                }
                listener.onFinish(what);
            });
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                byte[] buf = new byte[4096];
                int len;
                while ((len = stream.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            }
        }
        return out.toByteArray();
    }

    /**
     * Drops the waiting requests marked with that sign. No request of this program is ever
     * marked, so there is nothing to drop.
     */
    public void cancelBySign(Object sign) {
    }

    /**
     * Stops the workers; requests added later are not sent.
     */
    public void stop() {
        workers.shutdownNow();
    }
}
