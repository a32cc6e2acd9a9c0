/*
 * Checks how log lines written from a named thread are prefixed and filled. LogRecorder.error puts
 * the thread's name in brackets before its message and fills the message's %d and %s from the
 * args. LogFormatter.format gives the same prefix to text passed with no args.
 */
package com.galleza.windmoon;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LogFormatterTest {

    @Test
    public void errorLineIsThreadNameThenMessageFilledWithItsArgs() throws InterruptedException {
        ShadowLog.clear();
        AtomicReference<String> plain = new AtomicReference<>();
        // Both calls run on a thread named worker-1, so the prefix is that name. plain carries the
        // second result out, and join before the asserts lets this thread read it.
        Thread t = new Thread(() -> {
            LogRecorder.error(new RuntimeException(), "uid=%d name=%s", 7, "ann");
            plain.set(LogFormatter.format("100%"));           // no args: not run through String.format
        }, "worker-1");
        t.start();
        t.join();
        assertEquals("[worker-1] uid=7 name=ann", ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1).msg);
        // With no args, the lone trailing % stays as it is; String.format would throw on it.
        assertEquals("[worker-1] 100%", plain.get());
    }
}
