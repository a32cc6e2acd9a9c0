/*
 * Tracks page visits and app foreground/background changes by registering one lifecycle callback
 * with ActivityHelper under the key "monitor_behavior" in startMonitor, and removing it in
 * stopMonitor. Resume and pause events build a PageModel for each visit and pass it to the open
 * and close listeners. Start and stop events keep a running count of started activities to detect
 * the app entering or leaving the foreground. Behavior changes reported through notifyPageEvent go
 * to the main listener and an optional extra listener, while create, resume, pause and destroy are
 * also forwarded to the agent from TrackAgentManager.
 */
package com.quavatro.ingkee.autotrack.monitor.impl;

import android.app.Activity;

import com.galleza.windmoon.AutoTrack;
import com.quavatro.ingkee.autotrack.monitor.api.BehaviorMonitor;
import com.quavatro.ingkee.autotrack.monitor.biz.BehaviorInfoManager;
import com.quavatro.ingkee.autotrack.monitor.biz.TrackAgentManager;
import com.quavatro.ingkee.autotrack.monitor.model.BehaviorModel;
import com.quavatro.ingkee.autotrack.monitor.model.PageModel;
import com.quavatro.ingkee.autotrack.monitor.utils.ActivityCollections;
import com.quavatro.ingkee.autotrack.monitor.utils.ActivityHelper;

public class BehaviorMonitorImpl implements BehaviorMonitor {


    private BehaviorMonitor.BehaviorListener mBehaviorListener;

    private BehaviorMonitor.BehaviorListener mExtBehaviorListener;


    /**
     * Number of activities started but not yet stopped. It is static, so every instance shares it
     * and it keeps its value across stopMonitor and startMonitor, but events that arrive between
     * those calls are not counted.
     */
    private static int foregroundCount = 0;


    /**
     * Page of the most recent resume. It is not cleared on pause, so after a pause it still holds
     * the paused page, and it is null before the first resume.
     */
    private PageModel curPageModel;

    /**
     * Page that was current at the last pause, passed to the open listener as the previous page;
     * null until the first pause.
     */
    private PageModel lastPageModel;


    @Override
    public void stopMonitor() {
        AutoTrack.enter(77927);
        // Unregistering the key used in startMonitor stops all lifecycle tracking. The extra
        // listener is cleared too, so it has to be set again after a restart.
        ActivityHelper.getInstance().unRegisterLifeCallback("monitor_behavior");
        mBehaviorListener = null;
        mExtBehaviorListener = null;
        AutoTrack.exit(77927);
    }


    /**
     * 开始监控用户行为
     *
     * @param behaviorListener 监控用户行为
     */
    @Override
    public void startMonitor(BehaviorListener behaviorListener,
                             final PageOpenListener pageOpenListener,
                             final PageCloseListener pageCloseListener,
                             final ClickEventListener clickEventListener,
                             final AppBackgroundListener appBackgroundListener) {

        AutoTrack.enter(77928);
        this.mBehaviorListener = behaviorListener;
        BehaviorInfoManager.getInstance().setOnClickListener(clickEventListener);
        // Registering under a fixed key replaces any callback from an earlier startMonitor call
        // instead of adding a second one.
        ActivityHelper.getInstance().registerLifeCallback("monitor_behavior", new ActivityHelper.ActivityLifeCallback() {
            @Override
            public void onActivityCreate(Activity activity) {
                AutoTrack.enter(77921);
                ActivityCollections.getInstance().recordActivity(activity);
                TrackAgentManager.getInstance().getAgent().onActivityCreate(activity);
                AutoTrack.exit(77921);
            }

            @Override
            public void onActivityStart(Activity activity) {
                AutoTrack.enter(77922);
                // Only the move away from zero started activities marks the app as foreground. For
                // example, starting A (0 to 1) notifies false, then starting B (1 to 2) notifies
                // nothing.
                if (foregroundCount <= 0) {
                    ActivityHelper.getInstance().setBackground(false);
                    if (appBackgroundListener != null) {
                        appBackgroundListener.onAppBackground(false);
                    }
                }
                foregroundCount++;
                AutoTrack.exit(77922);
            }

            @Override
            public void onActivityResume(Activity activity) {
                AutoTrack.enter(77923);
                TrackAgentManager.getInstance().getAgent().onActivityResume(activity);
                // A new PageModel is made on each resume, so models already given to listeners are
                // not changed by later visits.
                curPageModel = new PageModel();
                curPageModel.pageName = activity.getClass().getName();
                curPageModel.startTime = System.currentTimeMillis();
                if (pageOpenListener != null) {
                    pageOpenListener.onPageOpenEvent(curPageModel, lastPageModel);
                }

                AutoTrack.exit(77923);
            }

            @Override
            public void onActivityPause(Activity activity) {
                AutoTrack.enter(77924);
                TrackAgentManager.getInstance().getAgent().onActivityPause(activity);
                // endTime and stayTime are filled in only when a close listener exists. For
                // example, startTime 1000 and endTime 4500 give a stayTime of 3500 ms.
                if (pageCloseListener != null && curPageModel != null) {
                    curPageModel.endTime = System.currentTimeMillis();
                    curPageModel.stayTime = curPageModel.endTime - curPageModel.startTime;
                    pageCloseListener.onPageCloseEvent(curPageModel);
                }
                // This runs whether or not the close listener fired, so the next resume always
                // receives this page as its previous page.
                lastPageModel = curPageModel;
                AutoTrack.exit(77924);
            }

            @Override
            public void onActivityStop(Activity activity) {
                AutoTrack.enter(77925);
                foregroundCount--;
                // Background is reported only when the count falls back to zero. Continuing the
                // example, stopping A (2 to 1) reports nothing and stopping B (1 to 0) notifies
                // true.
                if (foregroundCount <= 0) {
                    ActivityHelper.getInstance().setBackground(true);
                    if (appBackgroundListener != null) {
                        appBackgroundListener.onAppBackground(true);
                    }
                }
                AutoTrack.exit(77925);
            }

            @Override
            public void onActivityDestroy(Activity activity) {
                AutoTrack.enter(77926);
                TrackAgentManager.getInstance().getAgent().onActivityDestroy(activity);
                // Removal is by class name, so it drops the entry for any instance of this
                // activity class.
                ActivityCollections.getInstance().removeActivity(activity.getClass().getName());
                AutoTrack.exit(77926);
            }
        });
        AutoTrack.exit(77928);
    }

    //设置事件监听
    @Override
    public void setExtBehaviorListener(BehaviorListener behaviorListener) {
        this.mExtBehaviorListener = behaviorListener;
    }

    /**
     * 通知用户行为变化
     *
     * @param behaviorModel 行为变化数据
     */
    @Override
    public void notifyPageEvent(BehaviorModel behaviorModel) {

        AutoTrack.enter(77929);
        // The main listener is called before the extra one; either may be null and is then
        // skipped.
        if (this.mBehaviorListener != null) {
            this.mBehaviorListener.onBehaviorChange(behaviorModel);
        }
        if (this.mExtBehaviorListener != null) {
            this.mExtBehaviorListener.onBehaviorChange(behaviorModel);
        }

        AutoTrack.exit(77929);
    }


    @Override
    public PageModel getPageInfo() {
        return curPageModel;
    }


}
