/*
 * Routes view and list-item clicks through a chain of click interceptors, after first recording
 * each as a click entry on the current page's behavior record. Recording happens before the chain
 * runs and whatever the chain answers. The after-click hooks instead hand off to
 * AutoClickInterceptor, which tracks the topmost window view.
 */
package com.quavatro.ingkee.autotrack.monitor.biz;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.galleza.windmoon.MethodTracer;
import com.quavatro.ingkee.autotrack.monitor.model.BehaviorModel;
import com.quavatro.ingkee.autotrack.monitor.model.ClickModel;
import com.quavatro.ingkee.autotrack.monitor.model.PageModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ClickInterceptorManager {
    /**
     * A copy-on-write list, so the handler loops iterate over a snapshot and are not disturbed if
     * the list changes concurrently.
     */
    private List<ClickInterceptor> clickInterceptors;
    private AutoClickInterceptor autoClickInterceptor;

    public ClickInterceptorManager() {
        MethodTracer.enter(77747);
        clickInterceptors = new CopyOnWriteArrayList<>();
        autoClickInterceptor = new AutoClickInterceptor();
        MethodTracer.exit(77747);
    }

    /**
     * Returns true as soon as one interceptor consumes the click, so later interceptors are not
     * asked; returns false when none do or the list is empty.
     */
    public boolean handleOnClick(View v) {
        MethodTracer.enter(77748);
        dispatchTrackAgent(v);
        for (ClickInterceptor clickInterceptor : clickInterceptors) {
            if (clickInterceptor.onClick(v)) {
                MethodTracer.exit(77748);
                return true;
            }
        }
        MethodTracer.exit(77748);
        return false;
    }

    public void handleOnClickAfter(View v) {
        MethodTracer.enter(77749);
        autoClickInterceptor.trackWindowManagerView(v);
        MethodTracer.exit(77749);
    }

    /**
     * Same first-match rule as handleOnClick, using each interceptor's item-click callback.
     */
    public boolean handleOnItemClick(AdapterView<?> parent, View view, int position, long id, String url) {
        MethodTracer.enter(77751);
        dispatchTrackAgent(view);
        for (ClickInterceptor clickInterceptor : clickInterceptors) {
            if (clickInterceptor.onItemClick(parent, view, position, id)) {
                MethodTracer.exit(77751);
                return true;
            }
        }
        MethodTracer.exit(77751);
        return false;
    }

    /**
     * Null views are skipped. A click is recorded only when the view's context is itself an
     * Activity whose class name equals the current page name, so clicks on views whose context is
     * not an Activity, or made while another page is current, add nothing.
     */
    private void dispatchTrackAgent(View view) {
        MethodTracer.enter(77754);

        if (view == null) {
            MethodTracer.exit(77754);

            return;
        }
        String xpathFull = XPathFinder.getXpathFull(view);
        String simplePath = XPathFinder.getXpath(view);

        BehaviorModel behaviorModel = BehaviorInfoManager.getInstance().getCurBehaviorModel();
        if (behaviorModel != null) {
            PageModel pageModel = behaviorModel.pageModel;
            if (pageModel != null && view.getContext() instanceof Activity) {
                if (view.getContext().getClass().getName().equals(pageModel.pageName)) {
                    ArrayList<ClickModel> clickModels = behaviorModel.clickModels;
                    // A record with no click list yet gets a new one, stored back on the record
                    // after the click is added.
                    if (clickModels == null) clickModels = new ArrayList<>();
                    ClickModel clickModel = new ClickModel();
                    clickModel.clickTime = System.currentTimeMillis();
                    clickModel.fullPath = xpathFull;
                    clickModel.simplePath = simplePath;
                    clickModel.pageName = pageModel.pageName;

                    clickModels.add(clickModel);
                    behaviorModel.clickModels = clickModels;

                    BehaviorInfoManager.getInstance().notifyClickEvent(clickModel, 1);
                }
            }
        }

        MethodTracer.exit(77754);
    }

    public void handleOnItemClickAfter(AdapterView<?> parent, View view, int position, long id) {
        MethodTracer.enter(77755);
        autoClickInterceptor.trackWindowManagerView(view);
        MethodTracer.exit(77755);
    }
}
