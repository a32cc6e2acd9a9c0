/*
 * Draws a rounded underline under the selected child tab of a horizontal LinearLayout and slides
 * it toward the neighbouring tab as a pager scrolls. setScrollPosition records the page index and
 * fraction and triggers a redraw, and onDraw rebuilds the underline rectangle from the current and
 * next child bounds each time. The other setters only store values without invalidating, so their
 * changes appear on the next draw. One tab, chosen with setSpecialIndex, can use a narrower
 * drawable width and has the underline band within its bounds painted over with the background
 * colour.
 */
package com.quavatro.ingkee.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import com.galleza.windmoon.AppMethodBeat;
import com.quavatro.ingkee.common.R;

public class ViewPagerTabStrip extends LinearLayout {
    private int backgroundColor;
    private final Paint backgroundPaint;
    private int currentPosition;
    private int drawableWidth;
    private int gradientEnd;
    private int gradientStart;
    private int marginBottom;
    private boolean needScale;
    private float positionOffset;
    private float scale;
    private int secondaryPosition;
    private int specialIndex;
    private int type;
    private int underlineColor;
    private boolean underlineGradient;
    private final Paint underlinePaint;
    private int underlineThickness;
    private int underlineWidth;

    public ViewPagerTabStrip(Context context) {
        this(context, null);
    }

    public ViewPagerTabStrip(Context context, AttributeSet attrs) {
        // Paints are created before setBackgroundColor is called because the override below writes
        // into backgroundPaint. setWillNotDraw(false) is needed because a ViewGroup otherwise
        // skips onDraw, and nothing would be drawn.
        super(context, attrs);
        AppMethodBeat.methodIn(104555);
        this.type = 0;
        this.drawableWidth = 0;
        this.underlineGradient = false;
        Resources resources = context.getResources();
        this.underlineThickness = resources.getDimensionPixelSize(R.dimen.dimens_dip_2);
        this.underlineColor = resources.getColor(R.color.inke_color_1);
        this.backgroundColor = resources.getColor(R.color.inke_color_29);
        this.underlinePaint = new Paint();
        this.underlinePaint.setAntiAlias(true);
        this.underlinePaint.setColor(this.underlineColor);
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setColor(this.backgroundColor);
        setBackgroundColor(this.backgroundColor);
        setWillNotDraw(false);
        this.marginBottom = 0;
        this.specialIndex = -1;
        AppMethodBeat.methodOut(104555);
    }

    @Override
    public void setBackgroundColor(int color) {
        AppMethodBeat.methodIn(104556);
        // Keeps backgroundPaint in step with the view background so the strip painted behind the
        // special tab matches it.
        super.setBackgroundColor(color);
        this.backgroundColor = color;
        this.backgroundPaint.setColor(color);
        AppMethodBeat.methodOut(104556);
    }

    public void setUnderlineColor(int color) {
        AppMethodBeat.methodIn(104557);
        // When a gradient is enabled, the shader set in onDraw takes over and this colour does not
        // show.
        this.underlineColor = color;
        this.underlinePaint.setColor(color);
        AppMethodBeat.methodOut(104557);
    }

    public void setSelectedUnderlineThickness(int thickness) {
        this.underlineThickness = thickness;
    }

    /**
     * The value is subtracted directly from the pixel height in onDraw, so it acts as a pixel
     * offset of the underline from the bottom edge.
     */
    public void setmMarginBottom(int dp) {
        this.marginBottom = dp;
    }

    /**
     * positionOffset runs from 0 at currentPosition toward 1 at the neighbouring tab;
     * positionOffsetPixels is not used.
     */
    public void setScrollPosition(int position, float positionOffset, int positionOffsetPixels) {
        AppMethodBeat.methodIn(104558);
        this.currentPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
        AppMethodBeat.methodOut(104558);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.methodIn(104559);
        if (getChildCount() > 0) {
            View currentTab = getChildAt(this.currentPosition);
            int paddingLeft;
            // Only type 1 takes the tab's left padding into account, and it trims both ends of the
            // line by it, so the layout assumes symmetric padding.
            if (this.type == 1) {
                paddingLeft = currentTab.getPaddingLeft();
            } else {
                paddingLeft = 0;
            }
            // Area behind the special tab is covered with the background color
            int backgroundLeft;
            int backgroundRight;
            if (this.currentPosition == this.specialIndex) {
                backgroundLeft = currentTab.getLeft();
                backgroundRight = currentTab.getRight();
            } else {
                backgroundLeft = 0;
                backgroundRight = 0;
            }
            int inset;
            // Centres a fixed-width line in the tab. Example: width 200, padding 10,
            // underlineWidth 60 gives inset (200-20-60)/2 = 60, and after the padding trim the
            // drawn line is 200-120-20 = 60 wide.
            if (this.underlineWidth != 0) {
                inset = (currentTab.getWidth() - paddingLeft * 2 - this.underlineWidth) / 2;
            } else {
                inset = 0;
            }
            int lineLeft = currentTab.getLeft() + inset;
            int lineRight = currentTab.getRight() - inset;
            if (this.currentPosition == this.specialIndex && this.drawableWidth != 0) {
                // Narrows the special tab's line further to drawableWidth. Continuing the example
                // with drawableWidth 40: (200-20-40-120)/2 = 10, leaving a drawn width of 40.
                int drawableInset = (currentTab.getWidth() - paddingLeft * 2 - this.drawableWidth - inset * 2) / 2;
                lineLeft += drawableInset;
                lineRight -= drawableInset;
            }
            boolean rtl = isRtl();
            // In right-to-left layouts the tab that follows on screen has the lower index, so the
            // neighbour exists only when the position is above 0.
            boolean hasNext = rtl ? this.currentPosition > 0 : this.currentPosition < getChildCount() - 1;
            View nextTab;
            int nextBackgroundLeft;
            int nextBackgroundRight;
            if (this.positionOffset > 0.0F && hasNext) {
                this.secondaryPosition = this.currentPosition + (rtl ? -1 : 1);
                nextTab = getChildAt(this.secondaryPosition);
                if (this.secondaryPosition == this.specialIndex) {
                    nextBackgroundLeft = nextTab.getLeft();
                    nextBackgroundRight = nextTab.getRight();
                } else {
                    nextBackgroundLeft = 0;
                    nextBackgroundRight = 0;
                }
                int nextInset = 0;
                if (this.underlineWidth != 0) {
                    // The neighbour is measured with the current tab's padding, not its own.
                    nextInset = (nextTab.getWidth() - paddingLeft * 2 - this.underlineWidth) / 2;
                }
                int nextLineLeft = nextTab.getLeft() + nextInset;
                int nextLineRight = nextTab.getRight() - nextInset;
                if (this.secondaryPosition == this.specialIndex && this.drawableWidth != 0) {
                    int drawableInset = (nextTab.getWidth() - paddingLeft * 2 - this.drawableWidth - nextInset * 2) / 2;
                    nextLineLeft += drawableInset;
                    nextLineRight -= drawableInset;
                }
                // Interpolate the underline between the current and the next tab
                float offset = this.positionOffset;
                float remaining = 1.0F - offset;
                // Example: offset 0.25, lineLeft 100 and nextLineLeft 300 give 300*0.25 + 100*0.75
                // = 150.
                lineLeft = (int) (nextLineLeft * offset + lineLeft * remaining);
                lineRight = (int) (nextLineRight * offset + remaining * lineRight);
            } else {
                // secondaryPosition keeps its earlier value here, but the zero bounds make the
                // second background rect below zero-width.
                nextTab = null;
                nextBackgroundLeft = 0;
                nextBackgroundRight = 0;
            }
            int bottom = getHeight() - this.marginBottom;
            float left = lineLeft + paddingLeft;
            float top = bottom - this.underlineThickness;
            float right = lineRight - paddingLeft;
            float bottomF = bottom;
            RectF rect = new RectF(left, top, right, bottomF);
            if (this.underlineGradient) {
                // The gradient spans exactly the line's horizontal extent, and a new shader is
                // built on every draw because the extent moves while scrolling.
                this.underlinePaint.setShader(new LinearGradient(left, bottom - this.underlineThickness, right, bottomF,
                        this.gradientStart, this.gradientEnd, Shader.TileMode.MIRROR));
            } else {
                this.underlinePaint.setShader(null);
            }
            // Half the thickness as the corner radius gives fully rounded ends.
            float radius = this.underlineThickness / 2.0F;
            canvas.drawRoundRect(rect, radius, radius, this.underlinePaint);
            if (this.needScale) {
                // The current tab's scale runs from 1 at offset 0 toward scale at offset 1, while
                // the neighbour runs from scale back to 1. Example: scale 1.2 and offset 0.5 give
                // both tabs 1.1.
                currentTab.setScaleX((this.scale - 1.0F) * this.positionOffset + 1.0F);
                currentTab.setScaleY((this.scale - 1.0F) * this.positionOffset + 1.0F);
                if (nextTab != null) {
                    float scaleX = this.scale;
                    nextTab.setScaleX(scaleX + (1.0F - scaleX) * this.positionOffset);
                    float scaleY = this.scale;
                    nextTab.setScaleY(scaleY + (1.0F - scaleY) * this.positionOffset);
                }
            }
            // These rects are drawn after the underline, so within the special tab's bounds they
            // paint over the underline band with the background colour.
            if (this.currentPosition == this.specialIndex) {
                canvas.drawRect(backgroundLeft, bottom - this.underlineThickness, backgroundRight, bottomF, this.backgroundPaint);
            }
            if (this.secondaryPosition == this.specialIndex) {
                canvas.drawRect(nextBackgroundLeft, bottom - this.underlineThickness, nextBackgroundRight, bottomF, this.backgroundPaint);
            }
        }
        AppMethodBeat.methodOut(104559);
    }

    private boolean isRtl() {
        AppMethodBeat.methodIn(104560);
        // Layout direction 1 is right-to-left
        boolean rtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
        AppMethodBeat.methodOut(104560);
        return rtl;
    }

    public void setSpecialIndex(int specialIndex) {
        this.specialIndex = specialIndex;
    }

    /**
     * Only the value 1 changes drawing, by enabling the padding trim in onDraw.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Zero disables the drawable-based narrowing of the special tab's line.
     */
    public void setDrawableWidth(int width) {
        this.drawableWidth = width;
    }

    public void setNeedScale(boolean needScale) {
        this.needScale = needScale;
    }

    /**
     * Used only when needScale is true; it is the size reached at the ends of the interpolation
     * described in onDraw.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Zero makes the line span the full tab width minus any padding trim.
     */
    public void setUnderlineWidth(int underlineWidth) {
        this.underlineWidth = underlineWidth;
    }

    public void setUnderlineGradientColor(boolean underlineGradient, int gradientStart, int gradientEnd) {
        this.underlineGradient = underlineGradient;
        this.gradientStart = gradientStart;
        this.gradientEnd = gradientEnd;
    }
}
