/*
 * A TextView that removes the extra space below its last visible line from the measured height,
 * and can turn full-width characters into half-width ones before setting text. After the normal
 * measure, getExtraBottomSpace checks that the height matches the layout's content height up to
 * the last shown line, then takes the gap between that line's bottom bound and the font descent
 * below its baseline. Two Rect fields are created in every constructor and reused on each measure.
 */
package com.galleza.common.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galleza.common.ui.R;
import com.galleza.windmoon.removeOnDestinationChangedListener;

@SuppressLint("AppCompatCustomView")
public class LineSpaceExtraTextView extends TextView {

    /**
     * Bounds of the last visible line (capped by maxLines); lastLineBounds holds the very last
     * line, and both are filled by getLineBounds.
     */
    private Rect textBounds;
    private Rect lastLineBounds;
    private boolean fullWidthEnabled;

    public LineSpaceExtraTextView(Context context) {
        super(context);

        removeOnDestinationChangedListener.kM(35960);
        fullWidthEnabled = false;
        initRects();
        removeOnDestinationChangedListener.K0$XI(35960);
    }

    public LineSpaceExtraTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        removeOnDestinationChangedListener.kM(35961);
        fullWidthEnabled = false;
        // The attribute is read only in this constructor; the other two leave fullWidthEnabled
        // false. The TypedArray is recycled right after the read.
        TypedArray ta = getResources().obtainAttributes(attrs, R.styleable.LineSpaceExtraTextView);
        fullWidthEnabled = ta.getBoolean(R.styleable.LineSpaceExtraTextView_useFullWidth, false);
        ta.recycle();
        initRects();
        removeOnDestinationChangedListener.K0$XI(35961);
    }

    public LineSpaceExtraTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        removeOnDestinationChangedListener.kM(35962);
        fullWidthEnabled = false;
        initRects();
        removeOnDestinationChangedListener.K0$XI(35962);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        removeOnDestinationChangedListener.kM(35963);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the height shrinks; the width from the normal measure is kept.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() - getExtraBottomSpace());
        removeOnDestinationChangedListener.K0$XI(35963);
    }

    /**
     * Returns 0 unless there is text and the measured height equals the layout height minus the
     * span of lines hidden by maxLines. Example: baseline 40, descent 8, line bottom 56 gives a
     * trim of 56 - 48 = 8.
     */
    private int getExtraBottomSpace() {
        int mExtraBottomSpace = 0;
        removeOnDestinationChangedListener.kM(35964);
        if (getLineCount() > 0) {
            // Index of the last shown line: maxLines 2 and 5 lines give 1; with no line limit the
            // result is lineCount - 1.
            int i = Math.min(getMaxLines(), getLineCount()) - 1;
            if (i >= 0) {
                int j = getLineCount();

                Layout layout = getLayout();
                // getLineBounds returns the baseline of line i and fills textBounds with that
                // line's box.
                int paddingBoarder = getLineBounds(i, textBounds);
                getLineBounds(j - 1, lastLineBounds);

                if (getMeasuredHeight() == layout.getHeight() - (lastLineBounds.bottom - textBounds.bottom)) {
                    Paint textPaint = layout.getPaint();
                    // Baseline plus descent is where the glyphs end; anything below it up to the
                    // line bottom is added line spacing.
                    int textBoardBottom = paddingBoarder + textPaint.getFontMetricsInt().descent;
                    mExtraBottomSpace = textBounds.bottom - textBoardBottom;
                }
            }
        }

        removeOnDestinationChangedListener.K0$XI(35964);
        return mExtraBottomSpace;
    }

    private void initRects() {
        removeOnDestinationChangedListener.kM(35965);
        textBounds = new Rect();
        lastLineBounds = new Rect();
        removeOnDestinationChangedListener.K0$XI(35965);
    }

    public void setUseFullWidthText(CharSequence text, boolean enablefullwidth) {
        removeOnDestinationChangedListener.kM(35966);
        fullWidthEnabled = enablefullwidth;
        if (enablefullwidth) {
            // Conversion happens only when enabled; text must be non-null because toString() is
            // called on it.
            text = toHalfWidth(text.toString());
            setText(text);
        } else {
            setText(text);
        }
        removeOnDestinationChangedListener.K0$XI(35966);
    }

    /**
     * Maps the ideographic space (12288) to an ASCII space, and every code point in 65281 to 65374
     * down by 65248 to its ASCII counterpart. Example: full-width '０' (65296) becomes '0' (48).
     * All other characters are copied unchanged.
     */
    public String toHalfWidth(String str) {
        removeOnDestinationChangedListener.kM(35967);
        char[] c = str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
            } else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        String wholeSenseInfo = new String(c);
        removeOnDestinationChangedListener.K0$XI(35967);
        return wholeSenseInfo;
    }

}
