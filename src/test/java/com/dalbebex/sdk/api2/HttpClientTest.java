/*
 * Exercises the low-level HttpClient and ApiClient against a local com.sun HttpServer or a closed
 * port. Each request is sent with a CustomerServiceCallback, which writes the contacts to prefs
 * and posts a message to the main-looper handler. The tests pump that looper until the message
 * arrives. A third test checks the request sign built from fixed device fields.
 */
package com.dalbebex.sdk.api2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalbebex.sdk.api2.http.HttpMethod;
import com.dalbebex.sdk.util.DeviceInfo;
import com.dalbebex.sdk.util.Prefs;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Message> messages = new ArrayList<>();
    /**
     * Runs on the main looper, which Robolectric only advances when idled, so awaitMessage drives
     * it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The looper recycles a message once handleMessage returns, so a copy is kept instead
            // of the original.
            messages.add(Message.obtain(msg));
        }
    };

    private Message awaitMessage() throws InterruptedException {
        // Polls up to 500 rounds of 20 ms, about ten seconds, idling the main looper each round so
        // that posted messages get handled.
        for (int i = 0; i < 500 && messages.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one message is expected; a second would mean the callback reported twice.
        assertEquals(1, messages.size());
        return messages.get(0);
    }

    private JsonRequest jsonRequest(String json) throws Exception {
        JsonRequest request = new JsonRequest();
        request.setContentType("application/json");
        request.setEntity(new StringEntity(json));
        return request;
    }

    @Test
    public void postedJsonReachesCallbackAndHandler() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        StringBuilder received = new StringBuilder();
        server.createContext("/V1/Basic/Init", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            // Puts method, content type and body into one string, so a single assert checks all
            // three.
            received.append(exchange.getRequestMethod()).append(' ')
                    .append(exchange.getRequestHeaders().getFirst("Content-Type")).append(' ')
                    .append(body.toString("UTF-8"));
            byte[] answer = ("{\"Result\":\"true\",\"Data\":{\"QQNum\":\"10001\",\"CustomPhone\":\"400-100\","
                    + "\"WeChat\":\"dalbebex\",\"WebsiteUrl\":\"http://www.gamesdk.example\"}}")
                    .getBytes(StandardCharsets.UTF_8);
            // The length sent must equal the bytes written, or the exchange is cut short.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/V1/Basic/Init";
            new HttpClient().request(HttpMethod.POST, url, jsonRequest("{\"appId\":\"app1\"}"),
                    new CustomerServiceCallback(ApiClient.getInstance(), handler, context));

            // The callback posts 1008 after this parsed success reply; the refused connection
            // below leads to 1007 instead.
            assertEquals(1008, awaitMessage().what);
            assertEquals("POST application/json {\"appId\":\"app1\"}", received.toString());
            assertEquals("10001", Prefs.getValue(context, "dalbebexQQ"));
            assertEquals("400-100", Prefs.getValue(context, "dalbebexTel"));
            assertEquals("http://www.gamesdk.example", Prefs.getValue(context, "dalbebexNet"));
        } finally {
            // Stopping in finally frees the port even when an assert fails.
            server.stop(0);
        }
    }

    @Test
    public void refusedConnectionReachesOnFailure() throws Exception {
        int port;
        // Binding and then closing a socket yields a port that nothing listens on, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        new HttpClient().request(HttpMethod.POST, "http://127.0.0.1:" + port + "/V1/Basic/Init",
                jsonRequest("{}"), new CustomerServiceCallback(ApiClient.getInstance(), handler, context));

        assertEquals(1007, awaitMessage().what);
        // On failure nothing is written, so the QQ pref stays empty.
        assertTrue(Prefs.getValue(context, "dalbebexQQ").isEmpty());
    }

    @Test
    public void buildSignSortsFieldsAndAppendsAppKey() {
        DeviceInfo info = DeviceInfo.getDeviceInfo();
        info.setAppId("app1");
        info.setAppKey("key1");
        info.setRequestId("req1");
        // The fields are given out of order, udid before mobile, so the expected digest only
        // matches if buildSign sorts them together with the device fields; appKey stays last,
        // outside the sort.
        ArrayList<String> fields = new ArrayList<>();
        fields.add("udid=u1");
        fields.add("mobile=13800000000");

        // md5("appId=app1&mobile=13800000000&requestId=req1&sdkVersion=wuu-android-sdk-v1&udid=u1&appKey=key1")
        assertEquals("a735898fc3a3c6aaea6a56f1c7e2dd2e", ApiClient.getInstance().buildSign(fields, info));
    }
}
