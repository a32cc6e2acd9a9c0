/*
 * Holds one log entry. The constructor stores tag, prefix and stack depth and immediately captures
 * the time, thread, process and the file and line of one stack frame. append collects message
 * text. getHeader, getMessage and toString format that same state, and toString joins header and
 * message. The caller information therefore reflects where the record was built, not where it is
 * printed.
 */
package com.galleza.windmoon;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LogRecord {
    /**
     * Accumulates whatever append is given, in call order.
     */
    private final StringBuilder messages;
    /**
     * Picks which element of the current thread's stack trace supplies fileName and lineNumber.
     */
    private int frameIndex;
    private int lineNumber;
    private int processId;
    /**
     * Used only as the argument to ThreadNames.getName when the header is built.
     */
    private int stackDepth;
    private long timestamp;
    private long threadId;
    private String tag;
    private String prefix;
    private String fileName;

    LogRecord(int frameIndex, String tag, int stackDepth, String prefix) {
        MethodTrace.enter(57434);
        // These defaults are overwritten below, except that prefix stays "HA" when the prefix
        // argument is null.
        this.tag = null;
        this.prefix = "HA";
        this.stackDepth = 0;
        this.timestamp = 0;
        this.threadId = 0;
        this.frameIndex = 0;
        this.messages = new StringBuilder();
        this.frameIndex = frameIndex;
        this.tag = tag;
        this.stackDepth = stackDepth;
        if (prefix != null) {
            this.prefix = prefix;
        }
        // Adding or removing a call between the logging call and captureCallerInfo shifts which
        // frame frameIndex points at.
        captureCallerInfo();
        MethodTrace.exit(57434);
    }

    /**
     * Returns this so calls can chain. A null content is appended as the text "null".
     */
    public <T> LogRecord append(T content) {
        MethodTrace.enter(57437);
        this.messages.append(content);
        MethodTrace.exit(57437);
        return this;
    }

    // Records time, thread, process and the source position of the stack frame at frameIndex.
    private LogRecord captureCallerInfo() {
        MethodTrace.enter(57435);
        this.timestamp = System.currentTimeMillis();
        Thread currentThread = Thread.currentThread();
        this.threadId = currentThread.getId();
        this.processId = android.os.Process.myPid();
        StackTraceElement[] callstack = currentThread.getStackTrace();
        // A frameIndex past the end of the trace leaves fileName null and lineNumber 0, which the
        // header prints as "null:0".
        if (callstack.length > this.frameIndex) {
            StackTraceElement element = callstack[this.frameIndex];
            this.fileName = element.getFileName();
            this.lineNumber = element.getLineNumber();
        }
        MethodTrace.exit(57435);
        return this;
    }

    private StringBuilder appendHeader(StringBuilder builder) {
        MethodTrace.enter(57441);
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(Long.valueOf(this.timestamp));
        builder.append('[').append(date);
        String name = ThreadNames.getName(this.stackDepth);
        builder.append(' ').append(name);
        builder.append('/').append(this.tag);
        builder.append('/').append(this.prefix);
        builder.append(' ').append(this.processId).append(':').append(this.threadId);
        builder.append(' ').append(this.fileName).append(':').append(this.lineNumber).append(']');
        MethodTrace.exit(57441);
        return builder;
    }

    public String getHeader() {
        MethodTrace.enter(57438);
        StringBuilder builder = new StringBuilder();
        appendHeader(builder);
        String toString = builder.toString();
        MethodTrace.exit(57438);
        return toString;
    }

    private StringBuilder appendMessage(StringBuilder builder) {
        MethodTrace.enter(57444);
        // The leading space separates the message from the header in toString, and getMessage
        // keeps it too.
        builder.append(' ').append(this.messages.toString());
        MethodTrace.exit(57444);
        return builder;
    }

    public String getMessage() {
        MethodTrace.enter(57442);
        StringBuilder builder = new StringBuilder();
        appendMessage(builder);
        String toString = builder.toString();
        MethodTrace.exit(57442);
        return toString;
    }

    @Override
    public String toString() {
        MethodTrace.enter(57445);
        // 4096 is only the starting capacity, and longer entries still grow the builder.
        StringBuilder builder = new StringBuilder(4096);
        appendHeader(builder);
        appendMessage(builder);
        String toString = builder.toString();
        MethodTrace.exit(57445);
        return toString;
    }
}
