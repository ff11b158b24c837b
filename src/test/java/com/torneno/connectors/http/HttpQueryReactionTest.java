/*
 * Drives the httpQuery reaction end to end against a loopback HTTP server that is started once for
 * the class. Calls go through a plug-in context that PluginHost starts for the user alice over a
 * shared in-memory credentials store. The server handler records every exchange in received and
 * keeps the latest request body in body. It answers 204 on /empty, answers 401 with a Basic
 * challenge on /auth when the Authorization header is not ANN_SECRET, and otherwise answers 200
 * with the text ok. Each test calls the reaction, walks the returned Value with get, and checks
 * the response fields against what the server recorded.
 */
package com.torneno.connectors.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.torneno.core.data.Record;
import com.torneno.core.data.Variant;
import com.torneno.core.expr.portable.Value;
import com.torneno.host.PluginHost;
import com.torneno.security.external.InMemorySecureCredentialsStore;
import com.torneno.suiteapi.common.exceptions.ErrorCode;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class HttpQueryReactionTest {

    private static final String ANN_SECRET = "Basic YW5uOnNlY3JldA==";
    /**
     * Filled by the server's handler threads and read by the test thread, hence a copy-on-write
     * list; tests read the method, headers and URI of exchanges the handler has already closed.
     */
    private static final List<HttpExchange> received = new CopyOnWriteArrayList<>();
    /**
     * Shared by the host context and every test, so values put by one test stay in it for later
     * ones; each test uses its own external system keys.
     */
    private static final InMemorySecureCredentialsStore store = new InMemorySecureCredentialsStore();
    /**
     * Empty array passed as the headers or parameters argument when a call sends none.
     */
    private static final Object[] NONE = new Object[0];
    private static HttpServer server;
    private static AnnotationConfigApplicationContext context;
    private static String base;
    /**
     * Request body of the most recent exchange, overwritten by the handler on each request.
     */
    private static String body;

    @BeforeAll
    static void start() throws IOException {
        // Port 0 lets the system choose a free port, which base reads back once the server has
        // started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.add(exchange);
            // Read on every request before responding, so body reflects the latest call even when
            // that call sent nothing.
            body = new String(exchange.getRequestBody().readAllBytes());
            final String path = exchange.getRequestURI().getPath();
            if (path.equals("/empty")) {
                // Length -1 means no response body, so this reply carries neither an entity nor a
                // Content-Type header.
                exchange.sendResponseHeaders(204, -1);
            } else if (path.equals("/auth") && !ANN_SECRET.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                // The challenge is what lets a non-preemptive client retry with credentials after
                // the first 401.
                exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"test\"");
                exchange.sendResponseHeaders(401, -1);
            } else {
                exchange.getResponseHeaders().add("Content-Type", "text/plain");
                // Content length 2 matches the two bytes of ok written next.
                exchange.sendResponseHeaders(200, 2);
                exchange.getResponseBody().write("ok".getBytes());
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Started after base is known; alice is the user that per-user credential lookups resolve
        // to.
        context = PluginHost.start(store, "alice");
    }

    @AfterAll
    static void stop() {
        context.close();
        server.stop(0);
    }

    @BeforeEach
    void clear() {
        received.clear();
    }

    @Test
    void sendsTheRequestAndReturnsTheResponse() {
        // The arguments are endpoint, method, headers, parameters, basic authentication and body.
        // The header is a plain Record and the parameter a Record wrapped in a Variant, so both
        // forms must be accepted.
        final Value value = PluginHost.httpQuery(context, base + "/echo", "POST",
                new Object[] {new Record(Map.of("name", "X-Test", "value", "one"))},
                new Object[] {new Variant(new Record(Map.of("name", "q", "value", "two")))}, null, "hello");

        assertEquals(true, get(value, "success"));
        assertNull(get(value, "error"));
        assertEquals(200, get(value, "result", "statusCode"));
        assertEquals("HTTP/1.1 200 OK", get(value, "result", "statusLine"));
        assertEquals("text/plain", get(value, "result", "contentType"));
        // The JDK server's Headers normalise a key to an initial capital followed by lower case,
        // so the Content-Type it sent arrives as Content-type.
        assertEquals("text/plain", get(value, "result", "headers", "Content-type"));
        assertEquals("ok", get(value, "result", "body"));
        assertEquals("POST", received.get(0).getRequestMethod());
        assertEquals("one", received.get(0).getRequestHeaders().getFirst("X-Test"));
        // The parameter record becomes the query string name=value.
        assertEquals("q=two", received.get(0).getRequestURI().getQuery());
        assertEquals("hello", body);
    }

    @Test
    void returnsTheFailureAsAnError() throws IOException {
        final int closedPort;
        // Borrows a free port and releases it at once, so the later connection attempt to that
        // port is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        final Value value = PluginHost.httpQuery(context, "http://127.0.0.1:" + closedPort, "GET", NONE, NONE, null, null);

        assertEquals(false, get(value, "success"));
        assertNull(get(value, "result"));
        // A failed connection gives success false and no result. The error code carries the three
        // parts of GENERIC_ERROR, the title is the exception's simple class name, and the detail
        // is the shorter message of the underlying cause.
        assertEquals(ErrorCode.GENERIC_ERROR.getCategory(), get(value, "error", "code", "category"));
        assertEquals(ErrorCode.GENERIC_ERROR.getNamespace(), get(value, "error", "code", "namespace"));
        assertEquals(ErrorCode.GENERIC_ERROR.getDetail(), get(value, "error", "code", "detail"));
        assertEquals("HttpHostConnectException", get(value, "error", "title"));
        assertEquals("Connect to 127.0.0.1:" + closedPort + " [/127.0.0.1] failed: Connection refused",
                get(value, "error", "message"));
        assertEquals("Connection refused", get(value, "error", "detail"));
    }

    @Test
    void rejectsAWrongArgumentCount() {
        final Exception e = assertThrows(IllegalArgumentException.class,
                () -> PluginHost.httpQuery(context, base, "GET", NONE, NONE, null));
        // Five arguments are one short of the six the reaction takes.
        assertEquals("Unexpected number of parameters to HttpQueryReaction, got 5, expected 6", e.getMessage());
    }

    @Test
    void givesEmptyStringsForNoContentTypeAndNoEntity() {
        final Value value = PluginHost.httpQuery(context, base + "/empty", "GET", NONE, NONE, null, null);

        // The 204 reply has neither a Content-Type header nor an entity, and the result reports
        // both as empty strings rather than null.
        assertEquals("", get(value, "result", "contentType"));
        assertEquals("", get(value, "result", "body"));
    }

    @Test
    void sendsBasicAuthenticationFromTheStore() {
        // Per-system values, stored with a null user: auth holds the credentials the /auth handler
        // accepts, while wrong pairs the same username with another password.
        store.put("auth", "username", null, "ann");
        store.put("auth", "password", null, "secret");
        store.put("wrong", "username", null, "ann");
        store.put("wrong", "password", null, "guess");

        // Preemptive 1: the very first request already carries the Authorization header.
        assertEquals(200, get(queryWithBasicAuth("auth", 1), "result", "statusCode"));
        assertEquals(ANN_SECRET, received.get(0).getRequestHeaders().getFirst("Authorization"));
        received.clear();
        // Preemptive 0: the first request goes without credentials, and the status is still 200,
        // so the client must have answered the 401 challenge with a second request.
        assertEquals(200, get(queryWithBasicAuth("auth", 0), "result", "statusCode"));
        assertNull(received.get(0).getRequestHeaders().getFirst("Authorization"));
        // A refused login comes back as an ordinary 401 result, so success stays true.
        final Value refused = queryWithBasicAuth("wrong", 1);
        assertEquals(401, get(refused, "result", "statusCode"));
        assertEquals(true, get(refused, "success"));
    }

    @Test
    void sendsSecuredValuesFromTheStore() {
        // The token exists only per system, while key has both a per-system value and a value for
        // alice.
        store.put("api", "token", null, "system-token");
        store.put("api", "key", null, "system-key");
        store.put("api", "key", "alice", "alice-key");

        // The header's scsField has usePerUser 0 and the parameter's has 1. The header therefore
        // resolves to system-token and the parameter to alice-key, and the plain value is not sent
        // for either.
        PluginHost.httpQuery(context, base, "GET",
                new Object[] {new Record(Map.of("name", "X-Token", "value", "plain", "scsField", scsField("api", "token", 0)))},
                new Object[] {new Record(Map.of("name", "key", "value", "plain", "scsField", scsField("api", "key", 1)))},
                null, null);

        assertEquals("system-token", received.get(0).getRequestHeaders().getFirst("X-Token"));
        assertEquals("key=alice-key", received.get(0).getRequestURI().getQuery());
    }

    /**
     * Queries /auth with a username and password that are both looked up per system under the
     * given external system key.
     */
    private static Value queryWithBasicAuth(String externalSystemKey, int preemptive) {
        final Record basicAuth = new Record(Map.of("preemptive", preemptive, "username",
                scsField(externalSystemKey, "username", 0), "password", scsField(externalSystemKey, "password", 0)));
        return PluginHost.httpQuery(context, base + "/auth", "GET", NONE, NONE, basicAuth, null);
    }

    /**
     * Names one credentials store field; usePerUser 1 reads the current user's value and 0 the
     * per-system one.
     */
    private static Record scsField(String externalSystemKey, String fieldKey, int usePerUser) {
        return new Record(Map.of("externalSystemKey", externalSystemKey, "fieldKey", fieldKey, "usePerUser", usePerUser));
    }

    @SuppressWarnings("unchecked")
    private static Object get(Value value, String... path) {
        for (String key : path) {
            value = ((Map<String, Value>) value.getValue()).get(key);
        }
        return value.getValue();
    }
}
