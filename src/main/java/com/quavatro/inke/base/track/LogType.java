package com.quavatro.inke.base.track;

/** Event type of a track event; getName gives the md_etype value sent with it. */
public enum LogType {
    Click("click"),
    Action("action"),
    Quality("quality"),
    Basic("basic"),
    Visit("visit");

    private final String value;

    LogType(String value) {
        this.value = value;
    }

    public static String getName(LogType type) {
        return type.value;
    }
}
