/*
 * Wraps InKeDnsOptimize with network-quality reporting: it initializes NetQualityMonitor, builds
 * the client, and installs a ping listener on the AppPingHelper singleton, replacing any listener
 * set before. Each ping result is fed into the monitor and stored together with the monitor's
 * current scores. When a ping round ends, the stored records are sent as one "ping_result"
 * tracking event and the buffer is emptied. The setters forward unchanged to InKeDnsOptimize.
 */
package com.quavatro.ingkee.ikdnsoptimize.adapter;

import android.app.Application;

import com.galleza.windmoon.PingRttReport;
import com.galleza.windmoon.MethodTrace;
import com.galleza.windmoon.NetQualityReport;
import com.galleza.windmoon.NetQualityMonitor;
import com.quavatro.ingkee.ikdnsoptimize.InKeDnsOptimize;
import com.quavatro.ingkee.ikdnsoptimize.adapter.track.TrackPingResult;
import com.quavatro.ingkee.ikdnsoptimize.core.AppPingHelper;
import com.quavatro.ingkee.ikdnsoptimize.core.OnPingListener;
import com.quavatro.ingkee.ikdnsoptimize.core.UrlFactory;
import com.quavatro.ingkee.tracker.Trackers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

/**
 * Dns 优化适配器
 */
public class DnsOptimizeAdapter {

    /**
     * 构造
     */
    public static OkHttpClient build(Application app, OkHttpClient.Builder builder, UrlFactory urlFactory) {
        MethodTrace.enter(32284);
        // 网络质量信息初始化
        NetQualityMonitor.getInstance().init(app);

        // 构建优化 dns 结构的 http
        OkHttpClient okHttpClient = InKeDnsOptimize.build(app, builder, urlFactory);

        // 注册回调
        AppPingHelper.getInstance().setOnPingListener(new OnPingListener() {
            // Records gathered during the current ping round; the synchronized blocks on this
            // listener make the add in onPing and the copy-then-clear in onComplete exclusive, so
            // no record is lost between copying and clearing.
            private List<TrackPingResult.Info> infos;

            {
                MethodTrace.enter(32129);
                infos = new CopyOnWriteArrayList<>();
                MethodTrace.exit(32129);
            }

            @Override
            public void onPing(String host, String ip, int rtt) {
                // Called once per pinged IP. An rtt of -1 is reported to the monitor as a delay of
                // 10000.0, so a failed ping lowers the quality instead of adding a negative delay;
                // other values are passed as they are. The scores copied into the record are read
                // after this report, so they already include it.
                MethodTrace.enter(32132);
                // 打点
                TrackPingResult.Info info = new TrackPingResult.Info(
                        host, ip, String.valueOf(rtt));

                // 刷新网络质量接口
                if (rtt == -1) {
                    // 解析失败的情况，直接上报延时
                    NetQualityMonitor.getInstance().addReport(new PingRttReport(10000.0));
                } else {
                    NetQualityMonitor.getInstance().addReport(new PingRttReport(rtt));
                }

                // 上报稳定性得分信息
                NetQualityReport netQuality = NetQualityMonitor.getInstance().getNetQuality();
                info.netStatus = netQuality.describeNetQuality();
                // delayScore is written to JSON under the key net_score, as declared in
                // TrackPingResult.
                info.delayScore = String.valueOf(netQuality.delayCache);
                info.stabilityScore = String.valueOf(netQuality.stabilityCache);
                // waitScore comes from the monitor's overall score, not from the NetQualityReport
                // snapshot read above.
                info.waitScore = String.valueOf(NetQualityMonitor.getInstance().getScore());
                synchronized (this) {
                    infos.add(info);
                }
                MethodTrace.exit(32132);
            }

            @Override
            public void onComplete() {
                // Called once after AppPingHelper finishes a round over all hosts; the buffer is
                // copied into a fresh result and emptied under the same lock, so pings from a
                // later round land in the next event.
                MethodTrace.enter(32134);
                // 打点
                TrackPingResult result = new TrackPingResult();
                synchronized (this) {
                    result.infos.addAll(infos);
                    infos.clear();
                }

                // The event is sent even when the round produced no records, for example when
                // every host was skipped as invalid.
                Trackers.getInstance().sendTrackData(
                        result, "ping_result", "quality", false);
                MethodTrace.exit(32134);
            }
        });
        MethodTrace.exit(32284);
        return okHttpClient;
    }

    /**
     * 开启关闭 httpdns 功能
     */
    public static void setEnable(boolean enable) {
        MethodTrace.enter(32285);
        InKeDnsOptimize.setEnable(enable);
        MethodTrace.exit(32285);
    }

    /**
     * 设置优化策略
     */
    public static void setStrategy(int szInnerDNS) {
        MethodTrace.enter(32286);
        InKeDnsOptimize.setStrategy(szInnerDNS);
        MethodTrace.exit(32286);
    }

}
