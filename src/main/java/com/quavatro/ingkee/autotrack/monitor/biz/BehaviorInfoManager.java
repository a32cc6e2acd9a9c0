/*
 * Holds one process-wide, ordered list of behavior records, each pairing a page with the clicks
 * made on it, and treats the last record as the current page. Page helpers append records, click
 * handling reads and extends the current one, and saveBehavorLog stamps its end and stay time
 * before forwarding it to the behavior monitor. A single click listener, set from outside,
 * receives click events relayed through notifyClickEvent.
 */
package com.quavatro.ingkee.autotrack.monitor.biz;

import com.galleza.windmoon.MethodTracer;
import com.quavatro.ingkee.autotrack.AutoTrackManager;
import com.quavatro.ingkee.autotrack.monitor.api.BehaviorMonitor;
import com.quavatro.ingkee.autotrack.monitor.model.BehaviorModel;
import com.quavatro.ingkee.autotrack.monitor.model.ClickModel;
import com.quavatro.ingkee.autotrack.monitor.model.PageModel;

import java.util.ArrayList;

public class BehaviorInfoManager {
    /**
     * Created once in the static initializer, so getInstance never returns null and needs no
     * locking.
     */
    private static final BehaviorInfoManager sInstance;

    public static BehaviorInfoManager getInstance() {
        return sInstance;
    }

    private ArrayList<BehaviorModel> mBehaviorModels;

    private BehaviorMonitor.ClickEventListener clickEventListener;

    static {
        MethodTracer.enter(77746);
        sInstance = new BehaviorInfoManager();
        MethodTracer.exit(77746);
    }

    private BehaviorInfoManager() {
        MethodTracer.enter(77740);
        mBehaviorModels = new ArrayList<>();
        MethodTracer.exit(77740);
    }

    public ArrayList<BehaviorModel> getBehaviorModels() {
        return mBehaviorModels;
    }

    /**
     * Returns the last record added, or null when none has been added since the last clear.
     */
    public BehaviorModel getCurBehaviorModel() {
        MethodTracer.enter(77741);
        if (mBehaviorModels != null) {
            int size = mBehaviorModels.size();
            if (size > 0) {
                BehaviorModel behaviorModel = mBehaviorModels.get(size - 1);
                MethodTracer.exit(77741);
                return behaviorModel;
            }
        }
        MethodTracer.exit(77741);
        return null;
    }

    public void setOnClickListener(BehaviorMonitor.ClickEventListener clickEventListener) {
        this.clickEventListener = clickEventListener;
    }

    /**
     * Does nothing until a listener has been set; a later setOnClickListener call replaces the
     * earlier listener.
     */
    public void notifyClickEvent(ClickModel clickModel, int eventType) {
        MethodTracer.enter(77742);
        if (clickEventListener != null) {
            clickEventListener.onClickEvent(clickModel, eventType);
        }
        MethodTracer.exit(77742);
    }

    /**
     * Null models are ignored, so this path never appends a null entry.
     */
    public void addBehaviorModel(BehaviorModel model) {
        synchronized (this) {
            MethodTracer.enter(77743);
            if (mBehaviorModels != null && model != null) {
                mBehaviorModels.add(model);
            }
            MethodTracer.exit(77743);
        }
    }

    public void clearBehaviorModels() {
        synchronized (this) {
            MethodTracer.enter(77744);
            if (mBehaviorModels != null) {
                mBehaviorModels.clear();
            }
            MethodTracer.exit(77744);
        }
    }

    public void saveBehavorLog() {
        MethodTracer.enter(77745);

        try {
            if (getCurBehaviorModel() != null) {
                BehaviorModel curBehaviorModel = getCurBehaviorModel();
                // Example: a page started at 1000 and saved at 4500 gets endTime 4500 and stayTime
                // 3500; the record is still forwarded when its page model is null.
                if (curBehaviorModel != null && curBehaviorModel.pageModel != null) {
                    long endTime = System.currentTimeMillis();
                    curBehaviorModel.pageModel.endTime = endTime;
                    curBehaviorModel.pageModel.stayTime = endTime - curBehaviorModel.pageModel.startTime;
                }

                AutoTrackManager.getInstance().getBehaviorMonitor().notifyPageEvent(curBehaviorModel);
            }
        } catch (Exception e) {
            // Any exception while stamping or forwarding is printed and swallowed, so callers
            // never see it.
            e.printStackTrace();
        }

        MethodTracer.exit(77745);
    }
}
