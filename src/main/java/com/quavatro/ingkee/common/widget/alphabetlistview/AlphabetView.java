/*
 * The labels are the letters plus the extra entry, with the search mark shifted in at index 0 when
 * it is shown, so letterAt and letterCount map slot indexes to labels in both modes. onMeasure
 * sizes the bar from the text width of "其他" and the font spacing. onDraw and onTouchEvent both
 * split the view's actual height into equal slots, so drawing and touch agree even when the view
 * is stretched. touched is the only state shared between them: set by touch, read while drawing,
 * cleared on release.
 */
package com.quavatro.ingkee.common.widget.alphabetlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The side letter bar of an alphabet list: A to Z and "其他" drawn top to bottom (with a search mark
 * on top when asked). Touching or dragging over it tells the listener the letter under the finger;
 * that letter is drawn in the select colour while touched.
 */
public class AlphabetView extends View {
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    private static final String SEARCH = "↑";
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "其他"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private int defaultColor = Color.parseColor("#666666");
    private int selectColor = Color.parseColor("#DB8CFD");
    private boolean showSearchIcon;
    /**
     * -1 means no slot is touched, so no label takes the select colour.
     */
    private int touched = -1;

    public AlphabetView(Context context) {
        this(context, null);
    }

    public AlphabetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                context.getResources().getDisplayMetrics()));
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setDefaultColor(int color) {
        defaultColor = color;
        invalidate();
    }

    public void setSelectColor(int color) {
        selectColor = color;
        invalidate();
    }

    public void setShowSearchIcon(boolean show) {
        showSearchIcon = show;
        invalidate();
    }

    private String letterAt(int index) {
        if (showSearchIcon) {
            // With the mark shown, index 5 maps to LETTERS[4], "E".
            return index == 0 ? SEARCH : LETTERS[index - 1];
        }
        return LETTERS[index];
    }

    private int letterCount() {
        return LETTERS.length + (showSearchIcon ? 1 : 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each label gets one font spacing of height; for example, 27 labels at a 15px spacing
        // with 10px of padding give 415px.
        int width = (int) (paint.measureText("其他") + getPaddingLeft() + getPaddingRight());
        int height = (int) ((paint.getFontSpacing()) * letterCount() + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = letterCount();
        float slot = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) count;
        float x = getWidth() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == touched ? selectColor : defaultColor);
            // Ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down until the text is centred in its slot.
            float y = getPaddingTop() + slot * i + slot / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(letterAt(i), x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = letterCount();
        float slot = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) count;
        // With 540px of content height and 27 slots, each slot is 20px, so a touch at y=105 with
        // 5px top padding gives index 5, "F". Touches above or below the bar are clamped to the
        // first or last slot, and a zero content height gives -1, which is then clamped to 0.
        int index = slot <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / slot);
        index = Math.max(0, Math.min(index, count - 1));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The listener hears only slot changes, not every move within the same slot.
                if (index != touched) {
                    touched = index;
                    invalidate();
                    if (listener != null) {
                        listener.onTouchingLetterChanged(letterAt(index));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing clears the highlight but sends nothing to the listener.
                touched = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
