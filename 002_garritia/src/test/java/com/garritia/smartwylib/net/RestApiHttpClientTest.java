package com.garritia.smartwylib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RestApiHttpClient against a local server on an ephemeral port. */
@RunWith(RobolectricTestRunner.class)
public class RestApiHttpClientTest {
    private HttpServer server;
    private String base;
    /**
     * These fields are volatile because the server thread writes them and the test thread reads
     * them after the call returns.
     */
    private volatile String method, override, auth, body;

    @Before
    public void start() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back when building base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws java.io.IOException {
                method = ex.getRequestMethod();
                override = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override");
                auth = ex.getRequestHeaders().getFirst("Authorization");
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                int b;
                while ((b = in.read()) != -1) buf.write(b);
                body = new String(buf.toByteArray(), "UTF-8");
                boolean denied = ex.getRequestURI().getPath().endsWith("/denied");
                byte[] out = (denied ? "{\"code\":40330000,\"error_msg\":\"登录过期\"}" : "{\"code\":0}").getBytes("UTF-8");
                // The exact byte length is sent so the client receives a fixed Content-Length.
                ex.sendResponseHeaders(denied ? 403 : 200, out.length);
                OutputStream os = ex.getResponseBody();
                os.write(out);
                os.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stop() {
        // ACCESS_TOKEN is static, so clearing it keeps one test's token out of another's
        // Authorization header.
        RestApiHttpClient.ACCESS_TOKEN = null;
        server.stop(0);
    }

    @Test
    public void errorStatusStillReturnsTheBody() throws Exception {
        // A 403 status still yields the response body as the return value, checked here as an
        // exact string.
        assertEquals("{\"code\":40330000,\"error_msg\":\"登录过期\"}", RestApiHttpClient.get(base + "uc/v1/denied"));
    }

    @Test
    public void tokenIsSentAsBearerAndBodyAsUtf8() throws Exception {
        RestApiHttpClient.ACCESS_TOKEN = "tok-123";
        assertEquals("{\"code\":0}", RestApiHttpClient.post(base + "uc/v1/login", "{\"name\":\"张三\"}", false));
        assertEquals("POST", method);
        assertEquals("Bearer tok-123", auth);
        // The Chinese characters arrive unchanged, which shows the body is encoded and decoded as
        // UTF-8.
        assertEquals("{\"name\":\"张三\"}", body);
    }

    @Test
    public void patchReachesTheServer() throws Exception {
        RestApiHttpClient.patch(base + "uc/v1/resident/u1", "{\"sex\":2}");
        // The test accepts either a real PATCH or a POST carrying the override header, and on
        // failure the message shows both recorded values.
        assertTrue(method + "/" + override, "PATCH".equals(method) || ("POST".equals(method) && "PATCH".equals(override)));
        assertEquals("{\"sex\":2}", body);
    }
}
