/*
 * Routes incoming packets to registered handlers. dispatch hands the packet text to
 * ConnUtils.parseAndDispatch. Each JSONObject that call yields is checked by the caller's
 * validator and, if accepted, offered to every registered MessageTypeRoute together with its event
 * name and message array. All routes live in one process-wide instance.
 */
package com.galleza.windmoon;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageCenter {

    private static final MessageCenter instance;

    /**
     * Copy-on-write, so dispatch loops iterate a snapshot and may run while routes are added or
     * removed.
     */
    private List<MessageTypeRoute> listeners;

    static {
        MethodCollector.i(41466);
        instance = new MessageCenter();
        MethodCollector.o(41466);
    }

    private MessageCenter() {
        MethodCollector.i(41459);
        listeners = new CopyOnWriteArrayList<>();
        MethodCollector.o(41459);
    }

    public static MessageCenter getInstance() {
        return instance;
    }

    /**
     * 添加消息监听器
     * @param listener MessageListener
     */
    public void addListener(String contract, String mg, MessageHandler listener) {
        MethodCollector.i(41460);
        listeners.add(new MessageTypeRoute(contract, mg, listener));
        MethodCollector.o(41460);
    }

    /**
     * Matches handlers by identity. Because the loop walks a snapshot, removing inside it throws
     * no ConcurrentModificationException, and every route registered with this handler is removed.
     */
    public void removeListener(MessageHandler lister) {
        MethodCollector.i(41461);
        for (MessageTypeRoute entry : listeners) {
            if (entry.handler == lister)
                listeners.remove(entry);
        }
        MethodCollector.o(41461);
    }

    public final void dispatch(final Packet data, final ValueValidator<JSONObject> validator) {
        MethodCollector.i(41462);
        ConnUtils.parseAndDispatch(data.text, (json) -> {
            validateAndNotify(validator, json);
        });
        MethodCollector.o(41462);
    }

    private void validateAndNotify(final ValueValidator<JSONObject> validator, JSONObject json) {
        MethodCollector.i(41465);
        if (validator.isValid(json)) {
            notifyListeners(json);
        } else {
            Logger.logInfo("MsgCenter", "发现gid不一致的消息");
        }
        MethodCollector.o(41465);
    }

    private void notifyListeners(final JSONObject json) {
        MethodCollector.i(41463);
        final String ev = getEvent(json);
        // The event name and the ms array are read once and shared by all routes; ms is null when
        // it is absent or not an array.
        final JSONArray messages = json.optJSONArray("ms");
        for (MessageTypeRoute entry : listeners) {
            entry.dispatch(ev, messages, json);
        }
        MethodCollector.o(41463);
    }

    private static String getEvent(JSONObject json) {
        MethodCollector.i(41464);
        // A missing b yields an empty event, as does a b without ev, since optString defaults to
        // an empty string.
        JSONObject b = json.optJSONObject("b");
        if (b == null) {
            MethodCollector.o(41464);
            return "";
        }
        String s = b.optString("ev");
        MethodCollector.o(41464);
        return s;
    }

}
