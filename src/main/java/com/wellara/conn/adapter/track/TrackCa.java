/*
 * Reports connection and push events as "quality" track records through Trackers. The constructor
 * registers push callbacks on PushMessageHandler. ConnectionListener callbacks build one record
 * per connect, handshake, login, subscribe, parse-failure, backup or break event. Connect,
 * handshake and login results and their timeouts first add a delay sample to the shared
 * NetQualityMonitor, and then copy its scores into the record. Other events only read those
 * scores. The static fields mLocationInfo and lastCauseId are shared by every instance. lastCause
 * carries an exception from onExceptionCaught to the next onChannelInActive.
 */
package com.wellara.conn.adapter.track;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.galleza.windmoon.Connection;
import com.galleza.windmoon.ConnectionListener;
import com.galleza.windmoon.ConnectionListenerDefaults;
import com.galleza.windmoon.ConnectionManager;
import com.galleza.windmoon.EncryptHandler;
import com.galleza.windmoon.GlobalContext;
import com.galleza.windmoon.TcpRttReport;
import com.galleza.windmoon.HandshakeResultEvent;
import com.galleza.windmoon.HeartbeatAck;
import com.galleza.windmoon.LocationInfo;
import com.galleza.windmoon.LoginResultEvent;
import com.galleza.windmoon.MessageDecryptor;
import com.galleza.windmoon.MethodTracer;
import com.galleza.windmoon.NetQualityMonitor;
import com.galleza.windmoon.NetQualityReport;
import com.galleza.windmoon.Packet;
import com.galleza.windmoon.PushMessageHandler;
import com.galleza.windmoon.ServerAddress;
import com.galleza.windmoon.BackupEvent;
import com.galleza.windmoon.SubscribeResultEvent;
import com.galleza.windmoon.Subscriber;
import com.galleza.windmoon.TimeoutEvent;
import com.wellara.conn.adapter.track.entity.TrackLinkCaBackup;
import com.wellara.conn.adapter.track.entity.TrackLinkCaConnBreak;
import com.wellara.conn.adapter.track.entity.TrackLinkCaConnRtt;
import com.wellara.conn.adapter.track.entity.TrackLinkCaConnect;
import com.wellara.conn.adapter.track.entity.TrackLinkCaHandshake;
import com.wellara.conn.adapter.track.entity.TrackLinkCaLogin;
import com.wellara.conn.adapter.track.entity.TrackLinkCaParseFail;
import com.wellara.conn.adapter.track.entity.TrackLinkCaSubscribe;
import com.wellara.conn.adapter.track.entity.TrackLinkCaUnsubscribe;
import com.wellara.conn.adapter.track.entity.TrackPushLinkAck;
import com.wellara.conn.adapter.track.entity.TrackPushLinkArrive;
import com.wellara.conn.adapter.track.entity.TrackPushLinkSyn;
import com.wellara.conn.core.InkeConnException;
import com.wellara.conn.core.uint.UInt16;
import com.quavatro.ingkee.tracker.Trackers;

import java.util.List;
import java.util.Optional;

/**
 * Listens to connection lifecycle events and turns each into a "quality" track record. Most
 * records snapshot NetQualityMonitor state after any new delay sample is added.
 */
public class TrackCa implements ConnectionListener {
    /**
     * These are the stat values written on every record: SUCCESS is "0" and FAILURE is "1". They
     * are the reverse of getConnStat, where "1" means connected.
     */
    public static final String SUCCESS = "0";
    public static final String FAILURE = "1";
    /**
     * This is read only by the sampled RTT branch of onUserEvent. If it is null, that record
     * leaves its location fields unset.
     */
    public static LocationInfo mLocationInfo;

    /**
     * Holds the String.hashCode of the cause last sent as a connect failure. It starts at 0, and
     * onConnectSuccess does not reset it.
     */
    private static volatile int lastCauseId = 0;// 存储上次连接失败错误id，用于过滤重复

    /**
     * Written by onExceptionCaught and read by onChannelInActive, so a break record carries the
     * most recent exception seen before it. It stays null until the first exception, and then the
     * break cause reads "unknown".
     */
    private volatile Throwable lastCause;

    /**
     * Constructing a TrackCa registers the push listener as a side effect. No ConnectionListener
     * registration happens here.
     */
    public TrackCa() {
        MethodTracer.enter(88257);
        PushMessageHandler.getInstance().setOnPushAckStatusChangedListener(new PushMessageHandler.PushListener() {
            // Task ids are joined with commas, so tasks ["a","b"] become taskid "a,b". The cause
            // passes through getCause(Throwable), so a null cause is reported as "unknown".
            @Override
            public void onSendSynResult(long uid, List<String> tasks, int stat, Throwable cause) {
                MethodTracer.enter(88251);
                TrackPushLinkSyn attachment = new TrackPushLinkSyn();
                attachment.uid = String.valueOf(uid);
                attachment.taskid = TextUtils.join(",", tasks);
                attachment.stat = String.valueOf(stat);
                attachment.cause = getCause(cause);
                Trackers.getInstance().sendTrackData(attachment, "push_link_syn", "quality", false);
                MethodTracer.exit(88251);
            }

            // Records only the uid and the joined task ids. No stat or cause is included.
            @Override
            public void onPushArrive(long uid, List<String> tasks) {
                MethodTracer.enter(88249);
                TrackPushLinkArrive attachment = new TrackPushLinkArrive();
                attachment.uid = String.valueOf(uid);
                attachment.taskid = TextUtils.join(",", tasks);
                Trackers.getInstance().sendTrackData(attachment, "push_link_arrive", "quality", false);
                MethodTracer.exit(88249);
            }

            // Same shape as the arrive record, under the event name "push_link_ack".
            @Override
            public void onRevAckResult(long uid, List<String> tasks) {
                MethodTracer.enter(88254);
                TrackPushLinkAck attachment = new TrackPushLinkAck();
                attachment.uid = String.valueOf(uid);
                attachment.taskid = TextUtils.join(",", tasks);
                Trackers.getInstance().sendTrackData(attachment, "push_link_ack", "quality", false);
                MethodTracer.exit(88254);
            }
        });
        MethodTracer.exit(88257);
    }

    /**
     * Returns "1" only when an active network exists and is connected, otherwise "0".
     * GlobalContext.getAppContext() must already be set.
     */
    private static String getConnStat() {
        MethodTracer.enter(88258);
        ConnectivityManager cm = (ConnectivityManager) GlobalContext.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        String state = info != null && info.isConnected() ? "1" : "0";
        MethodTracer.exit(88258);
        return state;
    }

    /**
     * Returns the session address of the current connection. It falls back to ServerAddress("", 0)
     * when there is no connection or when getSession returns null, because Optional.map turns a
     * null result into empty. Callers then report host "" and port "0".
     */
    private static ServerAddress getConnectedAddress() {
        MethodTracer.enter(88259);
        ServerAddress connAddress = Optional.ofNullable(ConnectionManager.getInstance().getConfig().getConnection())
                .map(Connection::getSession)
                .orElseGet(() -> {
                    MethodTracer.enter(88290);
                    ServerAddress emptyAddress = new ServerAddress("", 0);
                    MethodTracer.exit(88290);
                    return emptyAddress;
                });
        MethodTracer.exit(88259);
        return connAddress;
    }

    /**
     * For example, an IOException with message "reset" gives "java.io.IOException-reset". A
     * Throwable with a null message gives "...-null", because string concatenation prints null as
     * "null".
     */
    public static String getCause(Throwable cause) {
        MethodTracer.enter(88261);
        String text = cause == null ? "unknown" : (cause.getClass().getName() + "-" + cause.getMessage());
        MethodTracer.exit(88261);
        return text;
    }

    /**
     * The value is hex without padding or upper case, so 255 becomes "0xff" and 0 becomes "0x0".
     */
    public static String getCause(UInt16 cause) {
        MethodTracer.enter(88262);
        String text = "0x" + Integer.toHexString(cause.getValue());
        MethodTracer.exit(88262);
        return text;
    }

    public static String str(long value) {
        MethodTracer.enter(88264);
        MethodTracer.exit(88264);
        return String.valueOf(value);
    }

    public static String str(int value) {
        MethodTracer.enter(88265);
        MethodTracer.exit(88265);
        return String.valueOf(value);
    }

    /**
     * On success, the connect cost counts as one delay sample before the scores are read, so the
     * record already reflects this connect. cause is the empty string, unlike the failure path.
     */
    @Override
    public void onConnectSuccess(ServerAddress address, long cost) {
        MethodTracer.enter(88267);
        TrackLinkCaConnect connect = new TrackLinkCaConnect();
        connect.stat = SUCCESS;
        connect.host = address.host;
        connect.port = str(address.port);
        connect.cost = str(cost);
        connect.cause = "";
        connect.conn_state = getConnStat();

        // 网络质量评估增加
        NetQualityMonitor.getInstance().addReport(new TcpRttReport(cost));
        NetQualityReport netQuality = NetQualityMonitor.getInstance().getNetQuality();
        connect.net_status = netQuality.describeNetQuality();
        connect.net_score = String.valueOf(netQuality.delayCache);
        connect.stability_score = String.valueOf(netQuality.stabilityEvaluation);
        connect.wait_score = String.valueOf(NetQualityMonitor.getInstance().getScore());

        Trackers.getInstance().sendTrackData(connect, "link_ca_connect", "quality", false);
        MethodTracer.exit(88267);
    }

    @Override
    public void onUserEvent(Object evt) {
        MethodTracer.enter(88271);
        if (evt instanceof HandshakeResultEvent) {
            trackHandshake((HandshakeResultEvent) evt);
        } else if (evt instanceof LoginResultEvent) {
            trackUaLogin((LoginResultEvent) evt);
        } else if (evt instanceof MessageDecryptor.DecryptFailure) {
            MessageDecryptor.DecryptFailure failure = (MessageDecryptor.DecryptFailure) evt;
            trackMsgParseFail(failure.state, failure.cause);
        } else if (evt instanceof EncryptHandler.EncryptFailure) {
            EncryptHandler.EncryptFailure failure = (EncryptHandler.EncryptFailure) evt;
            trackMsgParseFail(failure.state, failure.cause);
        } else if (evt instanceof TimeoutEvent) {
            int eventId = ((TimeoutEvent) evt).type;
            if (eventId == 0) {
                trackHandshakeTimeout();
            } else if (eventId == 1) {
                trackUaLoginTimeout();
            } else if (eventId == 2) {
                trackSubscribeTimeout();
            }
        } else if (evt instanceof SubscribeResultEvent) {
            trackSubscribe((SubscribeResultEvent) evt);
        } else if (evt instanceof HeartbeatAck) {
            // Every RTT feeds NetQualityMonitor, even though only sampled ones are tracked.
            NetQualityMonitor.getInstance().addReport(new TcpRttReport(((HeartbeatAck) evt).delay));//统计rtt
            // Math.random() returns a value in [0, 1), so this branch runs for about 1 heartbeat
            // in 100. Only those heartbeats produce a link_ca_conn_rtt record.
            if (Math.random() <= 0.01) {//RTT 100分之1抽样率
                TrackLinkCaConnRtt caConnRtt = new TrackLinkCaConnRtt();
                caConnRtt.rtt = String.valueOf(((HeartbeatAck) evt).delay);
                // The static field is read once into a local, so the null check and the three
                // reads see the same object even if another thread replaces it.
                LocationInfo locationInfo = mLocationInfo;
                if (locationInfo != null)  {
                    caConnRtt.coutry = locationInfo.country;
                    caConnRtt.provience = locationInfo.province;
                    caConnRtt.city = locationInfo.city;
                }
                NetQualityReport netQuality = NetQualityMonitor.getInstance().getNetQuality();
                caConnRtt.net_status = netQuality.describeNetQuality();
                caConnRtt.net_score = String.valueOf(netQuality.delayCache);
                caConnRtt.stability_score = String.valueOf(netQuality.stabilityEvaluation);
                caConnRtt.wait_score = String.valueOf(NetQualityMonitor.getInstance().getScore());
                Trackers.getInstance().sendTrackData(caConnRtt, "link_ca_conn_rtt", "quality", false);
            }
        } else if (evt instanceof BackupEvent) {
            BackupEvent backupEvent = (BackupEvent) evt;
            TrackLinkCaBackup caBackup = new TrackLinkCaBackup();
            // cost takes the event's timestamp, and msg_count takes its retry count. code is "200"
            // on success and the backup address string on failure. No delay sample is added for
            // backups.
            caBackup.cost = String.valueOf(backupEvent.timestamp);
            caBackup.code = backupEvent.success ? "200" : backupEvent.address;
            caBackup.conn_state = getConnStat();
            caBackup.msg_count = String.valueOf(backupEvent.retryCount);
            Trackers.getInstance().sendTrackData(caBackup, "link_ca_backup", "quality", false);
        }
        MethodTracer.exit(88271);
    }

    /**
     * Unlike the handshake and login timeouts, this adds no delay sample to NetQualityMonitor.
     */
    private void trackSubscribeTimeout() {
        MethodTracer.enter(88273);
        ServerAddress address = getConnectedAddress();

        TrackLinkCaSubscribe subscribe = new TrackLinkCaSubscribe();
        subscribe.stat = FAILURE;
        subscribe.host = address.host;
        subscribe.port = str(address.port);
        // The cost is the fixed string "10000" rather than a measured time.
        subscribe.cost = "10000";
        subscribe.cause = "timeout";
        subscribe.conn_state = getConnStat();
        Trackers.getInstance().sendTrackData(subscribe, "link_ca_subscribe", "quality", false);
        MethodTracer.exit(88273);
    }

    /**
     * Any action other than Subscriber.SUBSCRIBE_ACTION is recorded as an unsubscribe, so both
     * record types share this path. Neither adds a delay sample. cause is evt.command rendered by
     * whichever getCause overload matches its type.
     */
    private void trackSubscribe(SubscribeResultEvent evt) {
        MethodTracer.enter(88274);
        ServerAddress address = getConnectedAddress();
        if (evt.action == Subscriber.SUBSCRIBE_ACTION) {
            TrackLinkCaSubscribe subscribe = new TrackLinkCaSubscribe();
            subscribe.stat = evt.success ? SUCCESS : FAILURE;
            subscribe.host = address.host;
            subscribe.port = str(address.port);
            subscribe.cost = str(evt.durationMillis);

            subscribe.cause = getCause(evt.command);
            subscribe.conn_state = getConnStat();
            Trackers.getInstance().sendTrackData(subscribe, "link_ca_subscribe", "quality", false);
        } else {
            TrackLinkCaUnsubscribe unsubscribe = new TrackLinkCaUnsubscribe();
            unsubscribe.stat = evt.success ? SUCCESS : FAILURE;
            unsubscribe.host = address.host;
            unsubscribe.port = str(address.port);
            unsubscribe.cost = str(evt.durationMillis);
            unsubscribe.cause = getCause(evt.command);
            unsubscribe.conn_state = getConnStat();
            Trackers.getInstance().sendTrackData(unsubscribe, "link_ca_unsubscribe", "quality", false);
        }
        MethodTracer.exit(88274);
    }

    /**
     * The handshake cost is added as a delay sample before the snapshot is taken. The result code
     * is reported in hex through getCause(UInt16), for example resCode 16 gives "0x10".
     */
    private void trackHandshake(HandshakeResultEvent evt) {
        MethodTracer.enter(88276);
        TrackLinkCaHandshake caHandshake = new TrackLinkCaHandshake();
        caHandshake.stat = evt.success ? SUCCESS : FAILURE;
        ServerAddress address = getConnectedAddress();
        caHandshake.host = address.host;
        caHandshake.port = str(address.port);
        caHandshake.cost = str(evt.cost);
        caHandshake.cause = getCause(evt.resCode);
        caHandshake.conn_state = getConnStat();
        NetQualityMonitor.getInstance().addReport(new TcpRttReport(evt.cost));
        NetQualityReport netQuality = NetQualityMonitor.getInstance().getNetQuality();
        caHandshake.net_status = netQuality.describeNetQuality();
        caHandshake.net_score = String.valueOf(netQuality.delayCache);
        caHandshake.stability_score = String.valueOf(netQuality.stabilityEvaluation);
        caHandshake.wait_score = String.valueOf(NetQualityMonitor.getInstance().getScore());
        Trackers.getInstance().sendTrackData(caHandshake, "link_ca_handshake", "quality", false);
        MethodTracer.exit(88276);
    }

    /**
     * A timeout is recorded as a 10000 ms delay sample, so each handshake timeout pulls the
     * monitor's scores toward a 10 second delay. It is still reported with the cost "10000" and
     * cause "timeout".
     */
    private void trackHandshakeTimeout() {
        MethodTracer.enter(88278);
        TrackLinkCaHandshake caHandshake = new TrackLinkCaHandshake();
        caHandshake.stat = FAILURE;
        ServerAddress address = getConnectedAddress();
        caHandshake.host = address.host;
        caHandshake.port = str(address.port);
        caHandshake.cost = "10000";
        caHandshake.cause = "timeout";
        caHandshake.conn_state = getConnStat();
        NetQualityMonitor.getInstance().addReport(new TcpRttReport(10000.0));
        NetQualityReport netQuality = NetQualityMonitor.getInstance().getNetQuality();
        caHandshake.net_status = netQuality.describeNetQuality();
        caHandshake.net_score = String.valueOf(netQuality.delayCache);
        caHandshake.stability_score = String.valueOf(netQuality.stabilityEvaluation);
        caHandshake.wait_score = String.valueOf(NetQualityMonitor.getInstance().getScore());
        Trackers.getInstance().sendTrackData(caHandshake, "link_ca_handshake", "quality", false);
        MethodTracer.exit(88278);
    }

    /**
     * Mirrors trackHandshake under "link_ca_login": the login cost becomes a delay sample, and
     * resCode is shown in hex.
     */
    private void trackUaLogin(LoginResultEvent evt) {
        MethodTracer.enter(88279);
        TrackLinkCaLogin caLogin = new TrackLinkCaLogin();
        caLogin.stat = evt.success ? SUCCESS : FAILURE;
        ServerAddress address = getConnectedAddress();
        caLogin.host = address.host;
        caLogin.port = str(address.port);
        caLogin.cost = str(evt.cost);
        caLogin.cause = getCause(evt.resCode);
        caLogin.conn_state = getConnStat();
        NetQualityMonitor.getInstance().addReport(new TcpRttReport(evt.cost));
        NetQualityReport netQuality = NetQualityMonitor.getInstance().getNetQuality();
        caLogin.net_status = netQuality.describeNetQuality();
        caLogin.net_score = String.valueOf(netQuality.delayCache);
        caLogin.stability_score = String.valueOf(netQuality.stabilityEvaluation);
        caLogin.wait_score = String.valueOf(NetQualityMonitor.getInstance().getScore());
        Trackers.getInstance().sendTrackData(caLogin, "link_ca_login", "quality", false);
        MethodTracer.exit(88279);
    }

    /**
     * Like the handshake timeout, this counts as a 10000 ms delay sample before the scores are
     * read.
     */
    private void trackUaLoginTimeout() {
        MethodTracer.enter(88280);
        TrackLinkCaLogin caLogin = new TrackLinkCaLogin();
        caLogin.stat = FAILURE;
        ServerAddress address = getConnectedAddress();
        caLogin.host = address.host;
        caLogin.port = str(address.port);
        caLogin.cost = "10000";
        caLogin.cause = "timeout";
        caLogin.conn_state = getConnStat();
        NetQualityMonitor.getInstance().addReport(new TcpRttReport(10000.0));
        NetQualityReport netQuality = NetQualityMonitor.getInstance().getNetQuality();
        caLogin.net_status = netQuality.describeNetQuality();
        caLogin.net_score = String.valueOf(netQuality.delayCache);
        caLogin.stability_score = String.valueOf(netQuality.stabilityEvaluation);
        caLogin.wait_score = String.valueOf(NetQualityMonitor.getInstance().getScore());
        Trackers.getInstance().sendTrackData(caLogin, "link_ca_login", "quality", false);
        MethodTracer.exit(88280);
    }

    /**
     * packet must be non-null with all header fields set, since each one is dereferenced. Parse
     * failures add no delay sample.
     */
    private void trackMsgParseFail(Packet packet, Throwable cause) {
        // Each header field is unwrapped with getValue() and stringified through the matching str
        // overload. The cause string comes from getCause(Throwable).
        MethodTracer.enter(88282);
        TrackLinkCaParseFail caParseFail = new TrackLinkCaParseFail();
        ServerAddress address = getConnectedAddress();
        caParseFail.host = address.host;
        caParseFail.port = str(address.port);
        caParseFail.cmd = str(packet.cmd.getValue());
        caParseFail.seq = str(packet.sequence.getValue());
        caParseFail.version = str(packet.version.getValue());
        caParseFail.rescode = str(packet.rescode.getValue());
        caParseFail.body_len = str(packet.bodyLength.getValue());
        caParseFail.cause = getCause(cause);
        caParseFail.conn_state = getConnStat();
        NetQualityReport netQuality = NetQualityMonitor.getInstance().getNetQuality();
        caParseFail.net_status = netQuality.describeNetQuality();
        caParseFail.net_score = String.valueOf(netQuality.delayCache);
        caParseFail.stability_score = String.valueOf(netQuality.stabilityEvaluation);
        caParseFail.wait_score = String.valueOf(NetQualityMonitor.getInstance().getScore());
        Trackers.getInstance().sendTrackData(caParseFail, "link_ca_parse_fail", "quality", false);
        MethodTracer.exit(88282);
    }

    /**
     * Two exception types return before any record is built. Host and port are empty because no
     * address is passed in, and no delay sample is added. For example, three failures in a row
     * with the cause "java.net.ConnectException-refused" send only the first. A different cause is
     * then sent, and after that the first cause is sent again.
     */
    @Override
    public void onConnectFailed(Throwable cause, long cost) {
        MethodTracer.enter(88284);
        if (cause instanceof InkeConnException.InvalidConnAddressException) {
            // 该异常不需要埋点和上报
            MethodTracer.exit(88284);
            return;
        } else if (cause instanceof InkeConnException.NoNetWorkException) {
            // 该异常不需要埋点和上报
            MethodTracer.exit(88284);
            return;
        }

        TrackLinkCaConnect caConnect = new TrackLinkCaConnect();
        caConnect.stat = FAILURE;
        caConnect.host = "";
        caConnect.port = "";
        caConnect.cost = str(cost);
        caConnect.cause = getCause(cause);
        caConnect.conn_state = getConnStat();
        NetQualityReport netQuality = NetQualityMonitor.getInstance().getNetQuality();
        caConnect.net_status = netQuality.describeNetQuality();
        caConnect.net_score = String.valueOf(netQuality.delayCache);
        caConnect.stability_score = String.valueOf(netQuality.stabilityEvaluation);
        caConnect.wait_score = String.valueOf(NetQualityMonitor.getInstance().getScore());
        // 相同原因的连续连接失败只上报一次
        if (shouldTrackConnectFailed(caConnect.cause)) {
            Trackers.getInstance().sendTrackData(caConnect, "link_ca_connect", "quality", false);
        }
        MethodTracer.exit(88284);
    }

    /**
     * Shutdown, channel-active, channel-read, connect-canceled and connect-start events only go to
     * ConnectionListenerDefaults. None of them builds a track record.
     */
    @Override
    public void onShutdown() {
        ConnectionListenerDefaults.logShutdown(this);
    }

    /**
     * Only stores the exception. The break record that onChannelInActive builds later reads it.
     */
    @Override
    public void onExceptionCaught(Throwable cause) {
        this.lastCause = cause;
    }

    /**
     * Uses the address of the current connection at the moment the channel goes inactive, with
     * conn fixed to "ca". The cause is the last stored exception, or "unknown" if none has been
     * stored. The scores are read without adding a sample.
     */
    @Override
    public void onChannelInActive() {
        MethodTracer.enter(88287);
        ServerAddress address = getConnectedAddress();
        TrackLinkCaConnBreak caConnBreak = new TrackLinkCaConnBreak();
        caConnBreak.host = address.host;
        caConnBreak.port = str(address.port);
        caConnBreak.conn = "ca";
        caConnBreak.cause = getCause(lastCause);
        caConnBreak.conn_state = getConnStat();
        NetQualityReport netQuality = NetQualityMonitor.getInstance().getNetQuality();
        caConnBreak.net_status = netQuality.describeNetQuality();
        caConnBreak.net_score = String.valueOf(netQuality.delayCache);
        caConnBreak.stability_score = String.valueOf(netQuality.stabilityEvaluation);
        caConnBreak.wait_score = String.valueOf(NetQualityMonitor.getInstance().getScore());
        Trackers.getInstance().sendTrackData(caConnBreak, "link_ca_conn_break", "quality", false);
        MethodTracer.exit(88287);
    }

    /**
     * Compares by String.hashCode, so two different cause strings with the same hash count as a
     * repeat. Because lastCauseId is static, the suppression is shared across all TrackCa
     * instances. The read and the write are separate steps.
     */
    static boolean shouldTrackConnectFailed(String cause) {
        MethodTracer.enter(88288);
        int currCauseId = cause.hashCode();
        if (currCauseId == lastCauseId) {
            MethodTracer.exit(88288);
            return false;
        }
        lastCauseId = currCauseId;
        MethodTracer.exit(88288);
        return true;
    }

    /**
     * Delegates to the shared logging default, and so does each callback below. TrackCa sends
     * nothing for these events.
     */
    @Override
    public void onChannelActive() {
        ConnectionListenerDefaults.logChannelActive(this);
    }

    @Override
    public void onChannelRead(Packet packet) {
        ConnectionListenerDefaults.logChannelRead(this, packet);
    }

    @Override
    public void onConnectCanceled(ServerAddress address, long duration) {
        ConnectionListenerDefaults.logConnectCanceled(this, address, duration);
    }

    @Override
    public void onConnectStart() {
        ConnectionListenerDefaults.logConnectStart(this);
    }
}
