/*
 * Handles push packets and push-ack responses arriving on a connection. Each push packet is parsed
 * into JSON messages. Messages that don't ask for an ack are published to EventPublisher at once.
 * Messages flagged needack are held in ackTasks by taskid while an ack packet listing those ids is
 * written back. When the server's ack response names a held id, that message is removed and
 * published, so needack messages reach EventPublisher only after the round trip. The single
 * instance is built in the static block, and setChannel must come before any needack push or ack
 * response, since channel is read on those paths.
 */
package com.galleza.windmoon;

import android.text.TextUtils;

import com.wellara.conn.core.uint.UInt16;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageHandler implements ConnectionListener {

    private static PushMessageHandler instance;
    /**
     * volatile so that a listener set on one thread is seen by the thread handling packets.
     */
    private volatile PushListener pushListener;

    static {
        Tracer.enter(42303);
        instance = new PushMessageHandler();
        Tracer.exit(42303);
    }

    public static PushMessageHandler getInstance() {
        return instance;
    }

    private Connection channel;

    /**
     * Messages waiting for the server's ack response, keyed by taskid. Entries leave this map when
     * that response arrives, when the ack send fails, or when a new connection starts.
     */
    private Map<String, JSONObject> ackTasks = new ConcurrentHashMap<>();

    private PushMessageHandler() {
        Tracer.enter(42294);
        Tracer.exit(42294);
    }

    public PushMessageHandler setChannel(Connection channel) {
        this.channel = channel;
        return this;
    }

    /**
     * set OnPushAckStatusChangedListener
     */
    public void setOnPushAckStatusChangedListener(PushListener pushListener) {
        this.pushListener = pushListener;
    }

    @Override
    public void onChannelRead(Packet packet) {
        Tracer.enter(42295);
        if (Commands.CMD_PUSH.equals(packet.cmd)) {
            ConnLog.logWarning("Push", "收到推送消息~");
            // For any rescode other than 1, needack is never checked, and every parsed message is
            // published straight away.
            if (!UInt16.of(1).equals(packet.rescode)) {
                ConnUtils.parseAndDispatch(packet.text, callback -> {
                    Tracer.enter(42302);
                    EventPublisher.getInstance().publish(callback);
                    Tracer.exit(42302);
                });
                Tracer.exit(42295);
                return;
            }
            // Holds only this packet's ids. collectNeedAck fills it and also records each message
            // in ackTasks.
            List<String> needAckList = new ArrayList<>();
            ConnUtils.parseAndDispatch(packet.text, m -> collectNeedAck(needAckList, m));
            if (!needAckList.isEmpty()) {
                ConnLog.logWarning("Push", "needAckList = " + needAckList.toString());
                if (pushListener != null) {
                    pushListener.onPushArrive(channel.getUserSession().uid, needAckList);
                }
                // For example, ids "a" and "b" give [{"taskid":"a"},{"taskid":"b"}].
                String synContent = buildAckPayload(needAckList);
                // The ack goes out as a CMD_CONFIG_REQ packet with rescode 1, reusing the push
                // packet's sequence number.
                Packet ackPacket = channel.newPacket(Commands.CMD_CONFIG_REQ);
                ackPacket.rescode = UInt16.of(1);
                ackPacket.sequence = packet.sequence;
                ackPacket.body = ConnUtils.encodeUtf8(synContent);
                channel.writePacket(ackPacket, new Connection.SendCallback() {
                    @Override
                    public void onSuccess() {
                        Tracer.enter(42267);
                        ConnLog.logInfo("Push", "推送ACK消息发送完成");
                        if (pushListener != null) {
                            pushListener.onSendSynResult(channel.getUserSession().uid, needAckList, 0, null);
                        }
                        Tracer.exit(42267);
                    }

                    @Override
                    public void onFailure(int code, Throwable throwable) {
                        Tracer.enter(42265);
                        ConnLog.logError("Push", "推送ACK消息发送失败，code: " + code, throwable);
                        // A failed send drops the held messages without publishing them, so they
                        // reach EventPublisher only if they are pushed again.
                        for (String taskId : needAckList) {
                            ackTasks.remove(taskId);
                        }
                        if (pushListener != null) {
                            pushListener.onSendSynResult(channel.getUserSession().uid, needAckList, 1, throwable);
                        }
                        Tracer.exit(42265);
                    }
                });
            }
        } else if (Commands.CMD_ACK_REQ.equals(packet.cmd)) {
            List<String> taskList = new ArrayList<>();
            // Every taskid in the response is reported to the listener, even ids never held here.
            // Only held ones are published.
            ConnUtils.parseAndDispatch(packet.text, m -> collectAckResult(taskList, m));
            ConnLog.logWarning("Push", "收到推送ACK响应，taskList = " + taskList.toString());
            if (pushListener != null) {
                pushListener.onRevAckResult(channel.getUserSession().uid, taskList);
            }
        }
        Tracer.exit(42295);
    }

    private void collectNeedAck(List<String> needAckList, JSONObject m) {
        Tracer.enter(42300);
        // A message is held only when needack is true; a missing flag counts as false.
        if (!m.optBoolean("needack", false)) {
            EventPublisher.getInstance().publish(m);
            Tracer.exit(42300);
            return;
        }
        String taskId = m.optString("taskid");
        // A needack message with an empty or missing taskid is neither held nor published, so it
        // goes nowhere.
        if (!TextUtils.isEmpty(taskId)) {
            needAckList.add(taskId);
            ackTasks.put(taskId, m);
        }
        Tracer.exit(42300);
    }

    private void collectAckResult(List<String> taskList, JSONObject m) {
        Tracer.enter(42298);
        String taskId = m.optString("taskid");
        if (!TextUtils.isEmpty(taskId)) {
            taskList.add(taskId);
            // remove takes the message out of the map, so each held message is published once; a
            // repeated response for the same id only adds to taskList.
            if (ackTasks.containsKey(taskId)) {
                JSONObject ackTask = ackTasks.remove(taskId);
                EventPublisher.getInstance().publish(ackTask);
            }
        }
        Tracer.exit(42298);
    }

    private String buildAckPayload(Iterable<String> ackFlow) {
        Tracer.enter(42296);
        JSONArray array = new JSONArray();
        for (String taskId : ackFlow) {
            try {
                JSONObject task = new JSONObject();
                task.put("taskid", taskId);
                array.put(task);
            } catch (JSONException e) {
                // put with a fixed non-null key and a String value is not expected to throw, so
                // the checked exception is rethrown unchecked.
                RuntimeException runtimeException = new RuntimeException("impossible", e);
                Tracer.exit(42296);
                throw runtimeException;
            }
        }
        String s = array.toString();
        Tracer.exit(42296);
        return s;
    }

    @Override
    public void onConnectStart() {
        Tracer.enter(42297);
        // A new connection discards messages still waiting for an ack from the previous one.
        ackTasks.clear();
        Tracer.exit(42297);
    }

    /**
     * This and the remaining connection callbacks only forward to the shared logging defaults.
     */
    @Override
    public void onChannelActive() {
        ConnectionListenerDefaults.logChannelActive(this);
    }

    @Override
    public void onChannelInActive() {
        ConnectionListenerDefaults.logChannelInactive(this);
    }

    @Override
    public void onConnectCanceled(ServerAddress serverAddress, long l) {
        ConnectionListenerDefaults.logConnectCanceled(this, serverAddress, l);
    }

    @Override
    public void onConnectFailed(Throwable throwable, long l) {
        ConnectionListenerDefaults.logConnectFailure(this, throwable, l);
    }

    @Override
    public void onConnectSuccess(ServerAddress serverAddress, long l) {
        ConnectionListenerDefaults.logConnectSuccess(this, serverAddress, l);
    }

    @Override
    public void onExceptionCaught(Throwable throwable) {
        ConnectionListenerDefaults.logExceptionCaught(this, throwable);
    }

    @Override
    public void onShutdown() {
        ConnectionListenerDefaults.logShutdown(this);
    }

    @Override
    public void onUserEvent(Object evt) {
        ConnectionListenerDefaults.logUserEvent(this, evt);
    }

    /**
     * a listener for Push ACK status
     *
     * <p>1.推送消息到达通知</p>
     * <p>2.对应消息发送ACK消息发送结果通知</p>
     * <p>3.对应消息的ACK结果通知</p>
     *
     * @see #onPushArrive(long, List)
     * @see #onSendSynResult(long, List, int, Throwable)
     * @see #onRevAckResult(long, List)
     */
    public interface PushListener {

        /**
         * 当前登录用户收到一组推送消息回调
         *
         * @param uid         用户id
         * @param taskIdFlow  taskid集合
         */
        void onPushArrive(long uid, List<String> taskIdFlow);

        /**
         * 推送消息ACK消息回执结果
         *
         * @param uid         用户id
         * @param taskIdFlow  taskid集合
         * @param resultCode  发送结果：0-成功 1-失败
         * @param cause       如果失败，失败原因
         */
        void onSendSynResult(long uid, List<String> taskIdFlow, int resultCode, Throwable cause);

        /**
         * 推送消息ACK确认结果
         *
         * @param uid         用户id
         * @param taskIdFlow  taskid集合
         */
        void onRevAckResult(long uid, List<String> taskIdFlow);
    }
}
