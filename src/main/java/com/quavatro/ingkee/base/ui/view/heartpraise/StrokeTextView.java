/*
 * Gives text an outline by keeping a second, private TextView built from the same attributes. That
 * view is styled to draw only the stroke of its glyphs, and it is drawn onto the same canvas
 * before this view's own text. Text, visibility, typeface, layout params, measurement and layout
 * are copied to the inner view as they change on this one. onMeasure resyncs the text in case the
 * two fell out of step. setBorderColor and setBorderSize change only the outline.
 */
package com.quavatro.ingkee.base.ui.view.heartpraise;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.galleza.windmoon.MethodTrace;

public class StrokeTextView extends AppCompatTextView {
    /**
     * Never added to a view hierarchy; it is measured, laid out and drawn by hand from this view's
     * own callbacks. It is still null while the superclass constructor runs, and that constructor
     * can call the overrides below, which is why they check for null.
     */
    private TextView innerTextView;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(86541);
        innerTextView = new TextView(context, attrs);
        applyStrokeStyle(innerTextView);
        MethodTrace.exit(86541);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        MethodTrace.enter(86542);
        innerTextView = new TextView(context, attrs, defStyle);

        applyStrokeStyle(innerTextView);
        MethodTrace.exit(86542);
    }

    /**
     * Defaults are a 2 px stroke-only paint and a black outline. Gravity is copied from this view
     * as it stands after its own constructor has applied the attributes.
     */
    public void applyStrokeStyle(TextView textView) {
        MethodTrace.enter(86543);
        textView.getPaint().setStrokeWidth(2.0f);
        textView.getPaint().setStyle(Paint.Style.STROKE);
        textView.setTextColor(Color.BLACK);
        textView.setGravity(getGravity());
        MethodTrace.exit(86543);
    }

    public void setBorderColor(int color) {
        MethodTrace.enter(86544);
        if (innerTextView != null) {
            TextView innerTV = innerTextView;
            innerTV.setTextColor(color);
        }
        // postInvalidate can be called from any thread; the new colour appears on the next draw.
        postInvalidate();
        MethodTrace.exit(86544);
    }

    public void setBorderSize(float size) {
        MethodTrace.enter(86545);
        if (innerTextView != null) {
            TextView innerTV = innerTextView;
            innerTV.getPaint().setStrokeWidth(size);
        }
        postInvalidate();
        MethodTrace.exit(86545);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        MethodTrace.enter(86546);
        // The buffer type is always forced to NORMAL, and the inner view receives the same text.
        super.setText(text, BufferType.NORMAL);
        if (innerTextView != null) {
            TextView innerTV = innerTextView;
            innerTV.setText(text);
        }
        MethodTrace.exit(86546);
    }

    @Override
    public void setVisibility(int visibility) {
        MethodTrace.enter(86547);
        super.setVisibility(visibility);
        if (innerTextView != null) {
            innerTextView.setVisibility(visibility);
        }
        MethodTrace.exit(86547);
    }

    @Override
    public void setTypeface(Typeface tf) {
        MethodTrace.enter(86548);
        super.setTypeface(tf);
        if (innerTextView != null) {
            innerTextView.setTypeface(tf);
        }
        MethodTrace.exit(86548);
    }


    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        MethodTrace.enter(86549);
        super.setLayoutParams(params);
        if (innerTextView != null) {
            // The same params object is shared by both views.
            innerTextView.setLayoutParams(params);
        }
        MethodTrace.exit(86549);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTrace.enter(86550);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (innerTextView != null) {
            CharSequence textInner = innerTextView.getText();
            // Copies any text set during construction, before the inner view existed. The inner
            // view is then measured with the same specs as this one.
            if (textInner == null || !textInner.equals(getText())) {
                TextView innerTV = innerTextView;
                innerTV.setText(getText());
                postInvalidate();
            }
            innerTextView.measure(widthMeasureSpec, heightMeasureSpec);
        }
        MethodTrace.exit(86550);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        MethodTrace.enter(86551);
        super.onLayout(changed, left, top, right, bottom);
        if (innerTextView != null) {
            // The inner view receives the same bounds passed to this view, which are in the
            // parent's coordinates.
            innerTextView.layout(left, top, right, bottom);
        }
        MethodTrace.exit(86551);
    }

    // The stroked copy is drawn first so the normal text lies on top of it
    @Override
    protected void onDraw(Canvas canvas) {
        MethodTrace.enter(86552);
        if (innerTextView != null) {
            innerTextView.draw(canvas);
        }
        super.onDraw(canvas);
        MethodTrace.exit(86552);
    }
}
