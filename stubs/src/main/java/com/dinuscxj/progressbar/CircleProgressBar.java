// Stand-in for dinuscxj's com.dinuscxj.progressbar.CircleProgressBar: a ProgressBar drawn as a ring
// (grey track, coloured arc from 12 o'clock for progress / max) with the formatter's text in the
// centre (by default the percentage).
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CircleProgressBar extends ProgressBar {
    private static final int PROGRESS_COLOR = 0xfff2a670;
    private static final int TRACK_COLOR = 0xffe3e3e5;

    public interface ProgressFormatter {
        CharSequence format(int progress, int max);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private ProgressFormatter formatter = (progress, max) -> (max > 0 ? progress * 100 / max : 0) + "%";

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        // No default style: the platform one is an indeterminate spinner, which ignores progress.
        super(context, attrs, 0);
        // Colours, the 4dp stroke and the 11dp text size are fixed here and attrs goes only to
        // ProgressBar, whereas the library's CircleProgressBar reads its own XML attributes
        // (style, stroke width, colours, text size) from attrs.
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setColor(TRACK_COLOR);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(PROGRESS_COLOR);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * density);
        textPaint.setColor(PROGRESS_COLOR);
    }

    public void setProgressFormatter(ProgressFormatter formatter) {
        this.formatter = formatter;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float inset = trackPaint.getStrokeWidth() / 2;
        arcBounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        float size = Math.min(arcBounds.width(), arcBounds.height());
        arcBounds.inset((arcBounds.width() - size) / 2, (arcBounds.height() - size) / 2);
        canvas.drawOval(arcBounds, trackPaint);
        float sweep = getMax() > 0 ? 360f * getProgress() / getMax() : 0;
        canvas.drawArc(arcBounds, -90, sweep, false, progressPaint);
        CharSequence text = formatter == null ? null : formatter.format(getProgress(), getMax());
        if (!TextUtils.isEmpty(text)) {
            float baseline = arcBounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(text, 0, text.length(), arcBounds.centerX(), baseline, textPaint);
        }
    }
}
