/*
 * Times each phase of one OkHttp call and records the results in a NetworkLogModel, then hands
 * that model to NetworkLogManager and feeds a round-trip sample into NetQualityMonitor. The static
 * FACTORY creates one listener per Call, giving it an increasing id and observers built from the
 * registered observer factories. OkHttp invokes the event callbacks in phase order, and each
 * callback stores System.nanoTime() in its own field. Later callbacks subtract earlier marks to
 * get millisecond strings, so any mark whose event never fired stays zero. callEnd or callFailed
 * finishes the record, copies the monitor's quality scores into it and submits it, and every
 * callback also forwards its event to the observers in list order.
 */
package com.quavatro.ingkee.network.quality;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.galleza.windmoon.MethodTrace;
import com.galleza.windmoon.NetQualityMonitor;
import com.galleza.windmoon.HttpRttReport;
import com.galleza.windmoon.NetQualityReport;
import com.quavatro.ingkee.network.quality.filter.DnsOptimizeFilter;
import com.quavatro.ingkee.network.quality.observer.HttpEventObserver;
import com.quavatro.ingkee.network.quality.track.NetworkLogManager;
import com.quavatro.ingkee.network.quality.track.NetworkLogModel;
import com.quavatro.ingkee.network.quality.utils.XidUtils;
import com.quavatro.ingkee.tracker.TrackerConfig;
import com.quavatro.ingkee.tracker.Trackers;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class HttpEventListener extends okhttp3.EventListener {
    /**
     * Format pattern used by safeConvertCost, giving three decimal places of milliseconds.
     */
    private static final String COUNT_3 = "%.3f";
    /**
     * Divisor that turns System.nanoTime() differences into milliseconds.
     */
    private static final double UNIT_1000000 = 1000000d;
    /**
     * Codes from 1001 upward are written into respCode in place of an HTTP status when an
     * IOException ends a connect or a call, so they never overlap the 1xx-5xx status range.
     */
    private static final int REQ_CANCEL_EXCEPTION = 1001;
    private static final int SOCKET_EXCEPTION = 1002;
    private static final int SOCKET_TIMEOUT_EXCEPTION = 1003;
    private static final int UNKNOWN_HOST_EXCEPTION = 1004;
    private static final int PROTOCOL_EXCEPTION = 1005;
    private static final int PORT_UNREACHABLE_EXCEPTION = 1006;
    private static final int NOROUTE_TO_HOST_EXCEPTION = 1007;
    private static final int MALFORMED_URL_EXCEPTION = 1008;
    private static final int HTTP_RETRY_EXCEPTION = 1009;
    private static final int CONNECT_EXCEPTION = 1010;
    private static final int BIND_EXCEPTION = 1011;
    private static final int INVALID_RESPONSE_EXCEPTION = 1012;
    private static final int PERMISSION_DENIED_EXCEPTION = 1013;
    public static final String TAG = "NetworkQuality";
    /**
     * Monotonic nanoTime marks, one per event; zero means that event has not fired for this call.
     */
    private long callStartTime;
    private long dnsStartTime;
    private long dnsEndTime;
    private long connectStartTime;
    private long connectFailedTime;
    private long connectEndTime;
    private long secureConnectstartTime;
    private long secureConnectEndTime;
    private long connectionAcquiredTime;
    private long connectionReleasedTime;
    private long requestHeadersStartTime;
    private long requestHeadersEndTime;
    private long requestBodyStartTime;
    private long requestBodyEndTime;
    private long responseHeadersStartTime;
    private long responseHeadersEndTime;
    private long responseBodyStartTime;
    private long responseBodyEndTime;
    private long callEndTime;
    private long callFailedTime;
    /**
     * Id from FACTORY's counter, so it is distinct per call within the process and starts at 1.
     */
    private final long callId;

    /**
     * nanoTime taken when FACTORY created this listener, before callStart fires.
     */
    private long fetchStartTime;
    private NetworkLogModel networkLogModel;
    private Uri uri;

    /**
     * Copy-on-write list, so FACTORY.create can iterate a stable snapshot while other threads
     * register or unregister factories.
     */
    private static CopyOnWriteArrayList<HttpEventObserver.Factory> sObserverFactories;
    /**
     * Observers that receive every event after this listener has recorded it.
     */
    private ArrayList<HttpEventObserver> mObservers;
    /**
     * Set to true in connectStart, meaning this call opened a new connection; it stays false when
     * a pooled connection was reused, and cost is then measured from request headers start instead
     * of from DNS or connect.
     */
    private boolean connUnReused;
    /**
     * Shared by all listeners and read in connectionAcquired; when it is null, dnsOptimize is
     * recorded as "-1".
     */
    private static DnsOptimizeFilter sDnsOptimizeFilter;

    public static final Factory FACTORY;

    static {
        MethodTrace.enter(52824);
        sObserverFactories = new CopyOnWriteArrayList<>();
        // OkHttp calls create once per Call, so each listener holds the state of exactly one call.
        FACTORY = new Factory() {
            final AtomicLong nextCallId;

            {
                MethodTrace.enter(52630);
                // Starts at 1, so the first call gets id 1, the next gets 2, and so on.
                nextCallId = new AtomicLong(1L);
                MethodTrace.exit(52630);
            }

            @Override
            public EventListener create(Call call) {
                MethodTrace.enter(52632);
                // getAndIncrement hands out distinct ids even when calls are created on several
                // threads at once.
                long callId = nextCallId.getAndIncrement();
                ArrayList<HttpEventObserver> observers = new ArrayList<>();
                for (HttpEventObserver.Factory factory : sObserverFactories) {
                    // Null factories, and factories that return null, are skipped, so the observer
                    // list built here holds no null entries.
                    HttpEventObserver observer = factory != null ? factory.create(call) : null;
                    if (observer != null) {
                        observers.add(observer);
                    }
                }
                // The nanoTime taken here becomes fetchStartTime, and the request URL supplies
                // host, path and scheme.
                HttpEventListener listener = new HttpEventListener(callId, call.request().url(), System.nanoTime(), observers);
                MethodTrace.exit(52632);
                return listener;
            }
        };
        MethodTrace.exit(52824);
    }

    /**
     * A factory registered now affects only calls created afterwards, because observers are
     * collected once in create.
     */
    public static void registerObserverFactory(HttpEventObserver.Factory factory) {
        MethodTrace.enter(52794);
        sObserverFactories.add(factory);
        MethodTrace.exit(52794);
    }

    /**
     * Removal matches by equals; observers this factory already made for calls in flight keep
     * receiving events until those calls finish.
     */
    public static void unregisterObserverFactory(HttpEventObserver.Factory factory) {
        MethodTrace.enter(52796);
        sObserverFactories.remove(factory);
        MethodTrace.exit(52796);
    }

    /**
     * Static and unsynchronized, so a new filter applies to later connectionAcquired events of
     * every listener.
     */
    public static void setDnsOptimizeFilter(DnsOptimizeFilter dnsOptimizeFilter) {
        sDnsOptimizeFilter = dnsOptimizeFilter;
    }

    /**
     * Parses the URL once into a Uri, which later supplies the path and the xid query parameter
     * for responseHeadersEnd.
     */
    public HttpEventListener(long callId, HttpUrl url, long startFetch, ArrayList<HttpEventObserver> observers) {
        MethodTrace.enter(52797);
        this.callId = callId;
        this.fetchStartTime = startFetch;
        this.networkLogModel = new NetworkLogModel();
        this.uri = Uri.parse(url.toString());
        this.mObservers = observers;
        initRequest();
        MethodTrace.exit(52797);
    }

    private void initRequest() {
        MethodTrace.enter(52798);
        // Wall-clock milliseconds, unlike the nanoTime fields, so this value can be compared with
        // reqTime and respTime.
        networkLogModel.fetchStart = String.valueOf(System.currentTimeMillis());
        networkLogModel.reqHost = uri.getHost();
        networkLogModel.reqPath = uri.getPath();
        networkLogModel.reqScheme = uri.getScheme();
        MethodTrace.exit(52798);
    }

    /**
     * Logs only for the final tags callEnd and callFailed, and only when a tracker config exists
     * and is debuggable; every other tag does nothing.
     */
    private void recordEventLog(String tag) {
        MethodTrace.enter(52799);
        if (tag.equalsIgnoreCase("callEnd") || tag.equalsIgnoreCase("callFailed")) {
            TrackerConfig trackerConfig = Trackers.getInstance().getTrackerConfig();
            if (trackerConfig != null) {
                boolean isDebuggable = trackerConfig.isDebuggable();
                if (isDebuggable) {
                    Log.i("NetworkQuality", "Network info: " + networkLogModel.toString());
                }
            }
        }
        MethodTrace.exit(52799);
    }

    @Override
    public void callStart(Call call) {
        MethodTrace.enter(52800);
        super.callStart(call);
        // Base mark for task, total and stabilityWaitTime.
        callStartTime = System.nanoTime();
        networkLogModel.reqMethod = call.request().method();
        recordEventLog("callStart");
        // Forwards in list order; a null entry ends forwarding for this event, so observers after
        // it are skipped. The same loop appears in every callback below.
        if (mObservers != null) {
            for (HttpEventObserver observer : mObservers) {
                if (observer == null) {
                    MethodTrace.exit(52800);
                    return;
                }
                observer.callStart(call);
            }
        }
        MethodTrace.exit(52800);
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        MethodTrace.enter(52801);
        super.dnsStart(call, domainName);
        dnsStartTime = System.nanoTime();
        // task is the delay from call start until DNS begins; for example, 2,500,000 ns is stored
        // as "2.500".
        networkLogModel.task = safeConvertCost((dnsStartTime - callStartTime));
        recordEventLog("dnsStart");
        if (mObservers != null) {
            for (HttpEventObserver observer : mObservers) {
                if (observer == null) {
                    MethodTrace.exit(52801);
                    return;
                }
                observer.dnsStart(call, domainName);
            }
        }
        MethodTrace.exit(52801);
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        MethodTrace.enter(52802);
        super.dnsEnd(call, domainName, inetAddressList);
        dnsEndTime = System.nanoTime();
        // A non-empty dns value later makes callEnd and callFailed measure cost from dnsStartTime
        // instead of from connectStartTime.
        networkLogModel.dns = safeConvertCost((dnsEndTime - dnsStartTime));
        recordEventLog("dnsEnd");
        if (mObservers != null) {
            for (HttpEventObserver observer : mObservers) {
                if (observer == null) {
                    MethodTrace.exit(52802);
                    return;
                }
                observer.dnsEnd(call, domainName, inetAddressList);
            }
        }
        MethodTrace.exit(52802);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        MethodTrace.enter(52803);
        super.connectStart(call, inetSocketAddress, proxy);
        connectStartTime = System.nanoTime();
        // If dnsStart did not fire for this call, task is instead measured up to the start of the
        // connect.
        if (TextUtils.isEmpty(networkLogModel.task)) {
            networkLogModel.task = safeConvertCost((connectStartTime - callStartTime));
        }
        // connectStart can fire again for another route, and each time connectStartTime is
        // overwritten, so connect measures the latest attempt.
        connUnReused = true;
        networkLogModel.conReused = "0";
        recordEventLog("connectStart");
        if (mObservers != null) {
            for (HttpEventObserver observer : mObservers) {
                if (observer == null) {
                    MethodTrace.exit(52803);
                    return;
                }
                observer.connectStart(call, inetSocketAddress, proxy);
            }
        }
        MethodTrace.exit(52803);
    }

    @Override
    public void secureConnectStart(Call call) {
        MethodTrace.enter(52804);
        super.secureConnectStart(call);
        secureConnectstartTime = System.nanoTime();
        recordEventLog("secureConnectStart");
        if (mObservers != null) {
            for (HttpEventObserver observer : mObservers) {
                if (observer == null) {
                    MethodTrace.exit(52804);
                    return;
                }
                observer.secureConnectStart(call);
            }
        }
        MethodTrace.exit(52804);
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        MethodTrace.enter(52805);
        super.secureConnectEnd(call, handshake);
        secureConnectEndTime = System.nanoTime();
        // The handshake runs between connectStart and connectEnd, so this time is also counted
        // inside connect.
        networkLogModel.secureConnect = safeConvertCost((secureConnectEndTime - secureConnectstartTime));
        recordEventLog("secureConnectEnd");
        if (mObservers != null) {
            for (HttpEventObserver observer : mObservers) {
                if (observer == null) {
                    MethodTrace.exit(52805);
                    return;
                }
                observer.secureConnectEnd(call, handshake);
            }
        }
        MethodTrace.exit(52805);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        MethodTrace.enter(52806);
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        connectEndTime = System.nanoTime();
        // Time from the latest connectStart to a successful connect.
        networkLogModel.connect = safeConvertCost((connectEndTime - connectStartTime));
        recordEventLog("connectEnd");
        if (mObservers != null) {
            for (HttpEventObserver observer : mObservers) {
                if (observer == null) {
                    MethodTrace.exit(52806);
                    return;
                }
                observer.connectEnd(call, inetSocketAddress, proxy, protocol);
            }
        }
        MethodTrace.exit(52806);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        MethodTrace.enter(52807);
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);

        // Records the failure code first; a later responseHeadersEnd or callFailed for the same
        // call can overwrite it.
        getExceptionCode(ioe);
        connectFailedTime = System.nanoTime();
        // For a failed attempt, connect holds the time until the failure.
        networkLogModel.connect = safeConvertCost((connectFailedTime - connectStartTime));
        recordEventLog("connectFailed");
        if (mObservers != null) {
            for (HttpEventObserver observer : mObservers) {
                if (observer == null) {
                    MethodTrace.exit(52807);
                    return;
                }
                observer.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
            }
        }
        MethodTrace.exit(52807);
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        MethodTrace.enter(52808);
        super.connectionAcquired(call, connection);
        connectionAcquiredTime = System.nanoTime();
        try {
            // The cast and the address lookups can throw, for example when the socket has no
            // remote address, so the catch lets protocol and TLS fields still be filled in.
            networkLogModel.ip = ((InetSocketAddress) connection.socket().getRemoteSocketAddress()).getAddress().getHostAddress();
            // "-1" means no filter is set, "0" means host or IP is empty or the filter returned
            // false, and "1" means the filter accepted the host/IP pair.
            networkLogModel.dnsOptimize = null == sDnsOptimizeFilter ? "-1" : (TextUtils.isEmpty(networkLogModel.reqHost) || TextUtils.isEmpty(networkLogModel.ip)) ? "0" : sDnsOptimizeFilter.filtrate(networkLogModel.reqHost, networkLogModel.ip) ? "1" : "0";
        } catch (Exception e) {
            e.printStackTrace();
        }
        networkLogModel.netProtocolName = connection.protocol().toString();
        // The handshake is null for plain HTTP connections, and tlsProtocolVersion is then left
        // unset.
        Handshake handshake = connection.handshake();
        if (null != handshake) {
            networkLogModel.tlsProtocolVersion = handshake.tlsVersion().javaName();
        }
        recordEventLog("connectionAcquired");
        if (mObservers != null) {
            for (HttpEventObserver observer : mObservers) {
                if (observer == null) {
                    MethodTrace.exit(52808);
                    return;
                }
                observer.connectionAcquired(call, connection);
            }
        }
        MethodTrace.exit(52808);
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        MethodTrace.enter(52809);
        super.connectionReleased(call, connection);
        connectionReleasedTime = System.nanoTime();
        recordEventLog("connectionReleased");
        if (mObservers != null) {
            for (HttpEventObserver observer : mObservers) {
                if (observer == null) {
                    MethodTrace.exit(52809);
                    return;
                }
                observer.connectionReleased(call, connection);
            }
        }
        MethodTrace.exit(52809);
    }

    @Override
    public void requestHeadersStart(Call call) {
        MethodTrace.enter(52810);
        super.requestHeadersStart(call);
        requestHeadersStartTime = System.nanoTime();
        // Block time between finishing the connect and writing headers applies only to a new
        // connection; on a reused one connectEndTime is still zero.
        if (connUnReused) {
            networkLogModel.block = safeConvertCost((requestHeadersStartTime - connectEndTime));
        }
        // If a reused connection skipped both dnsStart and connectStart, task falls back to the
        // wait until request headers begin.
        if (TextUtils.isEmpty(networkLogModel.task)) {
            networkLogModel.task = safeConvertCost((requestHeadersStartTime - callStartTime));
        }
        // Wall-clock start of sending, kept apart from the nanoTime mark used for durations.
        networkLogModel.reqStart = String.valueOf(System.currentTimeMillis());
        recordEventLog("requestHeadersStart");
        if (mObservers != null) {
            for (HttpEventObserver observer : mObservers) {
                if (observer == null) {
                    MethodTrace.exit(52810);
                    return;
                }
                observer.requestHeadersStart(call);
            }
        }
        MethodTrace.exit(52810);
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        MethodTrace.enter(52812);
        super.requestHeadersEnd(call, request);
        requestHeadersEndTime = System.nanoTime();
        recordEventLog("requestHeadersEnd");
        if (mObservers != null) {
            for (HttpEventObserver observer : mObservers) {
                if (observer == null) {
                    MethodTrace.exit(52812);
                    return;
                }
                observer.requestHeadersEnd(call, request);
            }
        }
        MethodTrace.exit(52812);
    }

    @Override
    public void requestBodyStart(Call call) {
        MethodTrace.enter(52813);
        super.requestBodyStart(call);
        requestBodyStartTime = System.nanoTime();
        recordEventLog("requestBodyStart");
        if (mObservers != null) {
            for (HttpEventObserver observer : mObservers) {
                if (observer == null) {
                    MethodTrace.exit(52813);
                    return;
                }
                observer.requestBodyStart(call);
            }
        }
        MethodTrace.exit(52813);
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        MethodTrace.enter(52814);
        super.requestBodyEnd(call, byteCount);
        requestBodyEndTime = System.nanoTime();
        // OkHttp fires request body events only when the request has a body, so reqCost and
        // totalBytesSent stay unset for body-less requests.
        networkLogModel.reqCost = safeConvertCost((requestBodyEndTime - requestHeadersStartTime));
        networkLogModel.totalBytesSent = String.valueOf(byteCount);
        recordEventLog("requestBodyEnd");
        if (mObservers != null) {
            for (HttpEventObserver observer : mObservers) {
                if (observer == null) {
                    MethodTrace.exit(52814);
                    return;
                }
                observer.requestBodyEnd(call, byteCount);
            }
        }
        MethodTrace.exit(52814);
    }

    @Override
    public void responseHeadersStart(Call call) {
        MethodTrace.enter(52815);
        super.responseHeadersStart(call);
        responseHeadersStartTime = System.nanoTime();
        recordEventLog("responseHeadersStart");
        if (mObservers != null) {
            for (HttpEventObserver observer : mObservers) {
                if (observer == null) {
                    MethodTrace.exit(52815);
                    return;
                }
                observer.responseHeadersStart(call);
            }
        }
        MethodTrace.exit(52815);
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        MethodTrace.enter(52816);
        super.responseHeadersEnd(call, response);

        responseHeadersEndTime = System.nanoTime();
        // OkHttp's wall-clock milliseconds for when the request was sent and when the response was
        // received.
        long sentTime = response.sentRequestAtMillis();
        long receiveTime = response.receivedResponseAtMillis();
        networkLogModel.reqTime = String.valueOf(sentTime);
        networkLogModel.respTime = String.valueOf(receiveTime);
        // respCode is overwritten with the real HTTP status, replacing any code that connectFailed
        // set on an earlier route.
        networkLogModel.respCode = String.valueOf(response.code());
        Headers headers = response.headers();
        if (null != headers) {
            // respSize is the raw Content-Length header value and is null when the header is
            // absent; Long.parseLong then throws in callEnd, and no sample is added.
            networkLogModel.respSize = headers.get("Content-Length");
        } else {
            networkLogModel.respSize = "";
        }

        try {
            TrackerConfig trackerConfig = Trackers.getInstance().getTrackerConfig();
            // uid stays empty when no tracker config exists, and xid is null when the URL has no
            // xid parameter.
            String uid = "";
            if (null != trackerConfig) {
                uid = trackerConfig.getUid();
            }
            String xid = uri.getQueryParameter("xid");
            // exid combines the path, uid, xid and send time; if anything here throws, exid is
            // left unset and the rest of the event still runs.
            String exid = XidUtils.genXid(uri.getPath(), uid, xid, String.valueOf(sentTime));
            networkLogModel.exid = exid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        recordEventLog("responseHeadersEnd");
        if (mObservers != null) {
            for (HttpEventObserver observer : mObservers) {
                if (observer == null) {
                    MethodTrace.exit(52816);
                    return;
                }
                observer.responseHeadersEnd(call, response);
            }
        }
        MethodTrace.exit(52816);
    }

    @Override
    public void responseBodyStart(Call call) {
        MethodTrace.enter(52817);
        super.responseBodyStart(call);
        responseBodyStartTime = System.nanoTime();
        recordEventLog("responseBodyStart");
        if (mObservers != null) {
            for (HttpEventObserver observer : mObservers) {
                if (observer == null) {
                    MethodTrace.exit(52817);
                    return;
                }
                observer.responseBodyStart(call);
            }
        }
        MethodTrace.exit(52817);
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        MethodTrace.enter(52818);
        super.responseBodyEnd(call, byteCount);
        responseBodyEndTime = System.nanoTime();
        // resCost runs from response headers start to body end, and req covers the whole exchange
        // from request headers start.
        networkLogModel.resCost = safeConvertCost((responseBodyEndTime - responseHeadersStartTime));
        networkLogModel.req = safeConvertCost((responseBodyEndTime - requestHeadersStartTime));
        networkLogModel.totalBytesReceived = String.valueOf(byteCount);
        recordEventLog("responseBodyEnd");
        if (mObservers != null) {
            for (HttpEventObserver observer : mObservers) {
                if (observer == null) {
                    MethodTrace.exit(52818);
                    return;
                }
                observer.responseBodyEnd(call, byteCount);
            }
        }
        MethodTrace.exit(52818);
    }

    @Override
    public void callEnd(Call call) {
        MethodTrace.enter(52820);
        super.callEnd(call);
        callEndTime = System.nanoTime();
        // For a new connection, cost starts at dnsStart when DNS was timed, otherwise at
        // connectStart; for a reused one it starts at request headers. The value is not rounded,
        // so 12,345,678 ns becomes "12.345678".
        if (connUnReused) {
            networkLogModel.cost = !TextUtils.isEmpty(networkLogModel.dns) ? String.valueOf(((callEndTime - dnsStartTime) / UNIT_1000000) + "") : String.valueOf(((callEndTime - connectStartTime) / UNIT_1000000) + "");
        } else {
            networkLogModel.cost = String.valueOf(((callEndTime - requestHeadersStartTime) / UNIT_1000000) + "");
        }
        networkLogModel.ucost = networkLogModel.cost;
        // total covers the whole call from callStart, including queue time, DNS and connect.
        networkLogModel.total = String.valueOf((callEndTime - callStartTime) / UNIT_1000000 + "");
        try {
            // If respCode was never set, parseInt throws and the catch skips the sample; the codes
            // 1001-1013 fall into the else branch and are sampled.
            int respCode = Integer.parseInt(networkLogModel.respCode);
            if (respCode >= 400 && 500 > respCode) {
                // 4xx 客户端错误，错误信息不采集
            } else {
                // Content-Length in KiB; for example, "2048" gives 2.0.
                double respSize = Long.parseLong(networkLogModel.respSize) / 1024.0;
                // Wait time is the span until headers start minus the DNS and connect durations;
                // for example, 50 ms - 10 ms - 20 ms = 20 ms. On a reused connection those marks
                // are zero, so the full 50 ms is counted.
                double stabilityWaitTime = ((requestHeadersStartTime - callStartTime) - (dnsEndTime - dnsStartTime) - (connectEndTime - connectStartTime)) / UNIT_1000000;
                // Transmit time runs from the start of request headers to the end of response
                // headers, so it includes server processing.
                double stabilityTransmitTime = (responseHeadersEndTime - requestHeadersStartTime) / UNIT_1000000;
                HttpRttReport sample = new HttpRttReport(stabilityTransmitTime, respSize, stabilityWaitTime);
                sample.statusCode = respCode;
                NetQualityMonitor.getInstance().addReport(sample);
            }
        } catch (Exception e) {
            // 解析异常不采集
        }
        // The monitor's current scores are copied into the record as strings before it is
        // submitted.
        NetQualityReport score = NetQualityMonitor.getInstance().getNetQuality();
        networkLogModel.netStatus = score.describeNetQuality();
        networkLogModel.delayScore = String.valueOf(score.delayCache);
        networkLogModel.stabilityScore = String.valueOf(score.stabilityCache);
        networkLogModel.waitScore = String.valueOf(NetQualityMonitor.getInstance().getScore());
        recordEventLog("callEnd");
        // Requests whose path is exactly "/log/upload" are not handed to NetworkLogManager.
        if (!TextUtils.equals(networkLogModel.reqPath, "/log/upload")) {
            NetworkLogManager.getInstance().addNetworkLogModel(networkLogModel);
        }
        if (mObservers != null) {
            for (HttpEventObserver observer : mObservers) {
                if (observer == null) {
                    MethodTrace.exit(52820);
                    return;
                }
                observer.callEnd(call);
            }
        }
        MethodTrace.exit(52820);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        MethodTrace.enter(52821);
        super.callFailed(call, ioe);
        // Maps the exception to a code in respCode; if no branch matches, respCode keeps its
        // previous value, which may be an HTTP status or null.
        getExceptionCode(ioe);
        callFailedTime = System.nanoTime();
        if (connUnReused) {
            networkLogModel.cost = !TextUtils.isEmpty(networkLogModel.dns) ? String.valueOf(((callFailedTime - dnsStartTime) / UNIT_1000000) + "") : String.valueOf(((callFailedTime - connectStartTime) / UNIT_1000000) + "");
        } else {
            // On a reused connection whose request headers never started, cost falls back to the
            // time since callStart.
            networkLogModel.cost = String.valueOf(((callFailedTime - (requestHeadersStartTime != 0 ? requestHeadersStartTime : callStartTime)) / UNIT_1000000) + "");
        }
        networkLogModel.ucost = networkLogModel.cost;
        networkLogModel.total = String.valueOf((callFailedTime - callStartTime) / UNIT_1000000 + "");
        try {
            int respCode = Integer.parseInt(networkLogModel.respCode);
            // Only socket timeouts (1003) and unknown hosts (1004) become samples. respSize is set
            // only in responseHeadersEnd, so when no response headers arrived, parseLong throws
            // and the catch drops the sample.
            if (respCode == 1003 || respCode == 1004) {
                double respSize = Long.parseLong(networkLogModel.respSize) / 1024.0;
                double stabilityWaitTime = ((requestHeadersStartTime - callStartTime) - (dnsEndTime - dnsStartTime) - (connectEndTime - connectStartTime)) / UNIT_1000000;
                // Fixed transmit time of 10000 ms, used because no response arrived to time.
                double stabilityTransmitTime = ((10000));
                HttpRttReport sample = new HttpRttReport(stabilityTransmitTime, respSize, stabilityWaitTime);
                sample.statusCode = respCode;
                NetQualityMonitor.getInstance().addReport(sample);
            }
        } catch (Exception e) {
            // 解析异常不采集
        }
        NetQualityReport score = NetQualityMonitor.getInstance().getNetQuality();
        networkLogModel.netStatus = score.describeNetQuality();
        networkLogModel.delayScore = String.valueOf(score.delayCache);
        networkLogModel.stabilityScore = String.valueOf(score.stabilityCache);
        networkLogModel.waitScore = String.valueOf(NetQualityMonitor.getInstance().getScore());
        recordEventLog("callFailed");
        if (!TextUtils.equals(networkLogModel.reqPath, "/log/upload")) {
            NetworkLogManager.getInstance().addNetworkLogModel(networkLogModel);
        }
        if (mObservers != null) {
            for (HttpEventObserver observer : mObservers) {
                if (observer == null) {
                    MethodTrace.exit(52821);
                    return;
                }
                observer.callFailed(call, ioe);
            }
        }
        MethodTrace.exit(52821);
    }

    /**
     * Converts a nanosecond interval to milliseconds with three decimals; for example, 1,234,567
     * ns gives "1.235". Locale.CHINA makes the decimal separator a dot, and any formatting
     * exception yields "0".
     */
    private String safeConvertCost(long cost) {
        MethodTrace.enter(52822);
        String result;
        try {
            result = String.format(Locale.CHINA, COUNT_3, cost / UNIT_1000000);
        } catch (Exception e) {
            MethodTrace.exit(52822);
            return "0";
        }
        MethodTrace.exit(52822);
        return result;
    }

    /**
     * Sets respCode from the exception type, testing in order; the SocketException subclasses
     * (connect, port unreachable, no route, bind) are tested before plain SocketException, so they
     * keep their own codes. Exceptions of other types are matched last by case-sensitive
     * substrings of their message, and a null exception or one with an empty message leaves
     * respCode unchanged.
     */
    private void getExceptionCode(IOException ioe) {
        MethodTrace.enter(52823);
        if (ioe instanceof ConnectException) {
            networkLogModel.respCode = String.valueOf(CONNECT_EXCEPTION);
        } else if (ioe instanceof SocketTimeoutException) {
            networkLogModel.respCode = String.valueOf(SOCKET_TIMEOUT_EXCEPTION);
        } else if (ioe instanceof UnknownHostException) {
            networkLogModel.respCode = String.valueOf(UNKNOWN_HOST_EXCEPTION);
        } else if (ioe instanceof ProtocolException) {
            networkLogModel.respCode = String.valueOf(PROTOCOL_EXCEPTION);
        } else if (ioe instanceof PortUnreachableException) {
            networkLogModel.respCode = String.valueOf(PORT_UNREACHABLE_EXCEPTION);
        } else if (ioe instanceof NoRouteToHostException) {
            networkLogModel.respCode = String.valueOf(NOROUTE_TO_HOST_EXCEPTION);
        } else if (ioe instanceof MalformedURLException) {
            networkLogModel.respCode = String.valueOf(MALFORMED_URL_EXCEPTION);
        } else if (ioe instanceof HttpRetryException) {
            networkLogModel.respCode = String.valueOf(HTTP_RETRY_EXCEPTION);
        } else if (ioe instanceof BindException) {
            networkLogModel.respCode = String.valueOf(BIND_EXCEPTION);
        } else if (ioe instanceof SocketException) {
            networkLogModel.respCode = String.valueOf(SOCKET_EXCEPTION);
        } else if (null != ioe && !TextUtils.isEmpty(ioe.getMessage()) && ioe.getMessage().contains("Canceled")) {
            networkLogModel.respCode = String.valueOf(REQ_CANCEL_EXCEPTION);
        } else if (null != ioe && !TextUtils.isEmpty(ioe.getMessage()) && ioe.getMessage().contains("Invalid Response")) {
            networkLogModel.respCode = String.valueOf(INVALID_RESPONSE_EXCEPTION);
        } else if (null != ioe && !TextUtils.isEmpty(ioe.getMessage()) && ioe.getMessage().contains("Permission Denied Response")) {
            networkLogModel.respCode = String.valueOf(PERMISSION_DENIED_EXCEPTION);
        }
        MethodTrace.exit(52823);
    }
}
