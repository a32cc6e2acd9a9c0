/*
 * Checks how MethodTracer and MethodTrace calls pair up on one stack of ids per thread. enter or
 * begin pushes an id, and exit or end pops back to its matching id. Only mismatches are logged,
 * under the "MethodTrace" tag, so each test compares that log with the exact lines expected.
 */
package com.galleza.windmoon;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MethodTraceTest {

    @Before
    public void clearLogs() {
        // ShadowLog's entries are cleared before each test so that earlier lines don't reach
        // traceLogs.
        ShadowLog.clear();
    }

    /**
     * The messages of every "MethodTrace" entry, in the order they were logged.
     */
    private static List<String> traceLogs() {
        List<String> msgs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MethodTrace")) msgs.add(item.msg);
        return msgs;
    }

    @Test
    public void exitPopsBackToItsOwnIdAndIgnoresUnmatchedExits() {
        MethodTracer.enter(1);
        MethodTrace.begin(2);
        MethodTracer.exit(9);   // never entered: ignored, stack stays [1, 2]
        MethodTrace.end(2);     // matched pair: nothing dropped
        MethodTrace.enter(3);
        MethodTracer.exit(1);   // pops 3 with it
        MethodTrace.exit(3);    // already popped: ignored
        // Matched pairs log nothing, so three lines remain: two stray exits and the drop of 3 by
        // exit(1).
        assertEquals(List.of(
                "exit(9) without enter on " + Thread.currentThread().getName(),
                "exit(1) drops unexited [3]",
                "exit(3) without enter on " + Thread.currentThread().getName()), traceLogs());
    }

    @Test
    public void eachThreadKeepsItsOwnStack() throws InterruptedException {
        MethodTrace.enter(5);
        Thread other = new Thread(() -> {
            // The new thread starts with an empty stack, so exiting 5, which was pushed on the
            // test thread, is a stray exit there; 6 stays on that thread's stack.
            MethodTrace.exit(5);
            MethodTrace.enter(6);
        }, "other");
        other.start();
        other.join();
        // 6 was never pushed on this thread, so its exit is logged; exit(5) then matches the test
        // thread's own enter and logs nothing.
        MethodTrace.exit(6);
        MethodTrace.exit(5);
        assertEquals(List.of(
                "exit(5) without enter on other",
                "exit(6) without enter on " + Thread.currentThread().getName()), traceLogs());
    }
}
