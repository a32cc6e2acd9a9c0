package com.galleza.windmoon;

import org.json.JSONObject;

import java.util.function.Predicate;

/**
 * The server's logout push: the account signed in elsewhere. Each message of it that belongs to
 * this connection (its gid) is posted on the app's event bus.
 */
public final class ConflictHandler {
    private static final ConflictHandler INSTANCE = new ConflictHandler();

    public static ConflictHandler getInstance() {
        return INSTANCE;
    }

    public void handle(Packet packet, Predicate<JSONObject> ownMessage) {
        if (!Commands.CMD_LOGOUT_RES.equals(packet.cmd)) {
            return;
        }
        ConnUtils.parseAndDispatch(packet.text, message -> {
            if (ownMessage.test(message)) {
                EventDispatcher.getInstance().post(message);
            }
        });
    }
}
