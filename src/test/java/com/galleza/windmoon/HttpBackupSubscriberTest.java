/*
 * Checks that a second channel drop, coming while a backup POST is still waiting for its answer,
 * does not start a second polling loop. A local HttpServer records when each POST arrives and
 * holds the first one open until the test releases it; later posts get an empty 204 at once. If
 * the second drop started a loop of its own, the posts after it would arrive close together
 * instead of one polling interval apart.
 */
package com.galleza.windmoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.wellara.conn.core.uint.UInt16;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The HTTP backup of a subscription while the long connection is down. */
@RunWith(RobolectricTestRunner.class)
public class HttpBackupSubscriberTest {

    @Test
    public void aDropDuringABackupPostLeavesOnePollingLoop() throws Exception {
        StandIn.onWifi();
        List<Long> posts = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch release = new CountDownLatch(1);
        HttpServer backupServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backupServer.setExecutor(Executors.newCachedThreadPool());
        backupServer.createContext("/backup", exchange -> {
            exchange.getRequestBody().readAllBytes();
            posts.add(System.currentTimeMillis());
            // Only the first post is held, for at most 10 seconds.
            if (posts.size() == 1) {
                try {
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        backupServer.start();
        HttpBackManager.setBackupUris(new String[]{"http://127.0.0.1:" + backupServer.getAddress().getPort() + "/backup"});
        HttpBackupSubscriber backup = new HttpBackupSubscriber(new Connection(new HandshakeChallenge(1001, System.currentTimeMillis()), UInt16.of(7)), new Subscriber("s-1"));
        try {
            // The drop starts the HTTP backup polling.
            backup.onChannelInActive();
            for (long end = System.currentTimeMillis() + 8000; posts.isEmpty() && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            // the channel drops again while the first post is still waiting for its answer
            backup.onChannelInActive();
            release.countDown();
            // Three posts in all: the held one and two more after its release.
            for (long end = System.currentTimeMillis() + 12000; posts.size() < 3 && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            assertEquals(3, posts.size());
            // A single loop spaces its posts at least 2500 ms apart; two loops would put the
            // second and third posts close together.
            long gap = posts.get(2) - posts.get(1);
            assertTrue("the posts after the second drop came " + gap + " ms apart", gap >= 2500);
        } finally {
            // Stops the polling before the server goes away.
            backup.cancelSubscribe();
            backupServer.stop(0);
        }
    }
}
