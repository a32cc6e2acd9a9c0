package com.quavatro.ingkee.autotrack.monitor.biz;

import android.view.View;
import android.widget.AdapterView;

/**
 * Asked before a tracked click reaches the view's own listener; answering true consumes the click.
 */
public interface ClickInterceptor {
    boolean onClick(View view);

    boolean onItemClick(AdapterView<?> parent, View view, int position, long id);
}
