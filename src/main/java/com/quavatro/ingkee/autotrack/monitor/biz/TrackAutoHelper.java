/*
 * Tracks automatically detected pages from start to end, keyed by a string built from the target
 * object's class name and hash code. Starting a page records its start time and a refer chain
 * built from the previously started page id, stores that in a map, and appends a new behavior
 * record to BehaviorInfoManager. Ending it stamps end and stay time on the current record,
 * forwards that record to the behavior monitor and drops the map entry. Views also drop their
 * entry when detached from the window, and dropPageInfo schedules a removal one second later on
 * the main thread.
 */
package com.quavatro.ingkee.autotrack.monitor.biz;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.galleza.windmoon.MethodTracer;
import com.quavatro.ingkee.autotrack.AutoTrackManager;
import com.quavatro.ingkee.autotrack.monitor.model.BehaviorModel;
import com.quavatro.ingkee.autotrack.monitor.model.PageModel;
import com.quavatro.ingkee.autotrack.utils.AutoTrackLogger;

import java.util.HashMap;

public class TrackAutoHelper {
    private static TrackAutoHelper sInstance;
    /**
     * Open pages by view key, held from start until end, detach or delayed drop.
     */
    private HashMap<String, TrackIntegrator.PageInfo> autoPageInfos;
    /**
     * Bound to the main looper, so delayed drops run on the UI thread whichever thread schedules
     * them.
     */
    private static Handler myHandler = new Handler(Looper.getMainLooper());
    private final View.OnAttachStateChangeListener detachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        // Removes the entry for this view, whose key matches the one used at page start because
        // both come from getViewKey on the same object.
        @Override
        public void onViewDetachedFromWindow(View v) {
            MethodTracer.enter(77769);
            autoPageInfos.remove(getViewKey(v));
            MethodTracer.exit(77769);
        }
    };
    //自动埋点的refer链
    private String autoLastPageRefer = null;

    public static TrackAutoHelper getInstance() {
        MethodTracer.enter(77810);
        if (sInstance == null) {
            synchronized (TrackAutoHelper.class) {
                if (sInstance == null) {
                    sInstance = new TrackAutoHelper();
                }
            }
        }
        TrackAutoHelper trackAutoHelper = sInstance;
        MethodTracer.exit(77810);
        return trackAutoHelper;
    }

    private TrackAutoHelper() {
        MethodTracer.enter(77809);
        autoPageInfos = new HashMap<>();
        autoLastPageRefer = null;
        MethodTracer.exit(77809);
    }

    /**
     * Null targets and targets with an empty key are ignored. Example: if no page has started yet,
     * page id "PageA" gets refer "HomeLauncher->PageA", and a later "PageB" gets "PageA->PageB",
     * even if PageA never ended.
     */
    public void logAutoBehavorPageStart(final Object target) {
        MethodTracer.enter(77811);
        if (target == null) {
            MethodTracer.exit(77811);
            return;
        }

        final String key = getViewKey(target);

        if (TextUtils.isEmpty(key)) {
            MethodTracer.exit(77811);
            return;
        }
        final String pageId = getPageId(target);

        if (TextUtils.isEmpty(autoLastPageRefer)) {
            autoLastPageRefer = "HomeLauncher";
        }

        final TrackIntegrator.PageInfo pageInfo = new TrackIntegrator.PageInfo();
        pageInfo.pageStartTime10 = System.currentTimeMillis();
        pageInfo.pageId = pageId;
        pageInfo.refer = autoLastPageRefer + "->" + pageId;
        autoLastPageRefer = pageId;

        // A second start on the same object replaces the earlier entry with a fresh start time.
        autoPageInfos.put(key, pageInfo);

        BehaviorModel behaviorModel = new BehaviorModel();
        PageModel pageModel = new PageModel();
        pageModel.pageName = pageInfo.pageId;
        pageModel.startTime = pageInfo.pageStartTime10;
        behaviorModel.pageModel = pageModel;
        // The new record becomes the current one, so clicks recorded afterward attach to this
        // page.
        BehaviorInfoManager.getInstance().addBehaviorModel(behaviorModel);

        try {
            // For views, the entry is removed once the view leaves its window. A view holds at
            // most one such listener.
            if (target instanceof View) {
                ((View) target).removeOnAttachStateChangeListener(detachListener);
                ((View) target).addOnAttachStateChangeListener(detachListener);
            }

        } catch (Throwable e) {
            AutoTrackLogger.e(e.toString());
        }

        MethodTracer.exit(77811);
    }

    /**
     * Does nothing for null targets, empty keys or pages that were never started. Example: a page
     * started at 2000 and ended at 5000 gets pageStayTime 3000, and the current record gets
     * stayTime 3000.
     */
    public void logAutoBehavorPageEnd(final Object target) {
        MethodTracer.enter(77812);
        if (target == null) {
            MethodTracer.exit(77812);
            return;
        }

        String key = getViewKey(target);
        if (TextUtils.isEmpty(key)) {
            MethodTracer.exit(77812);
            return;
        }

        TrackIntegrator.PageInfo pageInfo = autoPageInfos.get(key);
        if (pageInfo == null) {
            MethodTracer.exit(77812);
            return;
        }

        long pageEndTime10 = System.currentTimeMillis();
        // An entry already marked ended is reported again with the new end time but stays in the
        // map.
        if (pageInfo.isEnd) {
            recordBehavior(pageInfo, pageEndTime10);
            MethodTracer.exit(77812);
            return;
        }
        pageInfo.isEnd = true;
        pageInfo.pageStayTime = pageEndTime10 - pageInfo.pageStartTime10;
        recordBehavior(pageInfo, pageEndTime10);

        autoPageInfos.remove(key);
        MethodTracer.exit(77812);
    }

    /**
     * Updates the record that is current at call time, the last one appended, which may belong to
     * a page started after this one.
     */
    private void recordBehavior(TrackIntegrator.PageInfo pageInfo, long pageEndTime) {
        MethodTracer.enter(77813);
        BehaviorModel behaviorModel = BehaviorInfoManager.getInstance().getCurBehaviorModel();
        if (behaviorModel != null) {
            behaviorModel.refer = pageInfo.refer;
            PageModel pageModel = behaviorModel.pageModel;
            if (pageModel != null) {
                pageModel.endTime = pageEndTime;
                pageModel.stayTime = pageEndTime - pageInfo.pageStartTime10;
            }
            behaviorModel.pageModel = pageModel;
            AutoTrackManager.getInstance().getBehaviorMonitor().notifyPageEvent(BehaviorInfoManager.getInstance().getCurBehaviorModel());
        }
        MethodTracer.exit(77813);
    }

    /**
     * A non-empty view tag from TrackIntegrator wins; otherwise the class name is the page id, so
     * two instances of one class share a page id but have different keys.
     */
    private String getPageId(Object target) {
        MethodTracer.enter(77814);
        if (target == null) {
            MethodTracer.exit(77814);
            return "";
        }
        if (target instanceof View) {
            String tag = TrackIntegrator.getInstance().getViewTag((View) target);
            if (!TextUtils.isEmpty(tag)) {
                MethodTracer.exit(77814);
                return tag;
            }
        }

        String pageld = target.getClass().getName();

        MethodTracer.exit(77814);
        return pageld;
    }

    /**
     * Removal is deferred by one second and skipped if by then the key maps to a different
     * PageInfo, for example because the same object started a new page in the meantime.
     */
    public void dropPageInfo(Object target) {
        MethodTracer.enter(77815);
        if (target == null) {
            MethodTracer.exit(77815);
            return;
        }

        final String key = getViewKey(target);
        if (key == null) {
            MethodTracer.exit(77815);
            return;
        }

        final TrackIntegrator.PageInfo pageInfo = autoPageInfos.get(key);
        if (pageInfo == null) {
            MethodTracer.exit(77815);
            return;
        }

        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MethodTracer.enter(77805);
                if (autoPageInfos.get(key) == pageInfo) {
                    autoPageInfos.remove(key);
                }
                MethodTracer.exit(77805);
            }
        }, 1000);
        MethodTracer.exit(77815);
    }

    /**
     * Strings become their text followed directly by their hash code; other objects become class
     * name, "@" and hash code, e.g. "android.widget.FrameLayout@123". Keys depend on hashCode, so
     * objects of one class with equal hash codes share a single entry.
     */
    public String getViewKey(Object target) {
        MethodTracer.enter(77816);
        if (target == null) {
            MethodTracer.exit(77816);
            return null;
        }
        if (target instanceof String) {
            String trackString = target.toString() + target.hashCode();
            MethodTracer.exit(77816);
            return trackString;
        } else {
            String name = target.getClass().getName();
            String trackString = name + "@" + target.hashCode();
            MethodTracer.exit(77816);
            return trackString;
        }

    }
}
