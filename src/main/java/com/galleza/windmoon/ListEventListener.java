package com.galleza.windmoon;

import java.util.List;

/** Events of one mode (kMode): text, values and item lists added, updated, removed or changed (ListEventAdapter ignores them all). */
public interface ListEventListener {
    void onStringEvent(int kMode, String msg);
    void onListEvent(int kMode, List<EventItem> list);
    void onListUpdated(int kMode, List<EventItem> updated);
    void onListRemoved(int kMode, List<EventItem> removed);
    void onListBatchAdded(int kMode, List<EventItem> added);
    void onListBatchRemoved(int kMode, List<EventItem> removed);
    void onEvent(int kMode);
    void onValueEvent(int kMode, int value);
    void onMessageEvent(int kMode, String s);
    void onListChanged(int kMode, List<EventItem> list);
    void onIntRangeChanged(int kMode, int range);
    void onListRangeChanged(int kMode, List<EventItem> list);
    void onChange(int kMode, List<EventItem> list);
    void onServiceConnected(int what, List<EventItem> codes);

    /** One item of an event's list. */
    interface EventItem {
    }
}
