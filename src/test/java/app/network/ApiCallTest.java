package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import app.network.listeners.ResponseListener;

import com.brivetro.starpointapp.Wait;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ApiCallTest {

    private HttpServer server;
    private final AtomicReference<HttpExchange> received = new AtomicReference<>();
    private final AtomicReference<String> receivedBody = new AtomicReference<>();
    private final AtomicReference<ApiResponse> answer = new AtomicReference<>();
    private final AtomicReference<Looper> answeredOn = new AtomicReference<>();

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The body is stored before the exchange, so a test that sees the exchange also
                // sees its body.
                receivedBody.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                received.set(exchange);
                byte[] body = "{\"result\":{\"success\":true}}".getBytes(StandardCharsets.UTF_8);
                // The status is 201 rather than 200, so the test shows the code is passed through
                // and that isSuccessful accepts more than 200.
                exchange.sendResponseHeaders(201, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Cleared after every test so a server setting from one test cannot redirect requests in
        // the next.
        System.clearProperty("starpoint.server");
        server.stop(0);
    }

    private void send(ApiRequest request) {
        new ApiCall(RuntimeEnvironment.getApplication(), request, new ResponseListener() {
            @Override
            public void onResponseReceive(ApiResponse response) {
                answeredOn.set(Looper.myLooper());
                answer.set(response);
            }
        }).execute();
        // The listener runs on the main looper, which only runs while Wait idles it; this returns
        // once the answer has arrived.
        Wait.until(() -> answer.get() != null);
    }

    @Test
    public void aRequestNamingTheBackendReachesTheServerSetForIt() throws Exception {
        // With this setting the request's own host is replaced: the URL names loyalty.example, yet
        // path and query must reach this local server unchanged.
        System.setProperty("starpoint.server", "http://127.0.0.1:" + server.getAddress().getPort());
        ApiRequest request = new ApiRequest("https://loyalty.example/api/customer_app/v2/points/redeem?x=1",
                ApiRequest.HttpMethod.POST);
        request.addHeader(new HttpHeader("Authorization", "Bearer t-1"));
        request.setJsonBody(new JSONObject().put("amount", "12.50"));

        send(request);

        HttpExchange exchange = received.get();
        assertEquals("POST", exchange.getRequestMethod());
        assertEquals("/api/customer_app/v2/points/redeem?x=1", exchange.getRequestURI().toString());
        assertEquals("android", exchange.getRequestHeaders().getFirst("X-OAuth-Client-Name"));
        assertEquals("Bearer t-1", exchange.getRequestHeaders().getFirst("Authorization"));
        assertEquals("12.50", new JSONObject(receivedBody.get()).getString("amount"));
        assertSame(Looper.getMainLooper(), answeredOn.get());
        assertEquals(201, answer.get().getStatusCode());
        assertTrue(answer.get().isSuccessful());
        assertTrue(new JSONObject(answer.get().getBody()).getJSONObject("result").getBoolean("success"));
    }

    @Test
    public void withoutTheSettingTheNamedHostIsCalledAndAFailureComesBackAsAResponse() {
        int port = server.getAddress().getPort();
        send(new ApiRequest("http://127.0.0.1:" + port + "/api/customer_app/v2/tokenCheck", ApiRequest.HttpMethod.GET));
        assertNotNull(received.get());
        assertEquals("GET", received.get().getRequestMethod());

        // With the server stopped the second call cannot connect; answer is reset so the wait ends
        // on the new response, not the first one.
        server.stop(0);
        answer.set(null);
        send(new ApiRequest("http://127.0.0.1:" + port + "/api/customer_app/v2/tokenCheck", ApiRequest.HttpMethod.GET));
        assertFalse(answer.get().isSuccessful());
        // A connection failure comes back as a response with status 0 instead of an exception,
        // still delivered on the main looper.
        assertEquals(0, answer.get().getStatusCode());
        assertSame(Looper.getMainLooper(), answeredOn.get());
    }
}
