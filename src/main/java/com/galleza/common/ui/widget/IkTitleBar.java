/*
 * Custom title bar inflated from a layout with a navigation button, an extra navigation (close)
 * button, a title and a right-side action that is either text or an icon. Styled attributes set
 * the colors, nav icon, title, divider and background. Fixed click handlers forward to whichever
 * callback fields are currently set. Every change that can alter the side widths calls
 * centerTitle, which posts a pass giving the title equal left and right margins taken from the
 * wider side.
 */
package com.galleza.common.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galleza.common.ui.R;
import com.galleza.windmoon.UiStyleUtils;
import com.galleza.windmoon.MethodTracer;

public class IkTitleBar extends RelativeLayout {
    private int titleTextColor, actionTextColor;
    private TextView titleView, textActionView;
    private ImageButton navButton, closeButton, iconActionButton;
    private FrameLayout rightContainer;
    /**
     * Any of these may be null; the click handlers check before forwarding. actionListener is
     * shared by the icon action and the text action.
     */
    private OnClickListener navListener, actionListener, extraNavListener;
    private Drawable navIcon;

    public IkTitleBar(Context context) {
        this(context, null);
    }

    public IkTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IkTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTracer.enter(35661);
        initView(context, attrs);
        MethodTracer.exit(35661);
    }

    private void initView(Context context, AttributeSet attrs) {
        MethodTracer.enter(35664);
        // Inflates into the bar itself, so the ids looked up below belong to its children.
        inflate(context, R.layout.ik_title_bar, this);
        // Values set in XML win; IkTitleBarStyle supplies any the XML leaves out. No default style
        // attribute is consulted, because 0 is passed.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IkTitleBar, 0, R.style.IkTitleBarStyle);
        // Any color that neither the attributes nor IkTitleBarStyle set falls back to the fixed
        // text default here, or to transparent for the divider and background. A divider height that is not set gives 0 px.
        titleTextColor = ta.getColor(R.styleable.IkTitleBar_ikTitleTextColor, 0xff333333);
        actionTextColor = ta.getColor(R.styleable.IkTitleBar_ikActionTextColor, 0xff333333);
        navIcon = ta.getDrawable(R.styleable.IkTitleBar_ikTitleBarNavIcon);
        int dividerLineHeight = ta.getDimensionPixelSize(R.styleable.IkTitleBar_ikTitleBarDividerHeight, 0);
        int divideLineColor = ta.getColor(R.styleable.IkTitleBar_ikTitleBarDividerColor, Color.TRANSPARENT);
        int bgColor = ta.getColor(R.styleable.IkTitleBar_ikTitleBarBackgroundColor, Color.TRANSPARENT);
        String title = ta.getString(R.styleable.IkTitleBar_ikTitle);
        // Recycled once every value is read; ta must not be used after this.
        ta.recycle();
        setBackground(UiStyleUtils.createInsetLayer(divideLineColor, bgColor, dividerLineHeight, false));
        navButton = findViewById(R.id.ik_title_bar_nav);
        closeButton = findViewById(R.id.ik_title_bar_close);
        titleView = findViewById(R.id.ik_title_bar_title);
        iconActionButton = findViewById(R.id.ik_title_bar_icon_action);
        textActionView = findViewById(R.id.ik_title_bar_text_action);
        rightContainer = findViewById(R.id.ik_title_bar_right_container);
        // A missing title attribute gives null, which leaves the title text empty.
        setTitle(title);
        titleView.setTextColor(titleTextColor);
        textActionView.setTextColor(actionTextColor);
        setNavDrawable(navIcon);
        // Installed once; each click reads the listener field at that moment, so setNavListener
        // and the action setters take effect without rebinding.
        navButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                MethodTracer.enter(35170);
                if (navListener != null) {
                    navListener.onClick(v);
                }
                MethodTracer.exit(35170);
            }
        });
        iconActionButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                MethodTracer.enter(35177);
                if (actionListener != null) {
                    actionListener.onClick(v);
                }
                MethodTracer.exit(35177);
            }
        });
        textActionView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                MethodTracer.enter(35186);
                if (actionListener != null) {
                    actionListener.onClick(v);
                }
                MethodTracer.exit(35186);
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                MethodTracer.enter(35324);
                if (extraNavListener != null) {
                    extraNavListener.onClick(v);
                }
                MethodTracer.exit(35324);
            }
        });
        MethodTracer.exit(35664);
    }

    public void setNavDrawable(int resId) {
        MethodTracer.enter(35665);
        navButton.setImageResource(resId);
        MethodTracer.exit(35665);
    }

    public void setNavDrawable(Drawable drawable) {
        MethodTracer.enter(35666);
        navButton.setImageDrawable(drawable);
        MethodTracer.exit(35666);
    }

    public void setNavListener(OnClickListener listener) {
        this.navListener = listener;
    }

    public void setTitle(int resId) {
        MethodTracer.enter(35667);
        centerTitle();
        titleView.setText(resId);
        MethodTracer.exit(35667);
    }

    public void setTitle(CharSequence title) {
        MethodTracer.enter(35668);
        centerTitle();
        titleView.setText(title);
        MethodTracer.exit(35668);
    }

    // Re-centers the title once layout is done, keeping it clear of the side buttons.
    private void centerTitle() {
        MethodTracer.enter(35669);
        // Deferred through the view's message queue so positions and widths are read after the
        // current changes, not during them.
        titleView.post(new Runnable() {
            @Override
            public void run() {
                MethodTracer.enter(35357);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                int maxMargin = getMaxMargin();
                // Using the larger margin on both sides keeps the title centered while still
                // clearing the wider side. Example: left 68 px and right 120 px gives 120 px on
                // both sides.
                lp.setMargins(maxMargin, 0, maxMargin, 0);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                if (titleView != null) {
                    titleView.setLayoutParams(lp);
                }
                MethodTracer.exit(35357);
            }
        });
        MethodTracer.exit(35669);
    }

    private int getMaxMargin() {
        MethodTracer.enter(35670);
        // Falls back to 15 dp when there is no title view.
        if (titleView == null) {
            int defaultMargin = dpToPx(15);
            MethodTracer.exit(35670);
            return defaultMargin;
        }
        int padding = dpToPx(10);
        int[] location = new int[2];
        int leftMargin, rightMargin;
        // The close button is checked first, and a visible one sets the left edge even when the
        // nav button is also visible.
        if (closeButton.getVisibility() == VISIBLE) {
            closeButton.getLocationInWindow(location);
            // Example: a button at window x 0 that is 48 px wide, with 10 dp equal to 20 px, gives
            // a left margin of 68 px.
            leftMargin = location[0] + closeButton.getWidth() + padding;
        } else if (navButton.getVisibility() == VISIBLE) {
            navButton.getLocationInWindow(location);
            leftMargin = location[0] + navButton.getWidth() + padding;
        } else {
            leftMargin = dpToPx(15);
        }
        if (hasActionButton()) {
            rightContainer.getLocationInWindow(location);
            // Distance from the container's left edge to the window's right edge, plus padding.
            // Example: container at x 600 in a 720 px window, with 20 px padding, gives 140 px.
            rightMargin = (getWindowWidth() - location[0]) + padding;
        } else {
            rightMargin = dpToPx(15);
        }
        int max = Math.max(leftMargin, rightMargin);
        MethodTracer.exit(35670);
        return max;
    }

    private boolean hasActionButton() {
        MethodTracer.enter(35672);
        // Only the two action views' visibility is checked, so a right container holding other
        // content still counts as empty.
        boolean hasAction = iconActionButton.getVisibility() == VISIBLE || textActionView.getVisibility() == VISIBLE;
        MethodTracer.exit(35672);
        return hasAction;
    }

    /**
     * Showing a text action hides the icon action. The two share actionListener, so the earlier
     * listener is replaced.
     */
    public void setTextAction(CharSequence title, OnClickListener actionListener) {
        MethodTracer.enter(35675);
        textActionView.setVisibility(VISIBLE);
        iconActionButton.setVisibility(GONE);
        textActionView.setText(title);
        this.actionListener = actionListener;
        centerTitle();
        MethodTracer.exit(35675);
    }

    /**
     * Showing an icon action hides the text action and replaces the shared action listener.
     */
    public void setIconAction(int resId, OnClickListener actionListener) {
        MethodTracer.enter(35676);
        textActionView.setVisibility(GONE);
        iconActionButton.setVisibility(VISIBLE);
        iconActionButton.setImageResource(resId);
        this.actionListener = actionListener;
        centerTitle();
        MethodTracer.exit(35676);
    }

    public void setIconAction(Drawable iconDrawable, OnClickListener actionListener) {
        MethodTracer.enter(35677);
        textActionView.setVisibility(GONE);
        iconActionButton.setVisibility(VISIBLE);
        iconActionButton.setImageDrawable(iconDrawable);
        this.actionListener = actionListener;
        centerTitle();
        MethodTracer.exit(35677);
    }

    /**
     * Hides or shows only the nav button; navListener is left as it is.
     */
    public void setNavButtonEnable(boolean enable) {
        MethodTracer.enter(35679);
        if (enable) {
            navButton.setVisibility(VISIBLE);
        } else {
            navButton.setVisibility(GONE);
        }
        centerTitle();
        MethodTracer.exit(35679);
    }

    /**
     * Disabling hides both action views. Passing true changes nothing except a re-centering, since
     * neither view is made visible here.
     */
    public void setRightButtonEnable(boolean enable) {
        MethodTracer.enter(35680);
        if (!enable) {
            textActionView.setVisibility(GONE);
            iconActionButton.setVisibility(GONE);
        }
        centerTitle();
        MethodTracer.exit(35680);
    }

    /**
     * Disabling clears the listener, so re-enabling needs a new one; resId is ignored when enable
     * is false.
     */
    public void setExtraNavButton(boolean enable, int resId, OnClickListener listener) {
        MethodTracer.enter(35681);
        if (enable) {
            extraNavListener = listener;
            closeButton.setImageResource(resId);
            closeButton.setVisibility(VISIBLE);
        } else {
            closeButton.setVisibility(GONE);
            extraNavListener = null;
        }
        centerTitle();
        MethodTracer.exit(35681);
    }

    /**
     * Same rules as the resource-id variant, with a Drawable as the icon.
     */
    public void setExtraNavButton(boolean enable, Drawable drawable, OnClickListener listener) {
        MethodTracer.enter(35682);
        if (enable) {
            extraNavListener = listener;
            closeButton.setImageDrawable(drawable);
            closeButton.setVisibility(VISIBLE);
        } else {
            closeButton.setVisibility(GONE);
            extraNavListener = null;
        }
        centerTitle();
        MethodTracer.exit(35682);
    }

    private int dpToPx(float dpValue) {
        MethodTracer.enter(35684);
        // Uses the system display metrics, not this view's resources. At densityDpi 420 the scale
        // is 2.625, so 15 dp gives 39.375, truncated to 39 px by the cast.
        final float scale = Resources.getSystem().getDisplayMetrics().densityDpi / 160f;
        int px = (int) (dpValue * scale);
        MethodTracer.exit(35684);
        return px;
    }

    private int getWindowWidth() {
        MethodTracer.enter(35685);
        Rect rect = new Rect();
        // The width of the window's visible display frame serves as the right-hand reference for
        // the window coordinates used above.
        getWindowVisibleDisplayFrame(rect);
        int width = rect.right - rect.left;
        MethodTracer.exit(35685);
        return width;
    }
}
