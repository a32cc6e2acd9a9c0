/*
 * Stamps every Packet written through this Netty outbound handler with two keys in its extraJson
 * text: an "xid" from a counter shared by all handler instances, and a "max-id" delivered by the
 * id supplier's subscription. Other message types pass through untouched, and every message is
 * forwarded to the next handler afterwards. Both helpers parse the current extraJson, starting a
 * fresh object when it is null or empty, add one key and write the JSON text back. On a parse
 * failure they log it and leave the field as it was.
 */
package com.galleza.windmoon;

import android.text.TextUtils;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 请求唯一id管理
 **/
public class layoutChunk extends ChannelOutboundHandlerAdapter implements updateLayoutStateToFillStart {
    private volatile isAutoMeasureEnabled idSupplier;
    /**
     * Static, so one sequence runs across every handler instance and channel in the process.
     */
    private static AtomicInteger xidCounter = new AtomicInteger(0);

    public layoutChunk(isAutoMeasureEnabled idSupplier) {
        this.idSupplier = idSupplier;
    }

    @Override
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {

        if (msg instanceof Packet) {
            Packet updateLayoutState = (Packet) msg;
            addMaxId(updateLayoutState);
            handleMessage(updateLayoutState);
        }
        super.write(ctx, msg, promise);
    }

    public void addMaxId(Packet updateLayoutState) {
        // The key is added only when the subscription emits. The callback rereads extraJson at
        // that moment, so it keeps whatever keys are already there.
        idSupplier.getMaxId().subscribe((maxPushId) -> {
            try {
                String onChange = updateLayoutState.extraJson;
                JSONObject jsonObject;
                if (TextUtils.isEmpty(onChange)) {
                    jsonObject = new JSONObject();
                } else {
                    jsonObject = new JSONObject(onChange);
                }
                jsonObject.put("max-id", maxPushId);

                updateLayoutState.extraJson = jsonObject.toString();

            } catch (Exception e) {
                ConnLog.logError("UniqueOutboundHandler", "添加max-id发生异常", e);
            }

        });
    }

    public void handleMessage(Packet updateLayoutState) {

        try {
            String onChange = updateLayoutState.extraJson;
            JSONObject jsonObject;
            if (TextUtils.isEmpty(onChange)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(onChange);
            }

            int id = xidCounter.incrementAndGet();
            // After Integer.MAX_VALUE the increment wraps to a negative value. The counter is then
            // reset and the next id becomes 1, so ids handed out stay positive.
            if (id < 0) {
                xidCounter.getAndSet(0);
                id = xidCounter.incrementAndGet();
            }
            jsonObject.put("xid", id);

            updateLayoutState.extraJson = jsonObject.toString();
        } catch (Exception e) {
            ConnLog.logError("UniqueOutboundHandler", "添加xid发生异常", e);
        }
    }

}
