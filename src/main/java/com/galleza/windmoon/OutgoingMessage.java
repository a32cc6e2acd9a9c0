/*
 * Bundles one JSON payload for a connection with its send settings. Callers start from builder(),
 * override defaults through chained setters, and call build(), which copies the builder's current
 * values into a new OutgoingMessage. Every field except listener is final after that.
 */
package com.galleza.windmoon;

import com.wellara.conn.core.uint.UInt16;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 消息发送关键参数, 用 Builder 进行管理
 */
public class OutgoingMessage {
    // 消息
    public final JSONObject json;
    // 连接id
    public final UInt16 connId;
    /**
     * Volatile and not final, so the listener can be swapped after build and other threads see the
     * new one on their next read.
     */
    public volatile MessageListener listener;
    // 业务标记
    public final String tag;
    // 优先级
    public final int priority;
    // 是否需要ack
    public final boolean ackRequired;

    // 重传次数
    public final int retries;

    // 超时时间
    public final int timeoutMillis;

    OutgoingMessage(UInt16 connId, JSONObject json, MessageListener listener, String businessTag, int priority, boolean ackRequired, int retries, int timeoutMillis) {
        this.json = json;
        this.connId = connId;
        this.listener = listener;
        this.tag = businessTag;
        this.priority = priority;
        this.ackRequired = ackRequired;
        this.retries = retries;
        this.timeoutMillis = timeoutMillis;
    }

    public static ConnMessageBuilder builder(UInt16 connId, JSONObject json) {
        MethodTrace.begin(42027);
        ConnMessageBuilder builder = new ConnMessageBuilder(connId, json);
        MethodTrace.end(42027);
        return builder;
    }

    /**
     * 消息构建
     */
    public static class ConnMessageBuilder {
        /**
         * Static, so every builder in the process draws from one counter and tags stay distinct
         * across threads.
         */
        private static final AtomicInteger counter;

        static {
            MethodTrace.begin(42025);
            counter = new AtomicInteger(0);
            MethodTrace.end(42025);
        }

        // 连接id
        private final UInt16 connId;
        // 消息
        private final JSONObject json;

        private boolean ackRequired;
        private int retries;
        private int timeoutMillis;
        private int priority;
        private String tag;
        private MessageListener listener;

        /**
         * Package-private, so outside the package builder() is the way in.
         */
        ConnMessageBuilder(UInt16 connId, JSONObject json) {
            MethodTrace.begin(42023);
            // These values apply whenever the matching setter is never called; the tag has no
            // setter, so it is always the generated one.
            this.ackRequired = false;
            this.retries = 3;
            this.timeoutMillis = 1;
            this.priority = 3;
            this.tag = nextTag();
            this.listener = MessageListener.DEFAULT;
            this.connId = connId;
            this.json = json;
            MethodTrace.end(42023);
        }

        private String nextTag() {
            MethodTrace.begin(42022);
            // getAndIncrement returns the old value before bumping it, so the first builder gets
            // conn-msg-0, the next conn-msg-1, and so on.
            String tag = "conn-msg-" + counter.getAndIncrement();
            MethodTrace.end(42022);
            return tag;
        }

        public ConnMessageBuilder ackRequired(boolean ackRequired) {
            this.ackRequired = ackRequired;
            return this;
        }

        public ConnMessageBuilder retries(int retries) {
            this.retries = retries;
            return this;
        }

        public ConnMessageBuilder timeoutMillis(int timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        public ConnMessageBuilder priority(int priority) {
            this.priority = priority;
            return this;
        }

        public ConnMessageBuilder listener(MessageListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call makes a new message from the current fields, so one builder can produce
         * several messages that share the same tag.
         */
        public OutgoingMessage build() {
            MethodTrace.begin(42024);
            OutgoingMessage connMessage = new OutgoingMessage(connId, json, listener, tag, priority, ackRequired, retries, timeoutMillis);
            MethodTrace.end(42024);
            return connMessage;
        }
    }
}
