package com.galleza.windmoon;

import com.wellara.conn.core.uint.UInt16;

import org.json.JSONObject;

import java.util.UUID;

/**
 * A request for MessageSender: the command and JSON to send, the id its reply is matched by,
 * where the outcome goes, and optionally a reply timeout and retries (seconds).
 */
public class MessageRequest {
    public final UInt16 connId;
    public final JSONObject json;
    public final String messageId;
    public ResponseHandler responseHandler;
    public int timeoutSeconds;
    public boolean retryEnabled;
    public int retryDelaySeconds;
    public int retries;

    public MessageRequest(UInt16 connId, JSONObject json, String messageId, ResponseHandler responseHandler) {
        this.connId = connId;
        this.json = json;
        this.messageId = messageId;
        this.responseHandler = responseHandler;
    }

    /** A request of cmd with json; one with a callback gets an id, so its reply can be matched. */
    public static Builder builder(UInt16 cmd, JSONObject json) {
        return new Builder(cmd, json);
    }

    public static final class Builder {
        private final UInt16 cmd;
        private final JSONObject json;
        private ResponseHandler callback;

        private Builder(UInt16 cmd, JSONObject json) {
            this.cmd = cmd;
            this.json = json;
        }

        public Builder setCallback(ResponseHandler callback) {
            this.callback = callback;
            return this;
        }

        public MessageRequest build() {
            if (callback != null) {
                return new MessageRequest(cmd, json, UUID.randomUUID().toString(), callback);
            }
            return new MessageRequest(cmd, json, "", new ResponseHandler() {
                @Override
                public void onFailure(int errorCode, Throwable error) {
                    Logger.logDebug("SendEx", "send failed: " + errorCode);
                }

                @Override
                public void onResult(JSONObject result) {
                }
            });
        }
    }
}
