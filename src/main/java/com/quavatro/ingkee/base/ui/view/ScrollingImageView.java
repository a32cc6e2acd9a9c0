/*
 * Draws one decoded bitmap tiled down the view and moves the strip by speed pixels per frame,
 * reversing direction near either end so it scrolls back and forth. The constructor reads the
 * initial state, speed and source from styled attributes, and scrolling starts when the state is
 * 0. onDraw both paints and advances offset, then posts the next frame while scrolling, so the
 * animation is a chain of self-invalidations. viewHeight comes from the first global layout or
 * from setViewHeight and feeds the bottom turn-around check.
 */
package com.quavatro.ingkee.base.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.DrawableRes;

import com.quavatro.ingkee.base.ui.R;

import java.util.Collections;
import java.util.List;

/**
 * 根据图片拼接滚动效果
 */
public class ScrollingImageView extends View {

    /**
     * Public and static, so assigning another decoder changes how every later load decodes, for
     * all instances.
     */
    public static BitmapDecoder decoder = new BitmapDecoder() {
        @Override
        public Bitmap decode(Context context, int resId) {
            return BitmapFactory.decodeResource(context.getResources(), resId);
        }
    };

    public interface BitmapDecoder {
        Bitmap decode(Context context, @DrawableRes int resId);
    }

    private List<Bitmap> bitmaps;
    /**
     * Maps relative tile positions to entries in bitmaps; with one bitmap it is {0}, so every tile
     * draws the same image.
     */
    private int[] indices;
    private int currentIndex = 0;
    private int srcResId;
    private boolean scrolling;
    private int bitmapHeight = 0;
    private int viewHeight = 0;
    private Rect clipBounds = new Rect();
    private float speed;//通过控制正负来控制滚动方向
    /**
     * Top of the first drawn tile in pixels; scrolling moves it between about 0 and minus the
     * bitmap height.
     */
    private float offset = 0;

    public ScrollingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ParallaxView, 0, 0);
        int state;
        try {
            state = array.getInt(R.styleable.ParallaxView_initialState, 0);
            speed = array.getDimension(R.styleable.ParallaxView_speed, 10F);
            // If the decoder returns null for this id, the list is left empty and onDraw draws
            // nothing.
            srcResId = array.getResourceId(R.styleable.ParallaxView_src, 0);
            loadBitmap(srcResId);
        } finally {
            array.recycle();
        }
        if (state == 0) {
            startScrolling();
        }
    }

    private void loadBitmap(int src) {
        Bitmap bitmap = decoder.decode(getContext(), src);
        if (bitmap != null) {
            bitmaps = Collections.singletonList(bitmap);
            indices = new int[]{0};
            bitmapHeight = bitmaps.get(0).getHeight();
        } else {
            // An empty list makes onDraw return early, while indices and bitmapHeight keep their
            // earlier values.
            bitmaps = Collections.emptyList();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Height is captured once at the first global layout, and the listener then removes
        // itself; skipped if setViewHeight already gave a value.
        if (viewHeight == 0) {
            getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }

    }

    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            viewHeight = getMeasuredHeight();
            ScrollingImageView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    };

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (canvas == null || bitmaps.isEmpty()) {
            return;
        }

        int bmHeight, bmIndex;
        canvas.getClipBounds(clipBounds);

        // Drops tiles that have scrolled wholly above the view, e.g. offset -250 with 200 px tiles
        // becomes -50 at the next index.
        while (offset <= -getBitmap(currentIndex).getHeight()) {
            offset += getBitmap(currentIndex).getHeight();
            currentIndex = (currentIndex + 1) % indices.length;
        }

        float py = offset;
        bmIndex = 0;
        // Stacks tiles from offset downward until the clip height is covered.
        while (py < clipBounds.height()) {
            Bitmap bm = getBitmap((currentIndex + bmIndex) % indices.length);
            bmHeight = bm.getHeight();
            canvas.drawBitmap(bm, 0, py, null);
            py += bmHeight;
            bmIndex++;
        }


        // Bottom turn: e.g. with a 1000 px bitmap, an 800 px view and speed 10, at offset -190 the
        // sum 190 + 10 + 800 reaches 1000 and the sign flips.
        if (Math.abs(offset) + Math.abs(speed) + viewHeight >= bitmapHeight) {
            speed = -speed;//如果动画滑动（下滑）到了底部，则「反转」动画执行方向，自动回滚
        }

        //如果动画滑动（上滑）到了最顶部，则「反转」动画执行方向，再自动回滚
        if (offset + Math.abs(speed) > 0 && speed < 0) {
            // Reached when moving back would push offset above 0, e.g. offset -5 with speed -10,
            // so the strip's top does not leave the view's top.
            Log.d("ScrollingImageView", "onDraw speed 反转 2");
            speed = -speed;
        }

        if (scrolling && speed != 0) {
            if (speed > 0) {
                Log.d("ScrollingImageView", "onDraw offset 2:" + offset);
                // Only the magnitude is applied; the sign picks the direction, with positive
                // moving content up and negative moving it down.
                offset -= Math.abs(speed);

            } else {
                offset += Math.abs(speed);
                Log.d("ScrollingImageView", "onDraw offset 2:" + offset);
            }
            // Posting the next frame from onDraw keeps the animation going for as long as
            // scrolling is true and speed is non-zero.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                postInvalidateOnAnimation();
            } else {
                postInvalidate();
            }
        }
    }

    private Bitmap getBitmap(int relativeIndex) {
        return bitmaps.get(indices[relativeIndex]);
    }

    public void setSrcByResId(@DrawableRes int resId) {
        // The source can change only while not scrolling; otherwise the call is ignored.
        if (scrolling) {
            return;
        }
        srcResId = resId;
        loadBitmap(srcResId);
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public void setSpeed(float speed) {
        // A speed of 0 stops both offset changes and frame posting at the next draw.
        this.speed = speed;
        if (scrolling) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                postInvalidateOnAnimation();
            } else {
                postInvalidate();
            }
        }
    }

    public void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                postInvalidateOnAnimation();
            } else {
                postInvalidate();
            }
        }
    }



}
