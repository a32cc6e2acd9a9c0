/*
 * Shows beauty and filter tabs in a popup, saves the chosen settings when it closes, and may show
 * a tip popup over the anchor view. setOnDismissListener registers the popup itself, so onDismiss
 * notifies the caller's listener, hides every tab, writes the settings back and cancels
 * animations. Settings are loaded lazily from the store on first use and then reused.
 * showAtLocation remembers the parent as the anchor and schedules the tip.
 */
package com.galleza.windmoon;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import torviNor.beauty.ui.BaseTab;
import torviNor.beauty.ui.BeautyTab;
import torviNor.beauty.ui.BeautyTipPop;
import torviNor.beauty.ui.FilterTab;
import torviNor.widget.topbar.title.NotifiPagerTitleView;
import rx.functions.Action1;

public class BeautySettingPopup extends PopupWindow implements PopupWindow.OnDismissListener, Action1 {

    private ViewGroup container;

    private View anchor;

    private ArrayList<NotifiPagerTitleView> titleViews;

    private List<BaseTab> tabs;
    private Context context;

    private TextView titleView;

    private BeautyTab beautyTab;

    private boolean tipEnabled;

    /**
     * Cached settings: loaded on first getPreparedMenu call, then handed to the store again on
     * every dismiss.
     */
    private BeautySettings preparedMenu;

    private CustomViewHolder customView;

    /**
     * Store read by getPreparedMenu and written by applyMenu.
     */
    private BeautySettingsStore optionalTitle;

    /**
     * The caller's listener; the superclass only ever holds this popup, which forwards to it from
     * onDismiss.
     */
    private OnDismissListener dismissListener;

    /**
     * Held weakly so the popup does not keep the activity reachable; getActivity returns null when
     * it is unset or collected.
     */
    private WeakReference<Activity> activityRef;

    private ValueAnimator fadeAnimator;

    private ObjectAnimator animator;

    @Override
    public void call(Object o) {
        MethodTracer.enter(93914);
        // The Action1 argument must be a Boolean, otherwise the cast throws ClassCastException.
        updateRedPoint((Boolean) o);
        MethodTracer.exit(93914);
    }

    public Activity getActivity() {
        MethodTracer.enter(93840);
        if (activityRef == null) {
            MethodTracer.exit(93840);
            return null;
        }
        Activity activity = activityRef.get();
        MethodTracer.exit(93840);
        return activity;
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
        // The caller's listener is kept aside and this popup is registered instead, so the cleanup
        // in onDismiss runs on every dismissal.
        super.setOnDismissListener(this);
    }

    @Override
    public void onDismiss() {
        MethodTracer.enter(93851);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        // Null tab entries are skipped; every other tab gets onHide before the settings are saved.
        for (int i = 0; i < tabs.size(); i++) {
            BaseTab baseTab = tabs.get(i);
            if (baseTab != null) {
                baseTab.onHide();
            }
        }
        applyMenu();
        cancelAnimations();
        MethodTracer.exit(93851);
    }

    public void updateRedPoint(Boolean showTip) {
        MethodTracer.enter(93894);
        //update redpoint
        if (!Generator.isNullOrEmpty(tabs) && tabs.get(0) instanceof FilterTab
                && !Generator.isNullOrEmpty(titleViews)) {
            titleViews.get(0).setRedPoint(showTip);
        }
        MethodTracer.exit(93894);
    }

    public CustomViewHolder getCustomView() {
        return customView;
    }

    public BeautySettings getPreparedMenu() {
        MethodTracer.enter(93895);
        // A null result from load leaves the cache empty, so the next call loads again.
        if (preparedMenu == null) {
            preparedMenu = optionalTitle.load();
        }
        BeautySettings menuPrepared = preparedMenu;
        MethodTracer.exit(93895);
        return menuPrepared;
    }

    /**
     * Writes the prepared settings back to the store.
     */
    protected void applyMenu() {
        MethodTracer.enter(93896);
        optionalTitle.save(getPreparedMenu());
        MethodTracer.exit(93896);
    }

    private void cancelAnimations() {
        MethodTracer.enter(93908);
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
            // Listeners are removed after cancel, so the animator keeps none attached once it is
            // dropped.
            fadeAnimator.removeAllListeners();
            fadeAnimator = null;
        }

        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        MethodTracer.exit(93908);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        MethodTracer.enter(93910);
        super.showAtLocation(parent, gravity, x, y);
        anchor = parent;
        scheduleTip();
        MethodTracer.exit(93910);
    }

    private void scheduleTip() {
        MethodTracer.enter(93911);
        if (!canShowTip()) {
            MethodTracer.exit(93911);
            return;
        }
        // The tip waits 300 ms after showing; showTip checks every condition again because the
        // popup or activity may change during the delay.
        container.postDelayed(() -> showTip(), 300);
        MethodTracer.exit(93911);
    }

    private void showTip() {
        MethodTracer.enter(93915);
        final Activity activity = getActivity();
        // Bails out if the tip no longer qualifies, the activity is gone or finishing, or the
        // popup has been dismissed.
        if (!canShowTip() || activity == null || activity.isFinishing() || !isShowing()) {
            MethodTracer.exit(93915);
            return;
        }
        BeautyTipPop beautyTipPop = new BeautyTipPop(activity);
        beautyTipPop.setTipTabs(3, 1);
        beautyTipPop.setTipViews(
                beautyTab.getNewBeautyView(1),
                beautyTab.getNewBeautyView(3),
                titleView
        );
        beautyTipPop.setParentView(anchor);
        beautyTipPop.showAtAnchor();
        BeautyTipPop.markTipShown(context);
        MethodTracer.exit(93915);
    }

    private boolean canShowTip() {
        MethodTracer.enter(93912);
        // All four must hold: tips enabled, shouldShowTip false, and settings present with type 4
        // and subType 2; for example, type 4 with subType 1 gives false.
        if (tipEnabled && !BeautyTipPop.shouldShowTip(context)
                && getPreparedMenu() != null
                && getPreparedMenu().type == 4
                && getPreparedMenu().subType == 2) {
            MethodTracer.exit(93912);
            return true;
        }
        MethodTracer.exit(93912);
        return false;
    }
}
