/*
 * Callers start watching with startMonitor, passing one listener for each kind of event, and end
 * it with stopMonitor. The other methods feed events in, or read the current page, while the
 * monitor runs. The nested interfaces are the callbacks that the events arrive through.
 */
package com.quavatro.ingkee.autotrack.monitor.api;

import com.quavatro.ingkee.autotrack.monitor.model.BehaviorModel;
import com.quavatro.ingkee.autotrack.monitor.model.ClickModel;
import com.quavatro.ingkee.autotrack.monitor.model.PageModel;

/**
 * Watches the user's pages, clicks and foreground/background switches and hands them to its
 * listeners.
 */
public interface BehaviorMonitor {

    void startMonitor(BehaviorListener behaviorListener,
                      PageOpenListener pageOpenListener,
                      PageCloseListener pageCloseListener,
                      ClickEventListener clickEventListener,
                      AppBackgroundListener appBackgroundListener);

    void stopMonitor();

    void setExtBehaviorListener(BehaviorListener behaviorListener);

    void notifyPageEvent(BehaviorModel behaviorModel);

    /** The page on screen, or null before the first one opens. */
    PageModel getPageInfo();

    interface BehaviorListener {
        void onBehaviorChange(BehaviorModel model);
    }

    interface PageOpenListener {
        void onPageOpenEvent(PageModel current, PageModel lastPage);
    }

    interface PageCloseListener {
        void onPageCloseEvent(PageModel current);
    }

    interface ClickEventListener {
        void onClickEvent(ClickModel model, int count);
    }

    interface AppBackgroundListener {
        /**
         * The flag names the state the app has just entered.
         */
        void onAppBackground(boolean isBackground);
    }
}
