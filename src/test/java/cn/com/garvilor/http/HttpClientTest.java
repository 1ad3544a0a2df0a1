/*
 * Tests HttpClient's post and get against a JDK HttpServer on a free loopback port, without
 * Robolectric. post is used as a blocking call: it returns the ResultStatusCurrent built by the
 * callback, from success for a 2xx reply and from failed for a non-2xx reply or a refused
 * connection. The /echo context lets a test read back the form body exactly as the client encoded
 * it. get is expected to return the body text, or "0" when the node cannot be reached.
 */
package cn.com.garvilor.http;

import static org.junit.Assert.assertEquals;

import cn.com.garvilor.asyncevent.callback.UserValidCallback;
import cn.com.garvilor.param.AstarConstants;
import cn.com.garvilor.param.ResultStatusCurrent;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpClientTest {
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // /echo answers 200 with the request body, /bad answers 500
        server.createContext("/echo", exchange -> {
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                // The body is read in full before the headers go out, because its length becomes
                // the response Content-Length.
                body = in.readAllBytes();
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/bad", exchange -> {
            // A length of -1 tells HttpServer there is no body, so the reply is a bare 500.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        // The port is only known after binding, so base is built from the bound address.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Binds a free port and closes it on return, giving a URL on which nothing should be
     * listening.
     */
    private static String closedPortUrl() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    @Test
    public void postHandsA2xxReplyToSuccessWithItsBodyReadable() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("email", "a@b.cd");
        // The @ in the email and the space in the password test the encoding; the echo returns
        // them as %40 and %20.
        params.put("password", "p w");
        ResultStatusCurrent result = HttpClient.getInstance(null).post(base + "echo", params, new HttpCallBack() {
            @Override
            public ResultStatusCurrent success(Response response) {
                try {
                    return ResultStatusCurrent.build(0, response.body().string(), AstarConstants.ZERO_EVENT);
                } catch (IOException e) {
                    return ResultStatusCurrent.build(99, e.toString(), AstarConstants.ZERO_EVENT);
                }
            }

            @Override
            public ResultStatusCurrent failed(Response response) {
                return ResultStatusCurrent.build(98, "failed", AstarConstants.ZERO_EVENT);
            }
        });
        assertEquals(0, result.getCode());
        // LinkedHashMap keeps insertion order, so the encoded body lists email before password.
        assertEquals("email=a%40b.cd&password=p%20w", result.getMsg());
    }

    @Test
    public void postHandsANon2xxReplyToFailed() {
        // UserValidCallback's failed result is expected to carry code 10 and the generic message
        // "request is fail".
        ResultStatusCurrent result = HttpClient.getInstance(null).post(base + "bad", new LinkedHashMap<String, String>(), new UserValidCallback());
        assertEquals(10, result.getCode());
        assertEquals("request is fail", result.getMsg());
    }

    @Test
    public void postOnARefusedConnectionTakesTheFailurePath() throws IOException {
        ResultStatusCurrent result = HttpClient.getInstance(null).post(closedPortUrl() + "echo", new LinkedHashMap<String, String>(), new UserValidCallback());
        assertEquals("request is fail", result.getMsg());
        // A refused connection still reports the callback's own event type, USERVALID_EVENT, not a
        // generic one.
        assertEquals(AstarConstants.USERVALID_EVENT, result.getType().intValue());
    }

    @Test
    public void getGivesTheBodyOrZeroForAnUnreachableNode() throws IOException {
        // A GET to /echo has no request body, so the echo is empty and get returns "".
        assertEquals("", HttpClient.getInstance(null).get(base + "echo"));
        assertEquals("0", HttpClient.getInstance(null).get(closedPortUrl()));
    }
}
