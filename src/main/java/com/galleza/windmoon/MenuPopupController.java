package com.galleza.windmoon;

import static androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.RestrictTo;
import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Manages the showing and dismissing of a menu popup pinned to an anchor view.
 */
@RestrictTo(LIBRARY_GROUP)
public class MenuPopupController  {

    private final Context context;
    private final MenuBuilder menu;
    private PopupComponent popup;
    private PopupWindow.OnDismissListener dismissListener;
    private final boolean overlapAnchor;

    private View anchorView;

    private CallbackPresenter.Callback callback;
    private final int defStyleAttr;
    private final int popupStyleRes;

    private boolean forceShowIcon;

    /**
     * START is resolved against the anchor's layout direction when shown.
     */
    private int gravity = Gravity.START;

    public MenuPopupController(Context context, MenuBuilder menu,
                           View anchorView, boolean overlapAnchor, int popupStyleAttr) {
        // A style resource of 0 leaves only the style attribute in effect.
        this(context, menu, anchorView, overlapAnchor, popupStyleAttr, 0);
    }

    public MenuPopupController(Context context, MenuBuilder menu,
                           View anchorView, boolean overlapAnchor, int popupStyleAttr,
                           int popupStyleRes) {
        MethodTrace.enter(76717);
        this.context = context;
        this.menu = menu;
        this.anchorView = anchorView;
        this.overlapAnchor = overlapAnchor;
        this.defStyleAttr = popupStyleAttr;
        this.popupStyleRes = popupStyleRes;
        MethodTrace.exit(76717);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Sets the anchor view that this popup should be pinned to. All subsequent popup displays
     * will occur with positioning relative to this view.
     *
     * @param anchor view to use as an anchor
     */
    public void setAnchorView(View anchor) {
        anchorView = anchor;
    }

    /**
     * Set whether the popup is forced to show icons.
     * @param forceShowIcon {@code true} for icons to be displayed.
     */
    public void setForceShowIcon(boolean forceShowIcon) {
        MethodTrace.enter(76718);
        this.forceShowIcon = forceShowIcon;
        // This is applied to a live popup at once. Otherwise it is kept and applied in
        // createPopup.
        if(popup != null){
            popup.setForceShowIcon(forceShowIcon);
        }
        MethodTrace.exit(76718);
    }

    /**
     * Gravity setting options for the Popup window.
     * @param gravity Gravity option for placing the Popup window
     */
    public void setGravity(int gravity) {
        // Stored only; a popup already built keeps its gravity until it is dismissed and rebuilt.
        this.gravity = gravity;
    }

    /**
     * May show the popup as a side effect. Throws IllegalStateException only when not showing and
     * no anchor is set.
     */
    public void validateAnchor() {
        MethodTrace.enter(76719);
        if (!tryShow()) {
            IllegalStateException e = new IllegalStateException(
                    "MenuPopupHelper cannot be used without an anchor");
            MethodTrace.exit(76719);
            throw e;
        }
        MethodTrace.exit(76719);
    }

    public PopupComponent getPopup() {
        MethodTrace.enter(76721);
        // Built lazily and reused until onDismissed clears it.
        if (popup == null) {
            popup = createPopup();
        }
        PopupComponent component = popup;
        MethodTrace.exit(76721);
        return component;
    }

    /**
     * Try to show the popup menu.
     * @return {@code true} if the popup was shown or the popup was already showing prior to calling
     *         this method, {@code false} otherwise
     */
    public boolean tryShow() {
        MethodTrace.enter(76722);
        if (isShowing()) {
            MethodTrace.exit(76722);
            return true;
        }

        if (anchorView == null) {
            MethodTrace.exit(76722);
            return false;
        }

        // Positions against the anchor with no explicit offsets.
        show(0, 0, false, false);
        MethodTrace.exit(76722);
        return true;
    }

    /**
     * Try to show the popup menu at a given X,Y location.
     * @return {@code true} if the popup was shown or the popup was already showing prior to calling
     *         this method, {@code false} otherwise
     * @see #tryShow()
     */
    public boolean tryShowAt(int x, int y) {
        MethodTrace.enter(76724);
        if (isShowing()) {
            MethodTrace.exit(76724);
            return true;
        }

        if (anchorView == null) {
            MethodTrace.exit(76724);
            return false;
        }

        show(x, y, true, true);
        MethodTrace.exit(76724);
        return true;
    }

    private PopupComponent createPopup() {
        MethodTrace.enter(76726);
        int touchScreenSize;
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        Point displaySize = new Point();

        // getRealSize needs API 17. Older versions use getSize, which leaves out system
        // decorations.
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealSize(displaySize);
        } else {
            display.getSize(displaySize);
        }

        // Taking the smaller side makes the choice orientation-independent, e.g. 1080x1920 gives
        // 1080.
        touchScreenSize = Math.min(displaySize.x, displaySize.y);

        PopupComponent popup;

        // Cascading menus are used only at or above appcompat's minimum smallest width.
        // CascadingPopup gets no menu in its constructor, so addMenu below covers both kinds.
        if (touchScreenSize >= context.getResources().getDimensionPixelSize(
                androidx.appcompat.R.dimen.abc_cascading_menus_min_smallest_width)) {
            popup = new CascadingPopup(context, anchorView, defStyleAttr,
                    popupStyleRes, overlapAnchor);
        } else {
            popup = new SimplePopup(context, menu, anchorView, defStyleAttr,
                    popupStyleRes, overlapAnchor);
        }
        // Apply the initialization flags that are stored in this class. Always set the menu.
        popup.addMenu(menu);

        // The internal listener clears the popup reference and then forwards to the caller's
        // listener.
        popup.setOnDismissListener(internalDismissListener);
        popup.setAnchorView(anchorView);
        popup.setCallback(callback);
        popup.setForceShowIcon(forceShowIcon);
        popup.setGravity(gravity);
        MethodTrace.exit(76726);
        return popup;
    }

    /**
     *
     * @param x horizontal offset
     * @param y vertical offset
     * @param setLocation if true, the popup is positioned at x, y
     * @param hasSize   flag handed on to the popup
     */
    private void show(int x, int y, boolean setLocation, boolean hasSize) {
        MethodTrace.enter(76727);
        PopupComponent popup = getPopup();
        popup.setHasSize(hasSize);

        if (setLocation) {
            // These should only be set if we're using the anchor-specified position.
            if ((GravityUtil.getAbsoluteGravity(gravity, ViewUtil.getLayoutDirection(anchorView))
                    & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                x -= anchorView.getWidth();
            }

            popup.setHorizontalOffset(x);
            popup.setVerticalOffset(y);

            // Half of 48dp in pixels. At density 2.0 that is 48, so a touch at (200,50) gets the
            // rect (152,2,248,98).
            final int sizeDP = (int) (48 * context.getResources().getDisplayMetrics().density / 2);
            popup.setTouchBounds(new Rect(x - sizeDP, y - sizeDP, x + sizeDP, y + sizeDP));
        }

        popup.show();
        MethodTrace.exit(76727);
    }

    /**
     * If the menu is currently shown, dismiss it.
     */
    public void dismiss() {
        MethodTrace.enter(76728);
        if (isShowing()) {
            // A no-op when nothing is showing.
            popup.dismiss();
        }
        MethodTrace.exit(76728);
    }

    public void onDismissed() {
        MethodTrace.enter(76729);
        // Clearing this lets the next show build a fresh popup with the current settings.
        popup = null;

        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        MethodTrace.exit(76729);
    }

    /**
     * @return {@code true} if the popup is currently showing
     */
    public boolean isShowing() {
        MethodTrace.enter(76730);
        boolean showing = popup != null && popup.isReady();
        MethodTrace.exit(76730);
        return showing;
    }

    public void setCallback(CallbackPresenter.Callback cb) {
        MethodTrace.enter(76731);
        this.callback = cb;
        // Also passed to a popup already built; a later popup receives it in createPopup.
        if (popup!= null) {
            popup.setCallback(cb);
        }
        MethodTrace.exit(76731);
    }

    private final PopupWindow.OnDismissListener internalDismissListener =
             (new PopupWindow.OnDismissListener() {
                 @Override
                 public void onDismiss() {
                     MethodTrace.enter(76615);
                     onDismissed();
                     MethodTrace.exit(76615);
                 }
             });
}
