/*
 * Extends the Fresco SimpleDraweeView so any Exception raised while drawing is swallowed and that
 * frame is left undrawn instead of failing the view. The draw is bracketed by a MethodTracer enter
 * and exit under one id.
 */
package com.quavatro.ingkee.photoselector.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galleza.windmoon.MethodTracer;

public class SafetySimpleDraweeView extends SimpleDraweeView {


    public SafetySimpleDraweeView(Context context) {
        super(context);
    }

    public SafetySimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafetySimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MethodTracer.enter(81809);
        try{
            super.onDraw(canvas);
        }catch (Exception e){
            // drawing errors are ignored
        }
        // Runs after both a normal and a failed draw, because the catch does not return early.
        MethodTracer.exit(81809);
    }
}
