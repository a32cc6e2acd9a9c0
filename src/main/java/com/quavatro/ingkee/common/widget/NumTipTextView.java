/*
 * TextView that paints a red badge over its own text, either a round bubble holding an unread
 * count or a small dot. setTipsNum turns a number into the bubble text and a state. onDraw draws
 * the badge after the normal text whenever the state is not STATE_SHOW_TEXT. STATE_SHOW_TIP draws
 * the bubble, centred one third of the way down. STATE_HIDDEN draws the dot at the top. Both start
 * at the right padding edge.
 */
package com.quavatro.ingkee.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galleza.windmoon.AppContext;
import com.galleza.windmoon.DensityUtil;
import com.galleza.windmoon.MethodTrace;
import com.quavatro.ingkee.common.R;

/**
 * 包含小红点、气泡数字的TextView
 */
public class NumTipTextView extends TextView {

    private static final int STATE_HIDDEN = 0;
    private static final int STATE_SHOW_TIP = 1;
    private static final int STATE_SHOW_TEXT = 2;
    private Paint bgPaint;
    private Paint textPaint;
    private int bubbleHeight;
    /**
     * Starts at STATE_SHOW_TEXT, which draws no badge, until setTipsNum is called. The field is
     * public, so callers can also set it directly.
     */
    public int tipState = STATE_SHOW_TEXT;
    private String tipText;

    // configuration
    private int bgColor = Color.parseColor("#FFFF3C3C");
    /**
     * Field initializers run after the TextView constructor has returned, so getContext() is
     * already available here.
     */
    private int dotSize = DensityUtil.dp(getContext(), 7.0f);
    private int dotColor = Color.parseColor("#FFFF3C3C");

    public NumTipTextView(Context context) {
        super(context);
        MethodTrace.enter(106115);
        initPaints();
        MethodTrace.exit(106115);
    }

    public NumTipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(106116);
        initPaints();
        MethodTrace.exit(106116);
    }

    public NumTipTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        MethodTrace.enter(106117);
        initPaints();
        MethodTrace.exit(106117);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MethodTrace.enter(106118);
        super.onDraw(canvas);

        if (tipState != STATE_SHOW_TEXT) {
            if (bgPaint == null || textPaint == null) {
                initPaints();
            }
            drawTip(canvas);
        }
        MethodTrace.exit(106118);
    }

    private void initPaints() {
        MethodTrace.enter(106119);
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setDither(true);
        bgPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setFilterBitmap(false);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtil.sp(getContext(), 9.0f));
        textPaint.setColor(AppContext.getApplication().getResources().getColor(R.color.inke_color_12));
        // Set here rather than at its declaration, so it is computed again whenever onDraw
        // rebuilds the paints.
        bubbleHeight = DensityUtil.dp(getContext(), 15.0f);
        MethodTrace.exit(106119);
    }

    /**
     * Maps a count to badge text. Zero or a negative number gives an empty string and
     * STATE_HIDDEN, the dot. Counts from 1 to 99 show their digits, so 42 shows "42". Any count of
     * 100 or more shows the fixed string resource. Each call invalidates so the badge is redrawn.
     */
    public void setTipsNum(int num) {
        MethodTrace.enter(106121);
        String tipText = "";
        if (num > 0) {
            if (num > 99) { //超过99用固定文案表示
                tipText = AppContext.getApplication().getString(R.string.sixin_unread);
            } else {
                tipText = num + "";
            }
        }
        this.tipText = tipText;

        if (!TextUtils.isEmpty(tipText)) {
            tipState = STATE_SHOW_TIP;
            invalidate();
        } else {
            tipState = STATE_HIDDEN;
            invalidate();
        }
        MethodTrace.exit(106121);
    }

    /**
     * 根据控件的大小画提示
     */
    private void drawTip(Canvas canvas) {
        MethodTrace.enter(106122);
        int width = getWidth();
        int height = getHeight();
        if (tipState == STATE_SHOW_TIP) {
            // The bubble is a square bubbleHeight wide, starting at the right padding edge and
            // centred on one third of the height. With height 90 and bubbleHeight 30, it spans y
            // 15 to 45.
            RectF dstf = new RectF(width - getPaddingRight(), height / 3.0f - bubbleHeight / 2.0f, width - getPaddingRight() + bubbleHeight, height / 3.0f + bubbleHeight / 2.0f);
            bgPaint.setColor(bgColor);
            // The corner radius is half the side, and width equals height, so the bubble is drawn
            // as a circle. A bubbleHeight of 30 gives radius 15.
            canvas.drawRoundRect(dstf, bubbleHeight >> 1, bubbleHeight >> 1, bgPaint);

            Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
            // Centres the text vertically. top and bottom are font metrics measured from the
            // baseline, so subtracting them from the rect's top plus bottom and halving puts the
            // glyph box in the middle. With top -10, bottom 3 and the rect 15 to 45, the baseline
            // is (60 - 3 + 10) / 2 = 33.
            int baseline = (int) ((dstf.top + dstf.bottom - fontMetricsInt.bottom - fontMetricsInt.top) / 2.0f);
            // 下面这行是实现水平居中
            canvas.drawText(tipText, dstf.centerX(), baseline, textPaint);

        } else if (tipState == STATE_HIDDEN) {
            // The dot is a dotSize square at the top of the view, starting at the right padding
            // edge. Its half-size corner radius makes it a circle.
            RectF dstf = new RectF(width - getPaddingRight(), 0, width - getPaddingRight() + dotSize, dotSize);
            bgPaint.setColor(dotColor);
            canvas.drawRoundRect(dstf, dotSize >> 1, dotSize >> 1, bgPaint);
        }
        MethodTrace.exit(106122);
    }
}
