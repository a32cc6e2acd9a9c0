/*
 * Checks that HttpUtils2.post keeps the status code and returns an empty body when the server
 * answers with an error and no content. A local HttpServer on a port the system picks (port 0)
 * acts as the server, and it is stopped in finally even when an assertion fails.
 */
package cn.jiguang.verifysdk.util;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A verify request's post, answered by a server without a body. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtils2Test {

    @Test
    public void anErrorAnswerWithoutBodyKeepsItsStatus() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/verify", exchange -> {
            exchange.getRequestBody().readAllBytes();
            // A length of -1 tells the JDK server that the reply has no body, so only the 503
            // status and headers are sent.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        server.start();
        try {
            HttpRequest request = new HttpRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/verify");
            HttpResponse response = HttpUtils2.post(request, "{}", null);
            assertEquals(503, response.getCode());
            assertEquals("", response.getBody());
        } finally {
            server.stop(0);
        }
    }
}
