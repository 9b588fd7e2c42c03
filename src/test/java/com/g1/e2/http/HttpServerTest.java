/*
 * Starts an HttpServer before each test, with handlers registered by exact path, by path prefix
 * and by regular expression. The tests then talk to it over raw sockets and compare the full
 * response text. After each test the server thread must end within five seconds of shutdown. The
 * last test checks the lookup tables for status codes, versions and methods.
 */
package com.g1.e2.http;

import static org.junit.jupiter.api.Assertions.*;

import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HttpServerTest {

    HttpServer server;

    /**
     * Wraps a function as a handler that prints its text into the response body. The expected
     * Content-Length headers show that the body is measured before the headers are written.
     */
    static HttpRequestHandler body(java.util.function.Function<HttpRequest, String> text) {
        return (request, response) -> new PrintStream(response.getOutputStream()).print(text.apply(request));
    }

    @BeforeEach
    void start() {
        server = new HttpServer();
        HttpRequestHandlerRegistry registry = server.getHandlerRegistry();
        // Passing false registers an exact path, so /exact/more gets no handler. /files is
        // registered without the flag and also serves longer paths beneath it.
        registry.addHandler("/exact", body(r -> "exact " + r.getMethod()), false);
        registry.addHandler("/params", body(r -> r.getParams() + " first=" + r.getParam("x")), false);
        registry.addHandler("/redirect", (request, response) -> response.redirect("/exact"), false);
        registry.addHandler("/files", body(r -> r.getBaseURI() + " " + r.getRelativeURI()));
        // Chosen when the request path matches the expression. This handler only sets the status
        // and headers, so the body stays empty.
        registry.addHandler(Pattern.compile("\\.png$"), (request, response) -> {
            response.setCode(HttpStatusCode.ACCEPTED);
            response.setHeader("Content-Type", "image/png");
            response.setHeader("X-Count", 2);
        });
        server.start();
        // Setup blocks until the server reports it has finished starting, before any test sends a
        // request.
        server.waitForInitialization();
    }

    @AfterEach
    void stop() throws Exception {
        server.shutdown();
        server.getThread().join(5000);
        assertFalse(server.getThread().isAlive());
    }

    /**
     * Sends one raw request and reads until end of stream, so each exchange relies on the server
     * closing the connection.
     */
    String send(String request) throws Exception {
        try (Socket socket = new Socket("127.0.0.1", server.getPort())) {
            OutputStream out = socket.getOutputStream();
            out.write(request.getBytes(StandardCharsets.US_ASCII));
            out.flush();
            return new String(socket.getInputStream().readAllBytes(), StandardCharsets.US_ASCII);
        }
    }

    @Test
    void servesRequestsByExactPrefixAndPatternMatch() throws Exception {
        assertEquals("HTTP/1.0 200 OK\r\nContent-Length: 9\r\n\r\nexact GET", send("GET /exact HTTP/1.0\r\n\r\n"));
        // An HTTP/1.1 request is answered as HTTP/1.0, and a header line starting with spaces
        // continues the line before it. A request line with no version gets only the body, with no
        // status line or headers.
        assertEquals("HTTP/1.0 200 OK\r\nContent-Length: 10\r\n\r\nexact POST",
                send("POST /exact HTTP/1.1\r\nHost: x\r\n  continued\r\n\r\n"));
        assertEquals("exact GET", send("GET /exact\r\n"));
        // A repeated query key keeps all its values in order, and a key with no = has a null
        // value. getParam returns the first value.
        assertTrue(send("GET /params?x=1&y&x=2 HTTP/1.0\r\n\r\n").endsWith("\r\n\r\n{x=[1, 2], y=[null]} first=1"));
        // For a prefix handler, the base URI is the registered path and the relative URI is the
        // rest of the request path.
        assertTrue(send("GET /files/a/b.txt HTTP/1.0\r\n\r\n").endsWith("\r\n\r\n/files /a/b.txt"));
        // HEAD matches the .png pattern. Headers follow Content-Length in the order they were set,
        // and the number 2 is written as its decimal text.
        assertEquals("HTTP/1.0 202 Accepted\r\nContent-Length: 0\r\nContent-Type: image/png\r\nX-Count: 2\r\n\r\n",
                send("HEAD /img/logo.png HTTP/1.0\r\n\r\n"));
        assertEquals("HTTP/1.0 302 Moved Temporarily\r\nContent-Length: 0\r\nLocation: /exact\r\n\r\n",
                send("GET /redirect HTTP/1.0\r\n\r\n"));
        // No handler matches /exact/more, giving 404. An unknown method gives 500.
        assertEquals("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n", send("GET /exact/more HTTP/1.0\r\n\r\n"));
        assertEquals("HTTP/1.0 500 Internal Server Error\r\nContent-Length: 0\r\n\r\n", send("BREW /exact HTTP/1.0\r\n\r\n"));
        // A path that does not start with / is refused at registration.
        assertThrows(IllegalArgumentException.class, () -> server.getHandlerRegistry().addHandler("relative", null));
    }

    @Test
    void failedBindEndsTheWait() {
        // A second server asking for a port already in use cannot bind. waitForInitialization must
        // still return within five seconds instead of blocking forever.
        HttpServer taken = new HttpServer(server.getPort());
        taken.start();
        assertTimeoutPreemptively(java.time.Duration.ofSeconds(5), taken::waitForInitialization);
    }

    @Test
    void statusCodesVersionsAndMethods() {
        assertSame(HttpStatusCode.NOT_FOUND, HttpStatusCode.getByCode(404));
        // A code with no named constant gets a reason from its class, such as Success for 299, or
        // takes the reason supplied. Codes below 100 are refused.
        assertEquals("299 Success", HttpStatusCode.getByCode(299).toString());
        assertEquals("499 Teapot", HttpStatusCode.getByCode(499, "Teapot").toString());
        assertThrows(IllegalArgumentException.class, () -> HttpStatusCode.getByCode(99));
        // min returns the older version. Version and method names are matched exactly, so
        // lower-case get is unknown.
        assertSame(HttpVersion.V_1_0, HttpVersion.min(HttpVersion.V_1_1, HttpVersion.V_1_0));
        assertSame(HttpVersion.V_0_9, HttpVersion.min(HttpVersion.V_0_9, HttpVersion.V_1_1));
        assertSame(HttpVersion.V_1_1, HttpVersion.getByName("HTTP/1.1"));
        assertThrows(IllegalArgumentException.class, () -> HttpVersion.getByName("HTTP/2"));
        assertSame(HttpMethod.POST, HttpMethod.getByName("POST"));
        assertThrows(IllegalArgumentException.class, () -> HttpMethod.getByName("get"));
    }
}
