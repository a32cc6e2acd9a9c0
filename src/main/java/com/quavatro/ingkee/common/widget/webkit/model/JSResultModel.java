package com.quavatro.ingkee.common.widget.webkit.model;

/** An answer to the page: its action and a result code with a message. */
public class JSResultModel {
    public String action;
    public JSResultData data;

    public static class JSResultData {
        public int code;
        public String message;
    }
}
