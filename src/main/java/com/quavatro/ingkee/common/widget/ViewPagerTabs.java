/*
 * Shows a horizontally scrolling row of text tabs, one per page of a ViewPager adapter, and keeps
 * the selected tab's look in step with the pager. setViewPager stores the pager, builds one tab
 * per adapter title into the inner strip through populateTabs and addTab, and registers this view
 * as the pager's page-change listener. Page callbacks map the pager position to a tab index
 * (mirrored in RTL layout), move the strip's underline, restyle the old and new tabs through
 * setTabSelected, and pass the event to an optional TabPageListener. selectedIndex is the shared
 * record of which tab carries the selected style. Setters that shape tabs, such as setSidePadding
 * and setTabFullWidget, only affect tabs built after they are called, so they belong before
 * setViewPager.
 */
package com.quavatro.ingkee.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galleza.windmoon.MethodTrace;
import com.quavatro.ingkee.common.R;

public class ViewPagerTabs extends BouncyHScrollView implements ViewPager.OnPageChangeListener {
    final int textSize, selectTextSize;
    final int textStyle;

    /**
     * Child index of the tab now styled as selected; -1 until addTab or onPageSelected sets it.
     */
    int selectedIndex;

    int marginBottom;
    final ColorStateList textColor, selectTextColor;
    final int tabBackground;
    final int spaceLeft;
    final int spaceRight;
    final boolean textAllCaps;
    int underlineColor;
    int underlineThickness;
    int underlineWidth;
    int sidePadding;

    private boolean needScale, needBold, forMusic;
    /**
     * Scale applied to unselected tabs when needScale is set; the selected tab is always reset to
     * scale 1.
     */
    private float scale;

    private boolean tabFullWidget;
    /**
     * When positive, tabs wrap their height, sit at the bottom of the strip and get this value as
     * bottom padding; the constructor's default of -1 turns this off.
     */
    private int baseline;
    /**
     * When positive, used as the right padding with no left padding; otherwise sidePadding goes on
     * both sides.
     */
    private int tabPaddingRight;
    int startLineColor, endLineColor;

    private ViewPagerTabStrip tabStrip;

    private TabPageListener pageListener;

    private TabClickListener tabClickListener;

    ViewPager viewPager;
    /**
     * 需要特殊加上箭头的TAB
     */
    private int specialIndex;
    /**
     * Loaded the first time the special tab is selected and reused after that.
     */
    private Drawable arrowDrawable;

    public interface TabClickListener {
        void onTabClicked(int position, int x, int width);
    }

    public interface TabPageListener {
        void onTabScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onTabSelected(int position);

        void onTabScrollStateChanged(int state);
    }

    public ViewPagerTabs(Context context) {
        this(context, null);
    }

    public ViewPagerTabs(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("deprecation")
    public ViewPagerTabs(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        MethodTrace.begin(100041);
        // -1 keeps onPageSelected from deselecting a tab before any tab has been selected.
        selectedIndex = -1;

        setFillViewport(true);

        // 13dp in pixels, e.g. 39 px on each side of a tab at density 3.
        sidePadding = (int) (getResources().getDisplayMetrics().density * 13);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ViewPagerTabs, defStyle, 0);

        textSize = a.getDimensionPixelSize(R.styleable.ViewPagerTabs_textSize, 0);
        selectTextSize = a.getDimensionPixelSize(R.styleable.ViewPagerTabs_selectTextSize, 0);
        textStyle = a.getInt(R.styleable.ViewPagerTabs_textStyle, 0);
        textColor = a.getColorStateList(R.styleable.ViewPagerTabs_textColor);
        selectTextColor = a.getColorStateList(R.styleable.ViewPagerTabs_selectTextColor);
        tabBackground = a.getResourceId(R.styleable.ViewPagerTabs_backgroundDrawable, 0);
        spaceLeft = a.getDimensionPixelSize(R.styleable.ViewPagerTabs_spaceLeft, 0);
        spaceRight = a.getDimensionPixelSize(R.styleable.ViewPagerTabs_spaceRight, 0);
        textAllCaps = a.getBoolean(R.styleable.ViewPagerTabs_textAllCap, false);
        underlineColor = a.getColor(R.styleable.ViewPagerTabs_underlineColor, 0);
        int bgColor = a.getColor(R.styleable.ViewPagerTabs_backgroundColor, getResources().getColor(R.color.inke_color_transparent));
        underlineThickness = a.getDimensionPixelOffset(R.styleable.ViewPagerTabs_underlineThickness, dpToPx(2));
        underlineWidth = a.getDimensionPixelOffset(R.styleable.ViewPagerTabs_underlinewidth, 0);
        marginBottom = a.getDimensionPixelOffset(R.styleable.ViewPagerTabs_marginBottom, 0);
        needScale = a.getBoolean(R.styleable.ViewPagerTabs_needScale, false);
        needBold = a.getBoolean(R.styleable.ViewPagerTabs_needBold, false);
        forMusic = a.getBoolean(R.styleable.ViewPagerTabs_forMusic, false);
        scale = a.getFloat(R.styleable.ViewPagerTabs_scale, 1f);
        tabFullWidget = a.getBoolean(R.styleable.ViewPagerTabs_tabFullWidget, true);
        baseline = a.getDimensionPixelOffset(R.styleable.ViewPagerTabs_baseline, -1);
        tabPaddingRight = a.getDimensionPixelOffset(R.styleable.ViewPagerTabs_tabPaddingRight, -1);

        boolean isGradient = a.getBoolean(R.styleable.ViewPagerTabs_needBold, false);
        startLineColor = a.getColor(R.styleable.ViewPagerTabs_startLineColor, getResources().getColor(R.color.inke_color_white));
        endLineColor = a.getColor(R.styleable.ViewPagerTabs_endLineColor, getResources().getColor(R.color.inke_color_white));

        tabStrip = new ViewPagerTabStrip(context);
        tabStrip.setUnderlineColor(underlineColor);
        tabStrip.setSelectedUnderlineThickness(underlineThickness);
        tabStrip.setmMarginBottom(marginBottom);
        tabStrip.setBackgroundColor(bgColor);
        tabStrip.setNeedScale(needScale);
        tabStrip.setScale(scale);
        tabStrip.setUnderlineWidth(underlineWidth);
        tabStrip.setUnderlineGradientColor(isGradient, startLineColor, endLineColor);
        specialIndex = -1;
        // The strip is this view's only child; setFillViewport(true) stretches it to at least the
        // visible width so weighted tabs can share that width.
        addView(tabStrip, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        a.recycle();
        MethodTrace.end(100041);
    }

    public void setViewPager(ViewPager pager) {
        MethodTrace.begin(100042);
        viewPager = pager;
        // Tabs are built from the adapter's count and titles at this moment; later adapter changes
        // show only after setViewPager is called again.
        populateTabs(pager.getAdapter());
        pager.setOnPageChangeListener(this);
        MethodTrace.end(100042);
    }

    private void populateTabs(PagerAdapter adapter) {
        MethodTrace.begin(100043);
        // Clearing first keeps repeated calls from duplicating tabs; a null adapter leaves the
        // strip empty.
        tabStrip.removeAllViews();
        if (adapter == null) {
            MethodTrace.end(100043);
            return;
        }

        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(adapter.getPageTitle(i), i, count);
        }
        MethodTrace.end(100043);
    }

    /**
     * Builds the tab for one adapter position, styles it, appends it to the strip and gives it the
     * selected or unselected look; count is needed to spot the last tab for its doubled right
     * margin.
     */
    private void addTab(CharSequence title, final int position, int count) {
        MethodTrace.begin(100044);
        TextView tabView = new NumTipTextView(getContext());
        tabView.setIncludeFontPadding(false);
        tabView.setText(title);
        tabView.setGravity(Gravity.CENTER);
        tabView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MethodTrace.begin(100031);
                // With a click listener set, the listener decides what happens and the pager is
                // not moved here; without one, the click moves the pager to this tab's page.
                if (tabClickListener != null) {
                    View targetView = tabStrip.getChildAt(position);
                    int x[] = new int[2];
                    targetView.getLocationOnScreen(x);
                    if (selectedIndex >= 0 && selectedIndex != position && isNeedScale(ViewPagerTabs.this)) {
                        // animate the clicked tab and the previously selected tab
                        ScaleAnimation sa = new ScaleAnimation(scale, 1f, scale, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        // The clicked tab grows from scale to full size about its centre over 200
                        // ms, e.g. from 80% to 100% when scale is 0.8.
                        sa.setDuration(200);
                        sa.setFillAfter(true);
                        targetView.clearAnimation();
                        targetView.startAnimation(sa);

                        View oldTarget = tabStrip.getChildAt(selectedIndex);
                        // The previously selected tab animates from the reciprocal of scale, e.g.
                        // 1.25 when scale is 0.8, back to 1.
                        sa = new ScaleAnimation(1f / scale, 1f, 1f / scale, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        sa.setDuration(200);
                        sa.setFillAfter(true);
                        oldTarget.clearAnimation();
                        oldTarget.startAnimation(sa);
                    }
                    // x[0] is the tab's left edge in screen coordinates.
                    tabClickListener.onTabClicked(position, x[0], targetView.getWidth());
                } else{
                    // The RTL mapping is its own inverse, so the same call turns a tab index back
                    // into a pager position.
                    viewPager.setCurrentItem(toVisualPosition(position));
                }
                MethodTrace.end(100031);
            }
        });
        // A textStyle of 0 means normal, so only a positive value changes the typeface.
        if (textStyle > 0) {
            tabView.setTypeface(tabView.getTypeface(), textStyle);
        }

        if (textSize > 0) {
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        if (textColor != null) {
            tabView.setTextColor(textColor);
        }

        if (needBold) {
            // needBold replaces the textStyle typeface; unselected tabs are set back to normal
            // weight further down.
            tabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        tabView.setAllCaps(textAllCaps);

        LinearLayout.LayoutParams lpTab = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        int pl = 0;
        int pb = 0;
        if (this.baseline > 0) {
            lpTab.height = LayoutParams.WRAP_CONTENT;
            lpTab.gravity = Gravity.BOTTOM;
            pb = this.baseline;
        }

        int pr = 0;
        if (this.tabPaddingRight > 0) {
            pr = tabPaddingRight;
        } else {
            pl = pr = sidePadding;
        }

        tabView.setPadding(pl, 0, pr, pb);
        // Weight 1 on every tab splits spare strip width evenly; weight 0 keeps each tab at its
        // own content width.
        if (this.tabFullWidget) {
            lpTab.weight = 1;
        } else {
            lpTab.weight = 0;
        }

        if (tabBackground > 0) {
            tabView.setBackgroundResource(tabBackground);
        }

        if (spaceLeft > 0) {
            // The first tab gets a doubled left margin, e.g. spaceLeft 10 px puts 20 px before tab
            // 0 and 10 px before every later tab; spaceRight works the same way for the last tab.
            if (position <= 0) {
                lpTab.leftMargin = spaceLeft * 2;
            } else {
                lpTab.leftMargin = spaceLeft;
            }
        }

        if (spaceRight > 0) {
            if (position >= count - 1) {
                lpTab.rightMargin = spaceRight * 2;
            } else {
                lpTab.rightMargin = spaceRight;
            }
        }

        tabStrip.addView(tabView, lpTab);

        // The tab that starts selected is index 2 when forMusic is set and index 0 otherwise; with
        // forMusic and fewer than three tabs, no tab starts with the selected look.
        int selectedIndex = this.forMusic ? 2 : 0;

        if (position == selectedIndex) {
            this.selectedIndex = selectedIndex;
            setTabSelected(selectedIndex, tabView, true);
        } else {
            // Unselected tabs start shrunk and at normal weight, so selecting one only has to undo
            // these.
            if (needScale) {
                tabView.setScaleX(scale);
                tabView.setScaleY(scale);
            }

            if (needBold) {
                tabView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
        MethodTrace.end(100044);
    }

    public void setType(int type) {
        MethodTrace.begin(100052);
        tabStrip.setType(type);
        MethodTrace.end(100052);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        MethodTrace.begin(100045);
        // The pager position is turned into a tab index, and indexes outside the built tabs are
        // ignored, for example while the strip is still empty.
        int postion = toVisualPosition(position);
        int childCount = tabStrip.getChildCount();
        if (childCount == 0 || postion < 0 || postion >= childCount) {
            MethodTrace.end(100045);
            return;
        }

        // The strip moves its underline from this tab toward the next one by positionOffset, a
        // fraction between 0 and 1.
        tabStrip.setScrollPosition(postion, positionOffset, positionOffsetPixels);

        if (pageListener != null) {
            pageListener.onTabScrolled(postion, positionOffset, positionOffsetPixels);
        }
        MethodTrace.end(100045);
    }

    @Override
    public void onPageSelected(int position) {
        MethodTrace.begin(100046);
        int postion = toVisualPosition(position);
        // The old tab is deselected before the new one is selected, so only one tab carries the
        // selected look.
        if (selectedIndex >= 0) {
            TextView oldSelect = (TextView) tabStrip.getChildAt(selectedIndex);
            setTabSelected(selectedIndex, oldSelect, false);
        }
        View selectedView = tabStrip.getChildAt(postion);
        setTabSelected(postion, (TextView) selectedView, true);
        // Scrolls so the selected tab is centred, e.g. tab left 400, tab width 100 and view width
        // 300 give scroll x 300, which places the tab at 100 to 200 on screen.
        smoothScrollTo(selectedView.getLeft() - (getWidth() - selectedView.getWidth()) / 2, 0);
        // Stored after restyling so the next selection deselects this tab.
        this.selectedIndex = postion;

        if (pageListener != null) {
            pageListener.onTabSelected(postion);
        }
        MethodTrace.end(100046);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        MethodTrace.begin(100047);
        if (pageListener != null) {
            pageListener.onTabScrollStateChanged(state);
        }
        MethodTrace.end(100047);
    }

    /**
     * In RTL layout direction, page p maps to child tabCount - 1 - p, e.g. with 5 tabs page 0 maps
     * to child 4; in LTR the index is unchanged.
     */
    private int toVisualPosition(int position) {
        MethodTrace.begin(100048);
        int tabCount = this.tabStrip.getChildCount();
        if ( ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL) {
            MethodTrace.end(100048);
            return tabCount - 1 - position;
        } else {
            MethodTrace.end(100048);
            return position;
        }
    }

    private int dpToPx(float dp) {
        MethodTrace.begin(100049);
        Resources r = getContext().getResources();
        // Casting truncates, e.g. 2dp at density 2.75 gives 5.5 and becomes 5 px.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        MethodTrace.end(100049);
        return px;
    }

    @SuppressWarnings("deprecation")
    private void setTabSelected(int position, TextView select, boolean flag) {
        MethodTrace.begin(100050);
        if (position == specialIndex) {
            if (flag) {

                // The drawable's bounds are set from its minimum size once, and the strip is told
                // its width.
                if (arrowDrawable == null) {
                    arrowDrawable = getContext().getResources().getDrawable(R.drawable.hall_arrow_down_new);
                    arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
                    tabStrip.setDrawableWidth(arrowDrawable.getMinimumWidth());
                }

                select.setCompoundDrawables(null, null, null, arrowDrawable);
                // Negative padding equal to the arrow's height offsets the room the bottom arrow
                // would add below the text.
                select.setCompoundDrawablePadding(-arrowDrawable.getMinimumHeight());
            } else {
                select.setCompoundDrawables(null, null, null, null);

            }
        }
        select.setSelected(flag);
        if (needScale) {
            if (flag) {
                select.setScaleX(1);
                select.setScaleY(1);
            } else {
                select.setScaleX(scale);
                select.setScaleY(scale);
            }
        }

        if (needBold) {
            if (flag) {
                select.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                select.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }

        if (selectTextColor != null) {
            if (flag) {
                select.setTextColor(selectTextColor);
            } else {
                // When no textColor was configured, the default colors of a freshly built
                // NumTipTextView are restored.
                select.setTextColor(textColor != null ? textColor : new NumTipTextView(getContext()).getTextColors());
            }
        }

        // The size only switches when a selected size is set; deselecting restores textSize, or
        // the default size when textSize is not set.
        if (selectTextSize > 0) {
            if (flag) {
                select.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectTextSize);
            } else {
                select.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize > 0 ? textSize : new NumTipTextView(getContext()).getTextSize());
            }
        }
        MethodTrace.end(100050);
    }

    /**
     * Takes effect the next time that tab is selected or deselected; the strip also gets the
     * index.
     */
    public void setSpecialIndex(int specialIndex) {
        MethodTrace.begin(100051);
        this.specialIndex = specialIndex;
        tabStrip.setSpecialIndex(specialIndex);
        MethodTrace.end(100051);
    }

    public void setTabFullWidget(boolean tabFullWidget) {
        this.tabFullWidget = tabFullWidget;
    }

    public void setSelectedText(String text, int index) {
        MethodTrace.begin(100053);
        // Empty text or a negative index leaves the tabs unchanged; index is a child index in the
        // strip.
        if (TextUtils.isEmpty(text) || index < 0) {
            MethodTrace.end(100053);
            return;
        }
        TextView tv = (TextView) tabStrip.getChildAt(index);
        tv.setText(text);
        MethodTrace.end(100053);
    }

    public void setOnPageChangeListener(TabPageListener listener) {
        this.pageListener = listener;
    }

    public void setOnTabClickListener(TabClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * Static accessor read by the tab click listener.
     */
    static boolean isNeedScale(ViewPagerTabs pagerTab) {
        return pagerTab.needScale;
    }

    public void setSidePadding(int padding) {
        MethodTrace.begin(100057);
        // padding is in dp; it affects only tabs built later, and only when tabPaddingRight is not
        // positive.
        sidePadding = (int) (getResources().getDisplayMetrics().density * padding);
        MethodTrace.end(100057);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-adds the strip that onDetachedFromWindow removed; the parent check keeps it from
        // being added twice on the first attach, because the constructor has already added it.
        if (tabStrip.getParent() == null) {
            addView(tabStrip, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        MethodTrace.begin(100061);
        // Removes tabStrip from this view. onAttachedToWindow adds it back on reattach.
        removeAllViews();
        super.onDetachedFromWindow();
        MethodTrace.end(100061);
    }
}
