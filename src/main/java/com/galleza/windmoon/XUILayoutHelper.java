/*
 * Keeps the corner radius, shadow, border and divider settings of one owner view and turns them
 * into that view's outline, elevation and clip, plus canvas drawing the owner asks for. Every
 * radius or shadow setter stores its value and calls applyOutline, which from Lollipop on installs
 * an outline provider that reads the fields when the outline is computed, and before Lollipop only
 * invalidates so dispatchRoundBorderDraw can paint over the corners. Border and divider setters
 * only store values, so the owner must call dispatchRoundBorderDraw and drawDividers from its own
 * drawing and redraw itself to show a change.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * The rounded corners, outer shadow, border and dividers of the XUI views (XUIButton, XUIEditText,
 * XUIFrameLayout, XUILinearLayout, XUIConstraintLayout): the corners clip the owner through its
 * outline, the shadow is the owner's elevation, the border is drawn over the content.
 */
public class XUILayoutHelper {

    /**
     * The side that keeps square corners; the outline switch handles 1 to 4, and any other value
     * rounds all four corners.
     */
    public static final int HIDE_RADIUS_SIDE_NONE = 0;
    public static final int HIDE_RADIUS_SIDE_TOP = 1;
    public static final int HIDE_RADIUS_SIDE_RIGHT = 2;
    public static final int HIDE_RADIUS_SIDE_BOTTOM = 3;
    public static final int HIDE_RADIUS_SIDE_LEFT = 4;

    /** Shadow used by setUseThemeGeneralShadowElevation: the app's themes set no general shadow. */
    private static final int GENERAL_SHADOW_ELEVATION_DP = 14;
    private static final float GENERAL_SHADOW_ALPHA = 0.25f;

    private final View mOwner;
    private final float mDensity;

    /**
     * Radius in pixels; zero or less, with no elevation either, restores the background outline
     * and turns clipping off.
     */
    private int mRadius;
    private int mHideRadiusSide = HIDE_RADIUS_SIDE_NONE;
    private int mShadowElevation;
    /**
     * Alpha of the outline, which scales how dark the shadow is; 1 until set.
     */
    private float mShadowAlpha = 1f;
    private int mShadowColor = Color.BLACK;
    /**
     * Zero by default, and dispatchRoundBorderDraw paints no corners while it is zero.
     */
    private int mOuterNormalColor;

    private int mBorderColor;
    private int mBorderWidth;
    /**
     * True by default: from Lollipop on dispatchRoundBorderDraw then draws no border, while before
     * Lollipop it draws one whenever the width is positive.
     */
    private boolean mShowBorderOnlyBeforeL = true;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBorderRect = new RectF();

    /**
     * Pixels taken off each edge of the outline rectangle before any padding or hidden side is
     * applied.
     */
    private int mOutlineInsetLeft, mOutlineInsetTop, mOutlineInsetRight, mOutlineInsetBottom;
    private boolean mOutlineExcludePadding;

    /** No divider attributes exist, so every divider has no thickness until one is set. */
    private int mTopDividerHeight, mBottomDividerHeight, mLeftDividerWidth, mRightDividerWidth;
    /**
     * Values from 0 to 255 for Paint.setAlpha, applied after the colour so they replace the
     * colour's own alpha.
     */
    private int mTopDividerAlpha = 255, mBottomDividerAlpha = 255, mLeftDividerAlpha = 255, mRightDividerAlpha = 255;
    private int mDividerColor = Color.LTGRAY;
    private final Paint mDividerPaint = new Paint();

    /**
     * Density is read once here for the dp conversion in setUseThemeGeneralShadowElevation; the
     * border paint is made a stroke once, so each draw only sets its colour and width.
     */
    public XUILayoutHelper(Context context, AttributeSet attrs, int defStyleAttr, View owner) {
        mOwner = owner;
        mDensity = context.getResources().getDisplayMetrics().density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    // ---- measure: no minimum or maximum size is configured, so specs pass through ----

    public int getMeasuredWidthSpec(int widthMeasureSpec) {
        return widthMeasureSpec;
    }

    public int getMeasuredHeightSpec(int heightMeasureSpec) {
        return heightMeasureSpec;
    }

    public int handleMiniWidth(int widthMeasureSpec, int measuredWidth) {
        return widthMeasureSpec;
    }

    public int handleMiniHeight(int heightMeasureSpec, int measuredHeight) {
        return heightMeasureSpec;
    }

    // ---- dividers ----

    public void setTopDividerAlpha(int dividerAlpha) {
        mTopDividerAlpha = dividerAlpha;
    }

    public void setBottomDividerAlpha(int dividerAlpha) {
        mBottomDividerAlpha = dividerAlpha;
    }

    public void setLeftDividerAlpha(int dividerAlpha) {
        mLeftDividerAlpha = dividerAlpha;
    }

    public void setRightDividerAlpha(int dividerAlpha) {
        mRightDividerAlpha = dividerAlpha;
    }

    /**
     * Each divider is a filled strip along one edge: with w 100, h 40 and a bottom thickness of 2
     * the strip is (0,38)-(100,40). Where two dividers meet, the corner is painted by both.
     */
    public void drawDividers(Canvas canvas, int w, int h) {
        drawDivider(canvas, mTopDividerHeight, mTopDividerAlpha, 0, 0, w, mTopDividerHeight);
        drawDivider(canvas, mBottomDividerHeight, mBottomDividerAlpha, 0, h - mBottomDividerHeight, w, h);
        drawDivider(canvas, mLeftDividerWidth, mLeftDividerAlpha, 0, 0, mLeftDividerWidth, h);
        drawDivider(canvas, mRightDividerWidth, mRightDividerAlpha, w - mRightDividerWidth, 0, w, h);
    }

    /**
     * Skips a divider of zero or negative thickness. The colour goes in before the alpha because
     * setColor also replaces the paint's alpha.
     */
    private void drawDivider(Canvas canvas, int size, int alpha, int l, int t, int r, int b) {
        if (size <= 0) {
            return;
        }
        mDividerPaint.setColor(mDividerColor);
        mDividerPaint.setAlpha(alpha);
        canvas.drawRect(l, t, r, b, mDividerPaint);
    }

    // ---- radius and shadow ----

    public void setRadiusAndShadow(int radius, int shadowElevation, float shadowAlpha) {
        // Keeps the current hidden side and shadow colour.
        setRadiusAndShadow(radius, mHideRadiusSide, shadowElevation, mShadowColor, shadowAlpha);
    }

    public void setRadiusAndShadow(int radius, int hideRadiusSide, int shadowElevation, float shadowAlpha) {
        setRadiusAndShadow(radius, hideRadiusSide, shadowElevation, mShadowColor, shadowAlpha);
    }

    /**
     * Stores all five values, then applies the outline once instead of once per field.
     */
    public void setRadiusAndShadow(int radius, int hideRadiusSide, int shadowElevation, int shadowColor, float shadowAlpha) {
        mRadius = radius;
        mHideRadiusSide = hideRadiusSide;
        mShadowElevation = shadowElevation;
        mShadowColor = shadowColor;
        mShadowAlpha = shadowAlpha;
        applyOutline();
    }

    public void setRadius(int radius, int hideRadiusSide) {
        mRadius = radius;
        mHideRadiusSide = hideRadiusSide;
        applyOutline();
    }

    public int getRadius() {
        return mRadius;
    }

    public void setRadius(int radius) {
        mRadius = radius;
        applyOutline();
    }

    public int getHideRadiusSide() {
        return mHideRadiusSide;
    }

    public void setHideRadiusSide(int hideRadiusSide) {
        mHideRadiusSide = hideRadiusSide;
        applyOutline();
    }

    public void setOutlineInset(int left, int top, int right, int bottom) {
        mOutlineInsetLeft = left;
        mOutlineInsetTop = top;
        mOutlineInsetRight = right;
        mOutlineInsetBottom = bottom;
        applyOutline();
    }

    public void setOutlineExcludePadding(boolean outlineExcludePadding) {
        mOutlineExcludePadding = outlineExcludePadding;
        applyOutline();
    }

    public void setUseThemeGeneralShadowElevation() {
        // Converts 14 dp to pixels, rounded to nearest: at density 2.75 that is (int)(38.5 + 0.5)
        // = 39.
        mShadowElevation = (int) (GENERAL_SHADOW_ELEVATION_DP * mDensity + 0.5f);
        mShadowAlpha = GENERAL_SHADOW_ALPHA;
        applyOutline();
    }

    public int getShadowElevation() {
        return mShadowElevation;
    }

    public void setShadowElevation(int elevation) {
        mShadowElevation = elevation;
        applyOutline();
    }

    public float getShadowAlpha() {
        return mShadowAlpha;
    }

    public void setShadowAlpha(float shadowAlpha) {
        mShadowAlpha = shadowAlpha;
        applyOutline();
    }

    public int getShadowColor() {
        return mShadowColor;
    }

    public void setShadowColor(int shadowColor) {
        mShadowColor = shadowColor;
        applyOutline();
    }

    /** The colour outside the rounded corners; only drawn where the outline cannot clip (before L). */
    public void setOuterNormalColor(int color) {
        // Only asks for a redraw; the colour is read the next time the owner draws through
        // dispatchRoundBorderDraw.
        mOuterNormalColor = color;
        mOwner.invalidate();
    }

    private void applyOutline() {
        // Before Lollipop a view has no outline or elevation, so only a redraw is requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mOwner.invalidate();
            return;
        }
        // Outline shadow colours exist only from API 28; on earlier versions the system's shadow
        // colour stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mOwner.setOutlineAmbientShadowColor(mShadowColor);
            mOwner.setOutlineSpotShadowColor(mShadowColor);
        }
        // Set even when zero, which removes any shadow.
        mOwner.setElevation(mShadowElevation);
        if (mRadius <= 0 && mShadowElevation <= 0) {
            mOwner.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            mOwner.setClipToOutline(false);
        } else {
            // A new provider on each call; it reads the fields when the outline is computed, which
            // is why invalidateOutline follows.
            mOwner.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Example: a 200x100 view with no insets, radius 16 and the top side hidden
                    // gives (0,-16,200,100), so the top corners fall outside the view and its top
                    // edge looks square.
                    int left = mOutlineInsetLeft, top = mOutlineInsetTop;
                    int right = view.getWidth() - mOutlineInsetRight;
                    int bottom = view.getHeight() - mOutlineInsetBottom;
                    if (mOutlineExcludePadding) {
                        left += view.getPaddingLeft();
                        top += view.getPaddingTop();
                        right -= view.getPaddingRight();
                        bottom -= view.getPaddingBottom();
                    }
                    // A hidden side keeps square corners: the rounded rect reaches past that edge.
                    switch (mHideRadiusSide) {
                        case HIDE_RADIUS_SIDE_TOP: top -= mRadius; break;
                        case HIDE_RADIUS_SIDE_RIGHT: right += mRadius; break;
                        case HIDE_RADIUS_SIDE_BOTTOM: bottom += mRadius; break;
                        case HIDE_RADIUS_SIDE_LEFT: left -= mRadius; break;
                        default: break;
                    }
                    // This branch sees a radius of zero or less only when there is elevation; the
                    // outline is then a plain rectangle.
                    outline.setRoundRect(left, top, right, bottom, Math.max(mRadius, 0));
                    outline.setAlpha(mShadowAlpha);
                }
            });
            // Clips only with a positive radius, so a square elevated view casts a shadow without
            // its content being cut.
            mOwner.setClipToOutline(mRadius > 0);
        }
        // invalidateOutline makes the provider run again with the new fields; invalidate redraws
        // the border and corners.
        mOwner.invalidateOutline();
        mOwner.invalidate();
    }

    // ---- border ----

    public void setBorderColor(int borderColor) {
        // No redraw here: the new border colour or width shows on the owner's next draw.
        mBorderColor = borderColor;
    }

    public void setBorderWidth(int borderWidth) {
        mBorderWidth = borderWidth;
    }

    public void setShowBorderOnlyBeforeL(boolean showBorderOnlyBeforeL) {
        mShowBorderOnlyBeforeL = showBorderOnlyBeforeL;
    }

    public void dispatchRoundBorderDraw(Canvas canvas) {
        // From Lollipop the outline already clips the corners, so no corner paint is needed.
        boolean clipped = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        int w = mOwner.getWidth(), h = mOwner.getHeight();
        if (!clipped && mRadius > 0 && mOuterNormalColor != 0) {
            // Before L nothing clips the corners: paint them over in the outer colour.
            Paint outer = new Paint(Paint.ANTI_ALIAS_FLAG);
            outer.setStyle(Paint.Style.STROKE);
            outer.setColor(mOuterNormalColor);
            outer.setStrokeWidth(mRadius);
            // Example, radius 20 on 100x60: a 20-wide stroke centred on (-10,-10,110,70) with
            // corner radius 30 has its inner edge on the view bounds with a 20 radius, so it fills
            // exactly the area outside the rounded corners.
            mBorderRect.set(-mRadius / 2f, -mRadius / 2f, w + mRadius / 2f, h + mRadius / 2f);
            canvas.drawRoundRect(mBorderRect, mRadius * 1.5f, mRadius * 1.5f, outer);
        }
        // Stops when there is no border width, or from Lollipop while the border is kept to older
        // versions.
        if (mBorderWidth <= 0 || (clipped && mShowBorderOnlyBeforeL)) {
            return;
        }
        mBorderPaint.setColor(mBorderColor);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        // A stroke is centred on its path, so insetting by half the width keeps it inside the
        // view: width 4 on 100x60 gives (2,2,98,58).
        float half = mBorderWidth / 2f;
        mBorderRect.set(half, half, w - half, h - half);
        canvas.drawRoundRect(mBorderRect, mRadius, mRadius, mBorderPaint);
    }
}
