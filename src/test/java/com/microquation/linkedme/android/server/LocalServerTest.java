/*
 * Checks that the local server keeps answering after a client connects and sends nothing. The test
 * reserves a free loopback port, binds the server to it and runs its listen loop on a daemon
 * thread. It then opens a silent connection, followed by one that sends a request and must get a
 * 204 status line back.
 */
package com.microquation.linkedme.android.server;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The link page's local server, reached by a client that connects and sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class LocalServerTest {

    @Test
    public void aSilentClientDoesNotStopTheNextRequest() throws Exception {
        int port;
        // Port 0 lets the system choose a free port, and closing this socket at the end of the
        // block frees that port for the server to bind.
        try (ServerSocket free = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        LocalServer server = new LocalServer(RuntimeEnvironment.getApplication());
        assertEquals(true, server.bindPorts(String.valueOf(port)));
        // A daemon thread, so a listen loop that never returns cannot keep the test JVM running.
        Thread listener = new Thread(server::listen);
        listener.setDaemon(true);
        listener.start();
        // The silent socket connects first and never writes, so the server meets it before the
        // real request.
        try (Socket silent = new Socket(InetAddress.getLoopbackAddress(), port);
             Socket next = new Socket(InetAddress.getLoopbackAddress(), port)) {
            // A ten-second read timeout makes a server stuck on the silent client end in a
            // SocketTimeoutException rather than a hung test.
            next.setSoTimeout(10000);
            OutputStream out = next.getOutputStream();
            // The empty line ends the request head, so the server has a complete request to
            // answer.
            out.write("GET /lkme HTTP/1.1\r\n\r\n".getBytes("UTF-8"));
            out.flush();
            String status = new BufferedReader(new InputStreamReader(next.getInputStream(), "UTF-8")).readLine();
            assertEquals("HTTP/1.0 204", status);
        }
    }
}
