/*
 * Runs a network diagnosis described by a JSON config. sendMessage parses the config, creates the
 * inspector, logs device and network details, then starts pings and an optional CPU check.
 * Inspector results collect in DiagnoseResultBuffer, which notifies CompletionObserver as each
 * item finishes. That observer posts the text and decrements pendingCount, and at zero runs
 * traceroute. A 10-second timer flushes leftover partial output and starts traceroute if work is
 * still pending. Traceroute lines stream through MessageObservable, and finish or release detach
 * observers and drop the inspector.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.os.Build;

import com.wellara.inkenetinspector.InkeNetInspector;
import com.quavatro.ingkee.network.diagnose.api.NetworkDiagnoseConfig;
import com.netease.LDNetDiagnoService.LDNetTraceRoute;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class NetworkDiagnoser implements DiagnoseBridge.MessageChannel {

    /**
     * Static accessors let the anonymous runnables and inner classes below read the outer
     * instance's fields.
     */
    private static AtomicInteger getPendingCount(NetworkDiagnoser resource) {
        return resource.pendingCount;
    }

    private static InkeNetInspector getInspector(NetworkDiagnoser resource) {
        return resource.inspector;
    }

    private static DiagnoseBridge.MessageListener getCallback(NetworkDiagnoser resource) {
        return resource.callback;
    }

    private Context context;
    private NetworkDiagnoseConfig config;
    private InkeNetInspector inspector;

    /**
     * 处理异步任务(如Traceroute)结果的可观察对象
     */
    private MessageObservable messageObservable;
    /**
     * Set by setListener; appendLog uses it without a null check, so setListener must be called
     * before sendMessage.
     */
    private DiagnoseBridge.MessageListener callback;
    /**
     * 缓存{@link InkeNetInspector}所返回结果的可观察对象
     */
    private DiagnoseResultBuffer resultBuffer;

    /**
     * Ping未完成的计数
     */
    private AtomicInteger pendingPings;

    /**
     * InkeNetInspector未完成工作的计数,
     * 每个Ping域名计为1，每个下载测试计为1，CPU检测计为1
     */
    private AtomicInteger pendingCount;

    /**
     * 超时执行器
     */
    private ScheduledExecutorService scheduler;

    @Override
    public void sendMessage(String message) {
        context = GlobalContext.getContext();
        config = JsonHelper.fromJson(message, NetworkDiagnoseConfig.class);

        // The environment report is logged even when creation fails, so the listener gets those
        // lines before the failure message.
        boolean initResult = initInspector();
        reportEnvironment();

        if (!initResult) {
            callback.onResult("InkeNetInspector创建失败");
            return;
        }

        startDiagnosis();
    }

    /**
     * init {@link InkeNetInspector}
     *
     * @return true if init successfully
     */
    private boolean initInspector() {
        InkeNetInspector.setLibraryEnable(true);

        // On failure inspector stays null and resultBuffer is not created; sendMessage then
        // reports the failure and returns before any diagnosis starts.
        try {
            inspector = new InkeNetInspector();
        } catch (Exception e) {
            return false;
        }

        // The buffer is created before the listener is registered, so every forwarded result has a
        // target.
        resultBuffer = new DiagnoseResultBuffer();
        // Every inspector result is forwarded to the buffer with its text, type and finished flag;
        // the inspector and extensions arguments are not used.
        inspector.XI(new InkeNetInspector.XI_3() {
            @Override
            public void K0$XI(String ip, InkeNetInspector.InkeInspectorType type, boolean finished,
                              InkeNetInspector inspector, Object extensions) {
                resultBuffer.onResult(ip, type, finished);
            }
        }, new Object());
        return true;
    }

    private void reportEnvironment() {
        appendLog("开始诊断...");

        appendLog("诊断时间:" +
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

        appendLog("应用版本:" + AppVersionUtils.getVersionName(context));

        appendLog("用户ID:" + LoggedInUser.K0().K0$XI());

        appendLog("机器类型:" + Build.MANUFACTURER + ":" + Build.BRAND + ":" + Build.MODEL);

        appendLog("系统版本:" + Build.VERSION.RELEASE);

        appendLog("机器ID:" + getTargetNames.uniqueDeviceId);
        appendLog("运营商:" + getTargetNames.handleMessage);

        appendLog("ISOCountryCode:" + getTargetNames.countryCode);
        appendLog("MobileCountryCode:" + getTargetNames.mobileCountryCode);
        appendLog("MobileNetworkCode:" + getTargetNames.mobileNetCode);

        appendLog("");

        // Read once and reused for the IP and DNS sections, so all three sections reflect the same
        // state.
        final boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable();
        if (isNetworkAvailable) {
            appendLog("当前是否联网:已联网");
        } else {
            appendLog("当前是否联网:未联网");
        }

        String networkType = NetworkUtils.getNetworkTypeName(context);
        appendLog("当前联网类型:" + networkType);

        // Stays null unless the type is WIFI, so the gateway line is logged only on Wi-Fi.
        String gateway = null;
        if (isNetworkAvailable) {
            String ipAddr;
            if ("WIFI".equals(networkType)) {
                ipAddr = NetworkUtils.getWifiIpAddress(context);
                gateway = NetworkUtils.getGatewayAddress(context);
            } else {
                ipAddr = NetworkUtils.getLocalIpAddress();
            }
            appendLog("本地IP:" + ipAddr);
        } else {
            // When offline, fixed placeholder addresses are logged instead of being queried.
            appendLog("本地IP:127.0.0.1");
        }

        if (gateway != null) {
            appendLog("本地网关:" + gateway);
        }

        if (isNetworkAvailable) {
            appendLog("本地DNS:" + NetworkUtils.getSystemProperty("dns1") + "," + NetworkUtils.getSystemProperty("dns2"));
        } else {
            appendLog("本地DNS:0.0.0.0,0.0.0.0");
        }

        appendLog("");
    }

    private void startDiagnosis() {
        // The observer registers itself in its constructor; this must happen before inspection
        // starts so no finished item is missed.
        new CompletionObserver(resultBuffer);
        // Created lazily with two threads and reused; release shuts it down and clears the field.
        if (scheduler == null) {
            scheduler = Executors.newScheduledThreadPool(2);
        }
        // 10s内必须完成网络检测任务，超时启动traceroute
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                // Locks the same monitor as the synchronized onResult, so the flush cannot
                // interleave with an incoming result.
                synchronized (resultBuffer) {
                // Zero means CompletionObserver has already started traceroute, so the timeout
                // does nothing.
                if (pendingCount.get() != 0) {
                    // Observers are removed first so results finishing later neither post nor
                    // decrement, and cannot start a second traceroute.
                    resultBuffer.deleteObservers();
                    if (resultBuffer != null) {
                        // Finished items have already removed their entries, so only unfinished
                        // partial output is posted here, marked as timed out, then cleared.
                        for (Map.Entry<String, String> resultItem : resultBuffer.pingResults.entrySet()) {
                            postMessage("Ping域名" + resultItem.getKey() + "(完成超时)：\n" + resultItem.getValue());
                        }
                        resultBuffer.pingResults.clear();
                        if (!StringUtils.isEmpty(resultBuffer.nicOutput.toString())) {
                            postMessage("网卡检测(完成超时)：" + resultBuffer.nicOutput.toString());
                        }
                        if (!StringUtils.isEmpty(resultBuffer.cpuOutput.toString())) {
                            postMessage("CPU检测(完成超时):" + resultBuffer.cpuOutput.toString());
                        }
                        for (Map.Entry<String, String> resultItem : resultBuffer.downloadResults.entrySet()) {
                            postMessage("下载检测" + resultItem.getKey() + "(完成超时):\n" + resultItem.getValue());
                        }
                        resultBuffer.downloadResults.clear();
                    }
                    runTraceRoute();
                }
                }
            }
        }, 10, TimeUnit.SECONDS);

        // Recreated for each run; the timeout task reads it 10 seconds later.
        pendingCount = new AtomicInteger(0);

        // 测试网络状况
        InspectionRunner.stopInspection(inspector);
        // Pings run only with a non-null list and a positive count. Each host adds one to both
        // counters, e.g. three hosts set pendingPings to 3 and pendingCount to 3.
        if (config.ping_list != null && config.ping_times > 0) {
            pendingPings = new AtomicInteger(config.ping_list.size());
            pendingCount.addAndGet(config.ping_list.size());
            final ArrayList<String> ipList = new ArrayList<String>(config.ping_list);
            InspectionRunner.startInspection(inspector, ipList, config.ping_times, config.ping_interval);
        }

        // A value of 1 adds one pending item for the CPU check.
        if (config.cpu_freq == 1) {
            pendingCount.getAndIncrement();
            InspectionRunner.cancelInspection(inspector);
        }

    }

    @Override
    public void setListener(DiagnoseBridge.MessageListener callback) {
        this.callback = callback;
    }

    /**
     * Calls the listener synchronously on the calling thread, unlike postMessage.
     */
    private void appendLog(String log) {
        callback.handleMessage(log + "\n");
    }

    /**
     * The listener is checked again when the runnable runs on the main thread, so messages queued
     * after release are dropped.
     */
    private void postMessage(final String message) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (getCallback(NetworkDiagnoser.this) != null) {
                    getCallback(NetworkDiagnoser.this).handleMessage(message);
                }
            }
        });
    }

    /**
     * 缓存{@link InkeNetInspector}的检测结果，并通知观察者
     */
    class DiagnoseResultBuffer extends Observable {

        /**
         * Builders and maps live for the buffer's lifetime; entries are removed or builders
         * emptied as each item finishes.
         */
        private DiagnoseResultBuffer() {
            downloadResults = new HashMap<String, String>();
            pingResults = new HashMap<String, String>();
            cpuOutput = new StringBuilder();
            nicOutput = new StringBuilder();
        }

        /**
         * Keyed by extracted host name, or by URL for downloads, holding the partial lines
         * collected so far.
         */
        final Map<String, String> pingResults;
        final Map<String, String> downloadResults;
        final StringBuilder cpuOutput;
        final StringBuilder nicOutput;

        /**
         * Synchronized so inspector callbacks and the timeout flush run one at a time. Only Ping,
         * CpuFreq and HttpDownload are handled; the other listed types are ignored.
         */
        synchronized void onResult(String ip, InkeNetInspector.InkeInspectorType type,
                      boolean finished) {
            switch (type) {
                case Ping:
                    onPingResult(ip, finished);
                    break;
                case CpuFreq:
                    onCpuResult(ip, finished);
                    break;
                case HttpDownload:
                    onDownloadResult(ip, finished);
                    break;
                case MaxValue:
                case NICSpeed:
                case TraceRoute:
                case HttpUpload:
                    break;
                default:
                    throw new AssertionError();
            }
        }

        private void onPingResult(String ip, boolean finished) {
            if (finished) {
                String hostName;
                try {
                    hostName = ip.substring(ip.indexOf("ping ") + 4, ip.indexOf("("));
                } catch (Exception e) {
                    hostName = ip.substring(ip.indexOf("ping ") + 4, ip.indexOf(" result"));
                }
                // Combines the partial lines, the finished line and a completion marker; the entry
                // is removed so the timeout flush will not repost it.
                String pingResult = (pingResults.get(hostName) == null ? "" : pingResults
                        .get(hostName))
                        + ip;
                pingResult += "\nPing域名:" + hostName + "完成\n\n";
                pingResults.remove(hostName);

                // The last ping starts the download tests. Each download raises pendingCount
                // before this ping's notification lowers it. With two pings and one download: 2,
                // then 1, then 2 and back to 1, then 0 when the download ends.
                pendingPings.getAndDecrement();
                if (pendingPings.get() == 0) {
                    List<NetworkDiagnoseConfig.HttpList> downloadList = config.http_download_list;
                    if (!CollectionUtils.isNullOrEmpty(downloadList)) {
                        for (NetworkDiagnoseConfig.HttpList httpItem : downloadList) {
                            getPendingCount(NetworkDiagnoser.this).getAndIncrement();
                            InspectionRunner.startHttpInspection(getInspector(NetworkDiagnoser.this),
                                    httpItem);
                        }
                    }
                }
                // Observable notifies observers only after the changed flag is set.
                setChanged();//must call it first.
                notifyObservers(pingResult);
            } else {
                // Partial lines are keyed from four characters after "from ", keeping the leading
                // space the same way the finished-line key does, so both lookups match.
                String hostName = ip.substring(ip.indexOf("from ") + 4, ip.indexOf("("));
                if (StringUtils.isEmpty(pingResults.get(hostName))) {
                    pingResults.put(hostName, ip + "\n");
                } else {
                    String item = pingResults.get(hostName) + ip + "\n";
                    pingResults.put(hostName, item);
                }
            }
        }

        /**
         * Partial lines accumulate with newlines; on finish the final line is added, the text
         * copied, and the builder emptied so the timeout flush finds nothing.
         */
        private void onCpuResult(String ip, boolean finished) {
            if (finished) {
                cpuOutput.append(ip);
                String cpuResult = cpuOutput.toString() + "\ncpu检测结束\n\n";
                cpuOutput.delete(0, cpuOutput.length());
                setChanged();//must call this method first.
                notifyObservers(cpuResult);
            } else {
                cpuOutput.append(ip).append("\n");
            }

        }

        private void onDownloadResult(String ip, boolean finished) {
            // The URL is the text between the first "<" and ">"; every download line must contain
            // both, or substring throws.
            String downUrl = ip.substring(ip.indexOf("<") + 1, ip.indexOf(">"));
            if (finished) {
                String downloadTest = (downloadResults.get(downUrl) == null ? "" : downloadResults.get(downUrl)) + ip;
                downloadTest += "\n下载:" + downUrl + "完成\n\n";
                downloadResults.remove(downUrl);
                setChanged();//must call this method first.
                notifyObservers(downloadTest);
            } else {
                if (StringUtils.isEmpty(downloadResults.get(downUrl))) {
                    downloadResults.put(downUrl, ip + "\n");
                } else {
                    String item = downloadResults.get(downUrl) + ip + "\n";
                    downloadResults.put(downUrl, item);
                }
            }
        }


    }

    /**
     * 监听 {@link DiagnoseResultBuffer},同时处理以下事件:
     * 1. 将每一个item发送给消息处理函数，以实现输出到屏幕或发送到服务器
     * 2. 当全部网络诊断结束，跳转到下一步即执行Traceroute
     */
    class CompletionObserver implements Observer {

        CompletionObserver(DiagnoseResultBuffer source) {
            source.addObserver(this);
        }

        @Override
        public void update(Observable observable, Object data) {
            postMessage(data.toString());
            // decrementAndGet is atomic, so exactly one update sees zero and starts traceroute.
            if (getPendingCount(NetworkDiagnoser.this).decrementAndGet() == 0) {
                runTraceRoute();
            }
        }
    }

    /**
     * 将traceroute任务提交到后台执行器，同时订阅其回调消息的可观察者
     */
    private void runTraceRoute() {
        // A fresh observable per run; its observer registers itself before the task is submitted,
        // so no trace line is missed.
        messageObservable = new MessageObservable();
        new MessageObserver(messageObservable);

        TaskExecutor.executor.submit(new Runnable() {
            @Override
            public void run() {
                // The shared instance gets a new listener on each run.
                LDNetTraceRoute traceRoute = LDNetTraceRoute.getInstance();
                traceRoute.initListenter(new TraceRouteListener());
                traceRoute.isCTrace = true;

                postMessage("Traceroute检测开始:");
                List<String> traceRouteList = config.trace_route_list;
                if (traceRouteList != null) {
                    // Targets are traced one after another; if release has cleared the listener,
                    // the loop returns without calling finish.
                    for (String traceRouteItem : traceRouteList) {
                        if (getCallback(NetworkDiagnoser.this) == null) {
                            return;
                        }
                        postMessage("\n检查路径:" + traceRouteItem + "\n");
                        traceRoute.startTraceRoute(traceRouteItem);
                    }
                }
                finish();
            }
        });
    }

    static class MessageObservable extends Observable {

        private MessageObservable() {
        }

        /**
         * Observers run on the publishing thread; MessageObserver re-posts each line to the main
         * thread.
         */
        void publish(String message) {
            setChanged();
            notifyObservers(message);
        }
    }

    class MessageObserver implements Observer {

        MessageObserver(MessageObservable source) {
            source.addObserver(this);
        }

        @Override
        public void update(Observable observable, Object data) {
            postMessage(data.toString());
        }
    }

    class TraceRouteListener implements LDNetTraceRoute.LDNetTraceRouteListener {

        private TraceRouteListener() {
        }

        @Override
        public void OnNetTraceUpdated(String log) {
            if (log == null) {
                return;
            }

            // Lines containing "ms" or "***" get a trailing newline; null lines are skipped.
            if (log.contains("ms") || log.contains("***")) {
                log += "\n";
            }
            messageObservable.publish(log);
        }

        /**
         * Nothing is done here; completion follows the loop in runTraceRoute, which calls finish.
         */
        @Override
        public void OnNetTraceFinished() {

        }
    }

    /**
     * 停止所有检测任务
     */
    private void finish() {
        if (inspector != null) {
            InspectionRunner.finishInspection(inspector);
        }

        if (callback != null && inspector != null) {
            // The result of K0() goes to onError on the main thread, then inspector is cleared so
            // release will not call it again.
            final String report = inspector.K0();
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    if (getCallback(NetworkDiagnoser.this) != null) {
                        getCallback(NetworkDiagnoser.this).onError(report);
                    }
                }
            });
            inspector = null;
        }

        // Detaching both observables stops any late inspector or traceroute output from being
        // posted.
        if (resultBuffer != null) {
            resultBuffer.deleteObservers();
        }

        if (messageObservable != null) {
            messageObservable.deleteObservers();
        }
    }

    @Override
    public void release() {
        if (resultBuffer != null) {
            resultBuffer.deleteObservers();
        }

        if (messageObservable != null) {
            messageObservable.deleteObservers();
        }

        if (inspector != null) {
            InspectionRunner.finishInspection(inspector);
        }

        if (inspector != null) {
            inspector.K0();
            inspector = null;
        }

        if (callback != null) {
            callback = null;
        }

        if (scheduler != null) {
            try {
                // shutdownNow also cancels the pending 10-second timeout task.
                scheduler.shutdownNow();
                scheduler = null;
            } catch (Exception e) {
                // ignored
            }
        }
    }
}
