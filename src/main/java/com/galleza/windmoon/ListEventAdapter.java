/*
 * Implements every ListEventListener callback with an empty body, so a subclass can override only
 * the events it needs.
 */
package com.galleza.windmoon;

import java.util.List;

public class ListEventAdapter implements ListEventListener {
    @Override
    public void onStringEvent(int kMode, String msg) {

    }

    @Override
    public void onListEvent(int kMode, List<EventItem> list) {

    }

    @Override
    public void onListUpdated(int kMode, List<EventItem> updated) {

    }

    @Override
    public void onListRemoved(int kMode, List<EventItem> removed) {

    }

    @Override
    public void onListBatchAdded(int kMode, List<EventItem> added) {

    }

    @Override
    public void onListBatchRemoved(int kMode, List<EventItem> removed) {

    }

    /**
     * This method, like every other one here, returns without reading its arguments, so null lists
     * or strings are accepted.
     */
    @Override
    public void onEvent(int kMode) {

    }

    @Override
    public void onValueEvent(int kMode, int value) {

    }

    @Override
    public void onMessageEvent(int kMode, String s) {

    }

    @Override
    public void onListChanged(int kMode, List<EventItem> list) {

    }

    @Override
    public void onIntRangeChanged(int kMode, int range) {

    }

    @Override
    public void onListRangeChanged(int kMode, List<EventItem> list) {

    }

    @Override
    public void onChange(int kMode, List<EventItem> list) {

    }

    /**
     * This callback also takes an int and a list, but its parameters are named what and codes; it
     * ignores both.
     */
    @Override
    public void onServiceConnected(int what, List<EventItem> codes) {

    }
}
