/*
 * Shows a full-width notice in its own window at the top of the screen while the buoy is dragged
 * toward its auto-hide area, through one eagerly built shared instance. showNotice adds the notice
 * window hidden, show and hide toggle its visibility, isPointInNotice tests a drag point against
 * it, and removeNotice takes it down. The current view and its layout params are shared fields.
 * createLayoutParams and updateLayout read the view's context, so the view must be set first, and
 * updateLayout needs the view already added to the window manager.
 */
package com.galleza.windmoon;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.huawei.appmarket.component.buoycircle.impl.view.BuoyAutoHideNoticeView;

/**
 * Manages the notice shown while the buoy is being dragged to its auto-hide area.
 */
public class BuoyAutoHideManager {
    /**
     * Created once in the static initializer, so getInstance never returns null.
     */
    private static BuoyAutoHideManager instance;

    /**
     * Null once removeNotice runs, which turns show, hide, setBackgroundShown and isPointInNotice
     * into no-ops or false.
     */
    private BuoyAutoHideNoticeView noticeView;

    private WindowManager.LayoutParams layoutParams;

    static {
        MethodTrace.enter(43317);
        instance = new BuoyAutoHideManager();
        MethodTrace.exit(43317);
    }

    public static BuoyAutoHideManager getInstance() {
        return instance;
    }


    /**
     * Common function used to generate windowmanager.layoutparams
     *
     * @return windowmanager.layoutParams
     */
    private WindowManager.LayoutParams createLayoutParams() {
        MethodTrace.enter(43304);
        // Reads the context from noticeView, so the view must be assigned before this runs.
        Context context = noticeView.getContext();
        // A non-Activity context, or this one package, gets an overlay window type, which needs no
        // activity; an Activity gets a plain application window. Both are not focusable, so key
        // input stays with the app underneath.
        if("com.huawei.hwid".equals(context.getPackageName()) || !(context instanceof Activity)){
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } else {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        // A fresh params object starts with y at 0; updateLayout may later push the strip down.
        layoutParams.gravity = Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.setTitle("com.huawei.hms.game.circle");

        // Window-mode adjustments apply only when the helper supports this context and the
        // floating window is showing.
        if(WindowModeHelper.getInstance().isSupported(context) && FloatWindowManager.getInstance().isShowing()){
            WindowModeHelper.getInstance().applyLayoutParams(layoutParams);
        }
        MethodTrace.exit(43304);
        return layoutParams;
    }

    /**
     * Displays the automatically hidden notification message
     *
     * @param context context
     */
    public void showNotice(Context context) {
        MethodTrace.enter(43305);
        if (context == null) {
            Logger.warn("BuoyAutoHideManager", "showNotice error, activity is null!");
            MethodTrace.exit(43305);
            return;
        }

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            Logger.warn("BuoyAutoHideManager", "showNotice error, activity is finishing!");
            MethodTrace.exit(43305);
            return;
        }

        try {
            // Replaces any previous reference without removing its window, and must come before
            // createLayoutParams, which reads this view's context.
            noticeView = new BuoyAutoHideNoticeView(context);
            WindowManager.LayoutParams layoutParams = createLayoutParams();
            // Added as GONE so the window exists but stays invisible until show() is called.
            noticeView.setVisibility(View.GONE);
            getWindowManager(context).addView(noticeView, layoutParams);
            Logger.info("BuoyAutoHideManager", "end showNotice");
        } catch (Exception ex) {
            Logger.warn("BuoyAutoHideManager", "createNotice hide notice meet exception");
            // removeNotice tries to detach the view and clears the reference, so later calls
            // become no-ops.
            if (noticeView != null) {
                noticeView.setVisibility(View.GONE);
            }
            removeNotice(context);
        }
        MethodTrace.exit(43305);
    }

    public void attachNoticeView(BuoyAutoHideNoticeView noticeView) {
        MethodTrace.enter(43307);
        if(noticeView != null){
            // Params are rebuilt from the attached view's context first, because updateLayout only
            // adjusts y on the existing params and reapplies them.
            this.noticeView = noticeView;
            layoutParams = createLayoutParams();
            updateLayout();
        }
        MethodTrace.exit(43307);
    }

    private void updateLayout(){
        MethodTrace.enter(43308);
        if(noticeView != null){
            Context context = noticeView.getContext();
            // With insets enabled, y takes the helper's offset only for a full-screen Activity
            // without a notch, or for a non-Activity context while the floating window shows;
            // otherwise y keeps its previous value. With insets disabled the notice sits at y = 0.
            if(WindowModeHelper.getInstance().isInsetEnabled(context)) {
                if (context instanceof Activity) {
                    if (WindowModeHelper.getInstance().isFullScreen((Activity) context) && !SavedStateUtils.hasNotch(context)) {
                        layoutParams.y = WindowModeHelper.getInstance().getOffset(context);
                    }
                } else {
                    if (FloatWindowManager.getInstance().isShowing()) {
                        layoutParams.y = WindowModeHelper.getInstance().getOffset(context);
                    }
                }
            } else {
                layoutParams.y = 0;
            }
            getWindowManager(context).updateViewLayout(noticeView, layoutParams);
        }
        MethodTrace.exit(43308);
    }

    public void show(){
        MethodTrace.enter(43310);
        if (noticeView != null) {
            // The offset is recomputed before the view becomes visible, so it follows the current
            // full-screen and notch state.
            updateLayout();
            noticeView.setVisibility(View.VISIBLE);
        }

        MethodTrace.exit(43310);
    }

    public void hide(){
        MethodTrace.enter(43311);
        if (noticeView != null) {
            noticeView.setVisibility(View.GONE);
        }

        MethodTrace.exit(43311);
    }

    private WindowManager getWindowManager(Context context) {
        MethodTrace.enter(43312);
        WindowManager result = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        MethodTrace.exit(43312);
        return result;
    }

    /**
     * Remove notification
     *
     * @param context context
     */
    public void removeNotice(Context context) {
        MethodTrace.enter(43313);
        if (context == null) {
            Logger.warn("BuoyAutoHideManager", "hideNotice error, activity is null!");
            MethodTrace.exit(43313);
            return;
        }

        // For a finishing Activity only the reference is dropped; removeView is not called.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            Logger.warn("BuoyAutoHideManager", "hideNotice error, activity is finishing!");
            noticeView = null;
            MethodTrace.exit(43313);
            return;
        }
        try {
            if (noticeView != null) {
                getWindowManager(context).removeView(noticeView);
            }
        } catch (Exception ex) {
            Logger.warn("BuoyAutoHideManager", "removeNotice meet exception");
        } finally {
            // Runs whether or not removeView succeeds.
            noticeView = null;
        }
        MethodTrace.exit(43313);
    }

    public boolean isPointInNotice(float x, float y) {
        MethodTrace.enter(43314);
        if(noticeView != null) {
            Context context = noticeView.getContext();
            int[] location = new int[2];
            // Notched or non-full-screen Activities use window coordinates, others screen
            // coordinates, so callers' x and y must be in the matching space.
            if (context instanceof Activity && (SavedStateUtils.hasNotch(context) || !WindowModeHelper.getInstance().isFullScreen((Activity) context))) {
                noticeView.getNoticeView().getLocationInWindow(location);
            }else {
                noticeView.getNoticeView().getLocationOnScreen(location);
            }
            int winX = location[0];
            int winY = location[1];
            int width = noticeView.getNoticeView().getWidth();
            int height = noticeView.getNoticeView().getHeight();
            // Checks x within [winX, winX+width] and y <= winY+height, with no check against winY.
            // For example, with winX=100, width=200, winY=0 and height=80, (150, 50) gives true,
            // while (350, 50) and (150, 90) give false.
            if (x >= winX && x <= (winX + width) && y <= (winY + height)) {
                MethodTrace.exit(43314);
                return true;
            }
        }
        MethodTrace.exit(43314);
        return false;
    }

    public void setBackgroundShown(boolean isShown){
        MethodTrace.enter(43315);
          if(noticeView != null){
              // Does nothing before showNotice or after removeNotice.
              noticeView.setShowBackground(isShown);
          }
        MethodTrace.exit(43315);
    }

    public boolean isEnabled(Context context){
        MethodTrace.enter(43316);
        // Enabled for every region except one specific value; a null region also counts as
        // enabled, since equals on the literal returns false.
        boolean enable = !"nomind".equals(RegionHelper.getInstance().getRegion(context));
        MethodTrace.exit(43316);
        return enable;
    }

}
