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
        getItemViewType.handleMessage().init(context);

        // The info supplier is a lambda, so the state is read each time it is called, not once at
        // start.
        predictiveItemAnimationsEnabled.getInstance()
                .configure()
                .setProduct(validateChildOrder.fromLong(productId))
                .setInfoSupplier(() -> onAttachedToRecyclerView.getInstance().getState().handleMessage().toJson())
                .setParams(new PercentRelativeLayout$LayoutParams())
                .setTracker(new TrackCa())
                .start(context);

        PercentRelativeLayout.getInstance().start(context, applicationUid, productId);
    }

    public static void handleMessage(long seqId) {
        predictiveItemAnimationsEnabled.getInstance().getSequence().handleMessage(LinearLayoutManager$SavedState.valueOf(seqId));
    }

    public static void reset() {
        predictiveItemAnimationsEnabled.getInstance().getSequence().reset();
    }

    /**
     * Settings are fixed: enabled, priority 3, level 1, with recyclerView as the view.
     */
    public static void startAnimation(JSONObject data, RecyclerView recyclerView) {
        animateChange change = animateChange
                .create(computeVerticalScrollOffset.DEFAULT_TYPE, data)
                .setEnabled(true)
                .setPriority(3)
                .handleMessage(5)
                .setLevel(1)
                .setView(recyclerView)
                .build();
        predictiveItemAnimationsEnabled.getInstance().setCallback(change);
    }

    /**
     * 设置自定义的回调事件
     *
     * @param msgId       msgId
     * @param funcName    funcName
     * @param scrollToPositionWithOffset scrollToPositionWithOffset
     */
    public static void registerCallback(String msgId, String funcName, scrollToPositionWithOffset scrollToPositionWithOffset) {
        predictiveItemAnimationsEnabled.getInstance().sendMessage(msgId, funcName, scrollToPositionWithOffset);
    }

    /**
     * 取消自定义的回调事件
     *
     * @param scrollToPositionWithOffset scrollToPositionWithOffset
     */
    public static void unregisterCallback(scrollToPositionWithOffset scrollToPositionWithOffset) {
        predictiveItemAnimationsEnabled.getInstance().register(scrollToPositionWithOffset);
    }

    public static boolean contains(String messageProtocolContainer) {
        // Null or empty names return false without touching the shared instance.
        if (TextUtils.isEmpty(messageProtocolContainer)) {
            return false;
        }
        return predictiveItemAnimationsEnabled.getInstance().addChannel(messageProtocolContainer);
    }

    public static void handleMessage(String xid) {
        // Null or empty xids are ignored.
        if (TextUtils.isEmpty(xid)) {
            return;
        }
        predictiveItemAnimationsEnabled.getInstance().handleMessage(xid);
    }

    public static void remove(String xId) {
        // Unlike handleMessage(String), there is no empty check; xId is passed on as given.
        predictiveItemAnimationsEnabled.getInstance().syncHistory(xId);
    }
}
