/*
 * Tests Yodo1HttpManage against an in-process HttpServer on a free local port that echoes requests
 * back. The await helper turns the listener callbacks into one string. While waiting, it runs the
 * main looper, since callbacks posted there only run when the test idles it. This way both what
 * was sent and how answers are sorted into onSuccess or onFailure can be checked.
 */
package com.drateno.android.ops.net;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Yodo1HttpManageTest {

    private HttpServer server;
    private String url;

    /**
     * A server that answers a GET with its query ({"query": ...}) and a POST with its own body.
     */
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A GET answers its raw query wrapped in JSON. Any other method answers its own body,
            // so each POST decides the reply the client parses.
            byte[] answer = "GET".equals(exchange.getRequestMethod())
                    ? ("{\"query\":\"" + exchange.getRequestURI().getRawQuery() + "\"}").getBytes(StandardCharsets.UTF_8)
                    : exchange.getRequestBody().readAllBytes();
            // The length is sent up front, so the body is not chunked.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        // The context "/" matches every path, so "/api" still reaches the handler.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
        Yodo1HttpManage.getInstance().initHttp(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * "success:<json>" or "failure:<code>:<message>".
     */
    private static String await(Consumer<HttpStringListener> request) throws InterruptedException {
        // Set on whatever thread calls the listener; the AtomicReference makes the value visible
        // to the waiting loop.
        AtomicReference<String> result = new AtomicReference<>();
        request.accept(new HttpStringListener() {
            @Override
            public void onSuccess(int errno, String errorMessage, JSONObject response) {
                result.set("success:" + response);
            }

            @Override
            public void onFailure(int errno, String errorMessage) {
                result.set("failure:" + errno + ":" + errorMessage);
            }
        });
        // Gives up after 10 s and returns null, so a missing callback fails the assertEquals
        // instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    @Test
    public void getAndPostReachTheServer() throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "1");
        // With a LinkedHashMap the query keeps the order a then b. The space is sent as "+", so
        // the expected query is "a=1&b=x+y".
        params.put("b", "x y");
        assertEquals("success:{\"query\":\"a=1&b=x+y\"}", await(l -> Yodo1HttpManage.getInstance().get(url, params, l)));
        assertEquals("success:{\"ok\":true}", await(l -> Yodo1HttpManage.getInstance().post(url, "{\"ok\":true}", l)));
    }

    @Test
    public void errorBodiesAndFailedExchangesGoToOnFailure() throws Exception {
        // An HTTP 200 whose body holds error_code 7 and error "bad" still ends in onFailure(7,
        // "bad").
        assertEquals("failure:7:bad", await(l -> Yodo1HttpManage.getInstance().post(url, "{\"error_code\":7,\"error\":\"bad\"}", l)));
        // A body that is not JSON gives code 10102 with a null message.
        assertEquals("failure:10102:null", await(l -> Yodo1HttpManage.getInstance().post(url, "not json", l)));
        server.stop(0);
        // With the server stopped, the failed connection reports the same 10102.
        assertEquals("failure:10102:null", await(l -> Yodo1HttpManage.getInstance().get(url, Collections.emptyMap(), l)));
    }
}
