/*
 * Feeds NetQualityEvaluator lists of round-trip samples and checks the delay score, stability and
 * label it derives. It then checks which reports NetQualityMonitor keeps.
 */
package com.galleza.windmoon;

import static org.junit.Assert.assertEquals;

import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetQualityTest {

    /**
     * Each rtt becomes a TcpRttReport stamped 1000 ms before now, so all samples are equally
     * recent.
     */
    private static LinkedList<NetSample> tcp(long now, double... rtts) {
        LinkedList<NetSample> samples = new LinkedList<>();
        for (double rtt : rtts) {
            TcpRttReport report = new TcpRttReport(rtt);
            report.timestampMs = now - 1000;
            samples.add(report);
        }
        return samples;
    }

    @Test
    public void fastSteadyIsGoodFastButFlappingIsUnstableSlowIsBad() {
        long now = System.currentTimeMillis();
        NetQualityReport steady = NetQualityEvaluator.evaluateQuality(now, tcp(now, 20, 20, 20));
        assertEquals("good", steady.describeNetQuality());
        // Three 20 ms samples score 93 for delay and rate "good".
        assertEquals(93, steady.delayCache);

        // a timeout between two fast replies 1 s ago: delay still fine (65), stability lost
        NetQualityReport flapping = NetQualityEvaluator.evaluateQuality(now, tcp(now, 20, 1500, 20));
        assertEquals(65, flapping.delayCache);
        assertEquals(2, flapping.stabilityEvaluation);
        assertEquals("unstable", flapping.describeNetQuality());

        // Three 1500 ms samples rate "bad".
        assertEquals("bad", NetQualityEvaluator.evaluateQuality(now, tcp(now, 1500, 1500, 1500)).describeNetQuality());
    }

    @Test
    public void monitorKeepsOnlyValidReportsAndRatesThem() {
        // getInstance returns a shared monitor; the counts below assume it holds no earlier
        // reports.
        NetQualityMonitor monitor = NetQualityMonitor.getInstance();
        monitor.addReport(new TcpRttReport(0));                 // no rtt: dropped
        monitor.addReport(new HttpRttReport(120, 0, 30));       // no body: dropped
        monitor.addReport(new PingRttReport(15));
        monitor.addReport(new TcpRttReport(25));
        // Of the four reports, only the ping report and the 25 ms TCP report are kept.
        assertEquals(2, monitor.getAllReports().size());
        // The only HTTP report was dropped, so none remain.
        assertEquals(0, monitor.getHttpReports().size());
        assertEquals(1, monitor.getNetQuality().netQuality);   // two fast, steady samples
    }
}
