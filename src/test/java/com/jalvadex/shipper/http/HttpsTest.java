/*
 * Runs Https.post against an in-process HTTP server on a free loopback port and checks both
 * directions. The form body must carry the params as Des3Util-encoded JSON. The reply's encoded
 * responseData must decode into the bean. A second path answers with HTML instead, and that must
 * reach onFailed.
 */
package com.jalvadex.shipper.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalvadex.shipper.http.bean.BaseBean;
import com.jalvadex.shipper.util.Des3Util;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpsTest {
    private HttpServer server;
    private String url;
    /**
     * A one-element array lets the anonymous callback write the outcome; null means no answer has
     * arrived yet.
     */
    private final String[] result = new String[1];

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Echoes the phone of the request back as msg, or answers something that is no reply at all.
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Takes everything after the first '=' as the single form value and URL-decodes it
            // before Des3Util can decode it. A second field in the body would break this parse.
            String requestData = URLDecoder.decode(body.substring(body.indexOf('=') + 1), "UTF-8");
            JsonObject request = new Gson().fromJson(Des3Util.decode(requestData), JsonObject.class);
            JsonObject reply = new JsonObject();
            reply.addProperty("code", "0000");
            reply.addProperty("msg", request.get("phone").getAsString());
            // Paths ending in /bad still get status 200, so the failure has to come from reading
            // the body, not from the HTTP status.
            byte[] out = (exchange.getRequestURI().getPath().endsWith("/bad")
                    ? "<html>busy</html>" : "{\"responseData\":\"" + Des3Util.encode(reply.toString()) + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void post(String path) throws InterruptedException {
        Map<String, String> params = new HashMap<>();
        params.put("phone", "13000000000");
        Https.post(this, params, url + path, false, new HttpResponse<BaseBean>() {
            @Override
            public void onSuccess(BaseBean body) {
                result[0] = body.getCode() + " " + body.getMsg();
            }

            @Override
            public void onFailed() {
                result[0] = "failed";
            }
        }, BaseBean.class);
        // Polls up to 100 times at 50 ms each, about 5 s, and idles the main looper every round
        // because the callback is delivered there. If nothing answers, result stays null and the
        // assertion fails.
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void postReturnsTheBeanTheReplyEncodes() throws Exception {
        post("/tax_consignor_app/ok");
        // The code comes from the server, and msg echoes the phone that was sent, so a match
        // proves the request decrypted and the reply decoded.
        assertEquals("0000 13000000000", result[0]);
    }

    @Test
    public void postFailsOnAReplyThatIsNoReply() throws Exception {
        post("/tax_consignor_app/bad");
        assertEquals("failed", result[0]);
    }
}
