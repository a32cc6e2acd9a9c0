/*
 * Builds a title bar from the new_title_bar layout and sends taps on its buttons to callbacks
 * supplied by the caller. initView looks up each child view into a field and makes this object the
 * click listener of the back, cancel, quit, sub, right, subtitle and back-container views. Every
 * other method reads those fields, so initView must run first. onClick drops throttled taps, then
 * matches the view id and calls the one listener held for that button. Neither the text setters
 * nor setStyle reset views that an earlier call changed.
 */
package com.quavatro.ingkee.common.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galleza.soulmatch.R;
import com.galleza.windmoon.ClickThrottle;
import com.galleza.windmoon.ViewClickHelpers;
import com.galleza.windmoon.TraceLog;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewRelative;

/**
 * 新的标题栏.
 */
public class GlobalTitleBar extends CustomBaseViewRelative implements View.OnClickListener {

    private static final String TAG;

    static {
        TraceLog.enter(193);
        TAG = GlobalTitleBar.class.getSimpleName();
        TraceLog.exit(193);
    }


    /**
     * These view fields stay null until initView fills them, so any setter or getter called before
     * that works on null.
     */
    private TextView titleText;
    private ImageView backButton;
    private TextView cancelButton;
    private TextView distanceView;
    private TextView subTitleView;
    private ImageView rightButton;
    private ImageView quitButton;
    private FrameLayout backContainer;
    private ImageView subButton;
    private FrameLayout subLayout;

    /**
     * Each listener is optional. onClick checks it for null, so while a listener is unset, a tap
     * on its button does nothing.
     */
    private OnBackClickListener backListener;
    private OnCancelClickListener cancelListener;
    private OnQuitClickListener quitListener;
    private OnRightButtonClickListener rightListener;
    private OnSubButtonClickListener subButtonListener;
    private OnSubTitleClickListener subTitleListener;

    private RelativeLayout container;
    /**
     * Only setVisibleTitleBarView changes this view's visibility.
     */
    private View titleBarView;

    /**
     * The layout must contain every id that initView looks up. If one of the clickable ids is
     * missing, initView fails when it sets that view's click listener.
     */
    @Override
    public int getLayoutId() {
        return R.layout.new_title_bar;
    }

    /**
     * The back listener is also reached through taps on the back container, because onClick
     * forwards those to the back button.
     */
    public void setOnClick(OnBackClickListener listener) {
        this.backListener = listener;
    }

    public void setOnCancelClick(OnCancelClickListener listener) {
        this.cancelListener = listener;
    }

    public void setOnQuitClick(OnQuitClickListener listener) {
        this.quitListener = listener;
    }

    public void setOnSubClick(OnSubButtonClickListener listener) {
        this.subButtonListener = listener;
    }

    public void setOnRbtnClick(OnRightButtonClickListener listener) {
        this.rightListener = listener;
    }

    public void setOnSubTitleClick(OnSubTitleClickListener listener) {
        this.subTitleListener = listener;
    }

    public GlobalTitleBar(Context context) {
        super(context);
    }

    public GlobalTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The title, distance view, sub layout, container and titleBarView get no click listener. Only
     * the views wired here can reach onClick.
     */
    @Override
    public void initView() {
        TraceLog.enter(165);
        container = findViewById(R.id.titlebar);
        backButton = findViewById(R.id.back);
        ViewClickHelpers.K0(backButton);
        backButton.setOnClickListener(this);

        cancelButton = findViewById(R.id.cancel);
        ViewClickHelpers.K0(cancelButton);
        cancelButton.setOnClickListener(this);

        quitButton = findViewById(R.id.quit);
        ViewClickHelpers.K0(quitButton);
        quitButton.setOnClickListener(this);

        titleText = findViewById(R.id.title);

        subButton = findViewById(R.id.sub_btn);
        ViewClickHelpers.K0(subButton);
        subButton.setOnClickListener(this);

        rightButton = findViewById(R.id.rbtn);
        ViewClickHelpers.K0(rightButton);
        rightButton.setOnClickListener(this);

        subTitleView = findViewById(R.id.sub_title);
        ViewClickHelpers.K0(subTitleView);
        subTitleView.setOnClickListener(this);


        distanceView = findViewById(R.id.tv_below_title);
        backContainer = findViewById(R.id.back_container);
        ViewClickHelpers.K0(backContainer);

        // The container is wired as well as the button, so a tap anywhere in the container's area
        // counts as back; onClick turns it into a click on backButton.
        backContainer.setOnClickListener(this);

        subLayout = findViewById(R.id.sub_layout);

        titleBarView = findViewById(R.id.new_title_bar_view);

        TraceLog.exit(165);
    }

    /**
     * Only 0, which equals View.VISIBLE, shows the view. Any other value hides it with GONE, so
     * passing View.INVISIBLE (4) also gives GONE rather than INVISIBLE.
     */
    public void setVisibleTitleBarView(int visible) {
        TraceLog.enter(166);
        if (visible == 0) {
            titleBarView.setVisibility(VISIBLE);
        } else {
            titleBarView.setVisibility(GONE);
        }
        TraceLog.exit(166);
    }

    public void setTitle(String title) {
        TraceLog.enter(168);
        // A null or empty title is ignored and the previous text stays, so this method cannot
        // clear the title.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        TraceLog.exit(168);
    }

    public void setSubTitleStyle(Context context, int resId) {
        TraceLog.enter(169);
        // The context is passed straight to setTextAppearance, which applies the style resource's
        // text attributes to the subtitle.
        subTitleView.setTextAppearance(context, resId);
        TraceLog.exit(169);
    }

    public void setSubTitle(String title) {
        TraceLog.enter(171);
        // Non-empty text both shows the subtitle and sets it. Empty or null text leaves the
        // visibility and text as they were, so this never hides the subtitle.
        if (!TextUtils.isEmpty(title)) {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(title);
        }
        TraceLog.exit(171);
    }

    public void setSubView(View view) {
        TraceLog.enter(173);
        // Each call adds another child that fills the sub layout. Earlier children are not
        // removed, so repeated calls stack views on top of one another.
        subLayout.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TraceLog.exit(173);
    }

    /**
     * 设置右侧按钮的背景
     */
    public void setRbtnBg(int resId) {
        TraceLog.enter(179);
        // This sets the background drawable only; any image the ImageView already shows stays in
        // place.
        rightButton.setBackgroundResource(resId);
        TraceLog.exit(179);
    }

    /**
     * The getters return the live views, so changes made through them act on the bar directly.
     */
    public ImageView getRbtn() {
        return rightButton;
    }

    public TextView getTitle() {
        return titleText;
    }

    public TextView getRightSubTitle() {
        return subTitleView;
    }

    public View getContainer() {
        return container;
    }

    public void setDistanceText(String text) {
        TraceLog.enter(186);
        // This has the same rule as setSubTitle: only non-empty text shows and fills the distance
        // view, and empty text changes nothing.
        if (!TextUtils.isEmpty(text)) {
            distanceView.setVisibility(View.VISIBLE);
            distanceView.setText(text);
        }
        TraceLog.exit(186);
    }

    public void setStyle(int style) {
        TraceLog.enter(189);
        // Only styles 2, 4 and 5 have an effect; any other value leaves every view unchanged.
        // Earlier styles are not undone, so setStyle(4) followed by setStyle(2) leaves quit, right
        // and subtitle all visible.
        switch (style) {
            case 2: {
                subTitleView.setVisibility(View.VISIBLE);
                break;
            }
            case 4: {
                quitButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                break;
            }

            case 5: {
                cancelButton.setVisibility(View.VISIBLE);
                // Style 5 swaps back for cancel, and it is the only style that hides a view.
                backButton.setVisibility(View.GONE);
                subTitleView.setVisibility(View.VISIBLE);
                break;
            }
        }
        TraceLog.exit(189);
    }

    @Override
    public void onClick(View v) {
        TraceLog.enter(190);
        // When ClickThrottle reports this view, the tap is dropped before any listener runs.
        if (ClickThrottle.shouldThrottle(v)) {
            TraceLog.exit(190);
            return;
        }

        switch (v.getId()) {
            case R.id.back: {
                if (backListener != null) {
                    backListener.onBackClick();
                }
                break;
            }
            case R.id.back_container: {
                // performClick feeds the back button back into this onClick, so back-container
                // taps reach backListener through the R.id.back case.
                backButton.performClick();
                break;
            }
            case R.id.cancel: {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                break;
            }
            case R.id.quit: {
                if (quitListener != null) {
                    quitListener.onQuitClick();
                }
                break;
            }

            case R.id.sub_title: {
                if (subTitleListener != null) {
                    subTitleListener.onSubTitleClick();
                }
                break;
            }
            case R.id.sub_btn: {
                if (subButtonListener != null) {
                    subButtonListener.onSubButtonClick();
                }
                break;
            }

            case R.id.rbtn: {
                if (rightListener != null) {
                    rightListener.onRightButtonClick();
                }
                break;
            }
        }
        TraceLog.exit(190);
    }

    /**
     * Each callback takes no arguments, so a receiver learns which button fired only from which
     * interface was called.
     */
    public interface OnBackClickListener {
        public void onBackClick();
    }

    public interface OnCancelClickListener {
        public void onCancel();
    }

    public interface OnQuitClickListener {
        public void onQuitClick();
    }

    public interface OnRightButtonClickListener {
        public void onRightButtonClick();
    }

    public interface OnSubButtonClickListener {
        public void onSubButtonClick();
    }

    public interface OnSubTitleClickListener {
        public void onSubTitleClick();
    }
}
