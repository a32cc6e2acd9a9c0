package com.galleza.windmoon;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each JSON message read on the long connection to the handlers registered for its event
 * name ("b"."ev") and message type ("tp" of each entry of "ms"); "*" matches any.
 */
public final class MsgDispatcher implements ConnectionListener {
    private static final MsgDispatcher INSTANCE = new MsgDispatcher();

    private final List<MessageTypeRoute> routes = new CopyOnWriteArrayList<>();

    public static MsgDispatcher getInstance() {
        return INSTANCE;
    }

    public void addListener(String event, String type, MessageHandler handler) {
        routes.add(new MessageTypeRoute(event, type, handler));
    }

    public void removeListener(MessageHandler handler) {
        for (MessageTypeRoute route : routes) {
            if (route.handler == handler) {
                routes.remove(route);
            }
        }
    }

    @Override
    public void onChannelRead(Packet packet) {
        if (!packet.text.startsWith("{") && !packet.text.startsWith("[")) {
            return;
        }
        ConnUtils.parseAndDispatch(packet.text, message -> {
            JSONObject b = message.optJSONObject("b");
            String event = b == null ? "" : b.optString("ev");
            for (MessageTypeRoute route : routes) {
                route.dispatch(event, message.optJSONArray("ms"), message);
            }
        });
    }
}
