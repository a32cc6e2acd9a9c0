package com.galleza.windmoon;

import com.wellara.conn.core.uint.UInt16;

import org.json.JSONObject;

/**
 * A request for MessageSender: the command and JSON to send, the id its reply is matched by,
 * where the outcome goes, and optionally a reply timeout and retries (seconds).
 */
public class MessageCallback {
    public final UInt16 connId;
    public final JSONObject json;
    public final String messageId;
    public ResponseHandler responseHandler;
    public int timeoutSeconds;
    public boolean retryEnabled;
    public int retryDelaySeconds;
    public int retries;

    public MessageCallback(UInt16 connId, JSONObject json, String messageId, ResponseHandler responseHandler) {
        this.connId = connId;
        this.json = json;
        this.messageId = messageId;
        this.responseHandler = responseHandler;
    }
}
