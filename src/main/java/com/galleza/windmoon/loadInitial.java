/*
 * Static entry points over the ConnFacade singleton. start builds the connection with the
 * product's order, a parameter supplier, a logger and a tracking listener, then starts the config
 * refresher for the same product. The other methods each forward one call to the facade or its
 * config. contains and handleMessage(String) drop null or empty ids before they reach the facade.
 */
package com.galleza.windmoon;

import android.app.Application;
import android.text.TextUtils;

import com.wellara.conn.adapter.track.TrackCa;

import org.json.JSONObject;

public class loadInitial {
    public static void start(
            Application context,
            long productId,
            final String applicationUid) {
        GlobalContext.setContext(context);

        // The params lambda is stored here, not called. Atom params are therefore serialized to
        // JSON each time the facade invokes it, rather than fixed at start.
        ConnFacade.getInstance()
                .createBuilder()
                .setOrder(validateChildOrder.fromLong(productId))
                .setParams(() -> AtomManager.getInstance().getAtomParams().toJson())
                .setScroller(new AppConnectionLogger())
                .addListener(new TrackCa())
                .build(context);

        ConnConfigRefresher.getInstance().start(context, applicationUid, productId);
    }

    public static void handleMessage(long seqId) {
        // seqId is narrowed to int, which keeps only its low 32 bits: 4294967297L becomes 1. The
        // current wall-clock time in milliseconds is passed along with it.
        ConnFacade.getInstance().getConfig().start(new HandshakeChallenge((int) seqId, System.currentTimeMillis()));
    }

    public static void reset() {
        ConnFacade.getInstance().getConfig().stop();
    }

    /**
     * Settings are fixed: retries on (5, 1 s apart), a 3 s reply timeout, with recyclerView as the
     * reply handler.
     */
    public static void startAnimation(JSONObject data, ResponseHandler recyclerView) {
        MessageRequest change = MessageRequest
                .builder(Commands.CMD_SYNC_REQ, data)
                .setCallback(recyclerView)
                .build();
        change.retryEnabled = true;
        change.timeoutSeconds = 3;
        change.retries = 5;
        change.retryDelaySeconds = 1;
        ConnFacade.getInstance().setCallback(change);
    }

    /**
     * 设置自定义的回调事件
     *
     * @param msgId       msgId
     * @param funcName    funcName
     * @param scrollToPositionWithOffset scrollToPositionWithOffset
     */
    public static void registerCallback(String msgId, String funcName, MessageHandler scrollToPositionWithOffset) {
        // Passes the three arguments straight to the facade's sendMessage, with no checks here.
        ConnFacade.getInstance().sendMessage(msgId, funcName, scrollToPositionWithOffset);
    }

    /**
     * 取消自定义的回调事件
     *
     * @param scrollToPositionWithOffset scrollToPositionWithOffset
     */
    public static void unregisterCallback(MessageHandler scrollToPositionWithOffset) {
        ConnFacade.getInstance().register(scrollToPositionWithOffset);
    }

    public static boolean contains(String messageProtocolContainer) {
        // Null or empty names return false without reaching the facade. Otherwise the result is
        // whatever addChannel reports.
        if (TextUtils.isEmpty(messageProtocolContainer)) {
            return false;
        }
        return ConnFacade.getInstance().addChannel(messageProtocolContainer);
    }

    public static void handleMessage(String xid) {
        // Null or empty ids are ignored.
        if (TextUtils.isEmpty(xid)) {
            return;
        }
        ConnFacade.getInstance().removeChannel(xid);
    }

    public static void remove(String xId) {
        // Unlike handleMessage(String), there is no empty check here, so a null or empty id goes
        // straight to syncHistory.
        ConnFacade.getInstance().syncHistory(xId);
    }
}
