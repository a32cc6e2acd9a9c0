/*
 * Builds a title bar from the new_title_bar layout and caches its child views in initView. It
 * forwards taps on those views to listener callbacks that callers register through the setOn...
 * methods. The setters and getters here use the fields that initView fills, so they need initView
 * to have run first. onClick drops throttled taps and then dispatches by view id. setStyle shows
 * extra controls for a few numeric styles, and the text setters ignore empty strings instead of
 * clearing.
 */
package com.quavatro.tenon.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galleza.windmoon.MethodTracer;
import com.galleza.windmoon.WidgetUtils;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewRelative;
import com.quavatro.tenon.login.R;

/**
 * 导航条
 */

public class GlobalTitleBar extends CustomBaseViewRelative implements View.OnClickListener {
    private static final String TAG;
    private RelativeLayout titleBarContainer;
    private FrameLayout backContainer;
    private ImageView backButton;
    private TextView cancelButton;
    private ImageView quitButton;
    private ImageView subButton;
    private FrameLayout subLayout;
    private ImageView rbtnView;
    private TextView subTitle;
    private TextView title;
    private TextView belowTitleText;
    /**
     * Each listener is null until its setOn... method is called; a later call replaces the earlier
     * listener.
     */
    private BackClickListener backClickListener;
    private CancelClickListener cancelClickListener;
    private QuitClickListener quitClickListener;
    private SubClickListener subClickListener;
    private RbtnClickListener rbtnClickListener;
    private SubTitleClickListener subTitleClickListener;
    /**
     * Only setVisibleTitleBarView touches this view.
     */
    private View titleBarView;

    static {
        MethodTracer.enter(94367);
        TAG = GlobalTitleBar.class.getSimpleName();
        MethodTracer.exit(94367);
    }

    public interface BackClickListener {
        void onBackClick();
    }

    public interface CancelClickListener {
        void onCancelClick();
    }

    public interface QuitClickListener {
        void onQuitClick();
    }

    /**
     * 副按钮点击事件
     */
    public interface SubClickListener {
        void onSubClick();
    }

    /**
     * 副标题点击事件
     */
    public interface SubTitleClickListener {
        void onSubTitleClick();
    }

    /**
     * 右边按钮触发事件
     */
    public interface RbtnClickListener {
        void onRbtnClick();
    }

    /**
     * back按键点击事件
     */
    public void setOnClick(BackClickListener clickListener) {
        this.backClickListener = clickListener;
    }

    /**
     * 取消按键事件
     */
    public void setOnCancelClick(CancelClickListener cancelClick) {
        this.cancelClickListener = cancelClick;
    }

    /**
     * 退出按键事件
     */
    public void setOnQuitClick(QuitClickListener quitClick) {
        this.quitClickListener = quitClick;
    }

    /**
     * 设置副按钮触发事件
     */
    public void setOnSubClick(SubClickListener clickListener) {
        this.subClickListener = clickListener;
    }

    /**
     * 设置右边按钮的触发事件
     */
    public void setOnRbtnClick(RbtnClickListener cll) {
        this.rbtnClickListener = cll;
    }

    /**
     * 设置副标题按键事件
     */
    public void setOnSubTitleClick(SubTitleClickListener clickListener) {
        this.subTitleClickListener = clickListener;
    }

    public GlobalTitleBar(Context context) {
        super(context);
    }

    public GlobalTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // initView looks up every child id in this layout, so each id it uses must exist here.
        return R.layout.new_title_bar;
    }

    /**
     * Each child is looked up once and cached in a field. Every clickable child gets this view as
     * its click listener, so all taps arrive in onClick. title, belowTitleText, subLayout and
     * titleBarView get no listener.
     */
    @Override
    public void initView() {
        MethodTracer.enter(94326);
        titleBarContainer = findViewById(R.id.titlebar);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);

        cancelButton = findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);

        quitButton = findViewById(R.id.quit);
        quitButton.setOnClickListener(this);

        title = findViewById(R.id.title);

        subButton = findViewById(R.id.sub_btn);
        subButton.setOnClickListener(this);
        rbtnView = findViewById(R.id.rbtn);
        rbtnView.setOnClickListener(this);

        subTitle = findViewById(R.id.sub_title);
        subTitle.setOnClickListener(this);

        belowTitleText = findViewById(R.id.tv_below_title);
        // onClick turns a tap on backContainer into a click on backButton, so both reach the same
        // back listener.
        backContainer = findViewById(R.id.back_container);
        backContainer.setOnClickListener(this);

        subLayout = findViewById(R.id.sub_layout);
        titleBarView = findViewById(R.id.new_title_bar_view);
        MethodTracer.exit(94326);
    }

    public void setVisibleTitleBarView(int visibility) {
        MethodTracer.enter(94327);
        // Any value other than VISIBLE, including INVISIBLE, sets GONE, so the view also stops
        // taking layout space.
        if (visibility == View.VISIBLE) {
            titleBarView.setVisibility(View.VISIBLE);
        } else {
            titleBarView.setVisibility(View.GONE);
        }
        MethodTracer.exit(94327);
    }

    /**
     * 设置标题
     */
    public void setTitle(String titleText) {
        MethodTracer.enter(94349);
        // Null or empty text leaves the current title unchanged rather than clearing it.
        if (!TextUtils.isEmpty(titleText)) {
            title.setText(titleText);
        }
        MethodTracer.exit(94349);
    }

    /**
     * 设置副标题样式
     */
    public void setSubTitleStyle(Context context, int resId) {
        MethodTracer.enter(94350);
        subTitle.setTextAppearance(context, resId);
        MethodTracer.exit(94350);
    }

    /**
     * 设置副标题
     */
    public void setSubTitle(String subTitleText) {
        MethodTracer.enter(94352);
        // The subtitle is made visible only when there is text. Empty text neither hides nor
        // clears a subtitle that is already shown.
        if (!TextUtils.isEmpty(subTitleText)) {
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(subTitleText);
        }
        MethodTracer.exit(94352);
    }

    /**
     * 设置自定义的View
     */
    public void setSubView(View subView) {
        MethodTracer.enter(94353);
        // Each call adds one more child that fills subLayout. Earlier children are not removed, so
        // repeated calls stack views on top of each other.
        subLayout.addView(subView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        MethodTracer.exit(94353);
    }

    /**
     * 设置右边按钮背景
     */
    public void setRbtnBg(int resId) {
        MethodTracer.enter(94357);
        rbtnView.setBackgroundResource(resId);
        MethodTracer.exit(94357);
    }

    public ImageView getRbtn() {
        return rbtnView;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getRightSubTitle() {
        return subTitle;
    }

    public View getContainer() {
        return titleBarContainer;
    }

    public void setDistanceText(String text) {
        MethodTracer.enter(94364);
        // This works like setSubTitle: the text below the title shows only for non-empty text, and
        // empty text leaves its current state alone.
        if (!TextUtils.isEmpty(text)) {
            belowTitleText.setVisibility(View.VISIBLE);
            belowTitleText.setText(text);
        }
        MethodTracer.exit(94364);
    }

    /**
     * 设置按钮
     */
    public void setStyle(int style) {
        MethodTracer.enter(94365);
        // Only styles 2, 4 and 5 change anything, and other values are ignored. Views are only
        // shown here, with back hidden in style 5, and nothing is reset. A later call therefore
        // adds to an earlier one: setStyle(4) then setStyle(2) leaves quit, rbtn and the subtitle
        // all visible.
        switch (style) {
            case 2:
                subTitle.setVisibility(View.VISIBLE);
                break;
            case 4:
                quitButton.setVisibility(View.VISIBLE);
                rbtnView.setVisibility(View.VISIBLE);
                break;
            case 5:
                cancelButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
                subTitle.setVisibility(View.VISIBLE);
                break;
        }
        MethodTracer.exit(94365);
    }

    @Override
    public void onClick(View v) {
        MethodTracer.enter(94366);
        // A throttled tap returns early, and MethodTracer.exit runs before the return so enter and
        // exit stay paired.
        if (WidgetUtils.shouldThrottle(v)) {
            MethodTracer.exit(94366);
            return;
        }

        int id = v.getId();
        // The cancel, quit, sub_btn and rbtn branches call their listener without a null check, so
        // each needs its setter called before that control can be tapped. Back and sub_title work
        // with no listener set.
        if (id == R.id.back) {
            if (backClickListener != null) {
                backClickListener.onBackClick();
            }

        } else if (id == R.id.back_container) {
            // performClick calls onClick again with the back button as the view, so the tap takes
            // the id == back branch.
            backButton.performClick();
        } else if (id == R.id.cancel) {
            cancelClickListener.onCancelClick();
        } else if (id == R.id.quit) {
            quitClickListener.onQuitClick();
        } else if (id == R.id.sub_btn) {
            subClickListener.onSubClick();
        } else if (id == R.id.rbtn) {
            rbtnClickListener.onRbtnClick();
        } else if (id == R.id.sub_title) {
            if (subTitleClickListener != null) {
                subTitleClickListener.onSubTitleClick();
            }
        }
        MethodTracer.exit(94366);
    }
}
