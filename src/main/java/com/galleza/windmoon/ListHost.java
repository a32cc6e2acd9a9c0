/*
 * Contract for a host that exposes a ListView, reports readiness, accepts data-change notices and
 * can be reset.
 */
package com.galleza.windmoon;

import android.widget.ListView;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface ListHost {
    void notifyDataChanged();

    boolean isReady();

    ListView getListView();

    void reset();
}
