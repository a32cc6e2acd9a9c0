/*
 * Draws one line of text that scrolls horizontally by lowering a single x offset and redrawing.
 * Content from setContent gets a trailing run of spaces, and that run's length is computed from a
 * dp gap using the paint's current space width. The first onDraw computes that separator and the
 * starting offset. Scrolling is driven by a repeating ValueAnimator started on a private
 * HandlerThread, and each update lowers offset by scrollStep and posts an invalidate. onDraw then
 * applies the repeat mode: wrap back to the right edge, keep appending copies, or stop after one
 * pass. Detaching stops scrolling and quits the thread.
 */
package com.galleza.soulmatch.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.galleza.soulmatch.R;
import com.galleza.windmoon.MethodTrace;
import androidx.appcompat.widget.TintTypedArray;

import java.util.List;

public class MarqueeView extends View implements Runnable {

    /**
     * Pixels subtracted from offset on each animator update or run() tick.
     */
    private float scrollStep;
    private int spacingWidth;//文字间隔距离
    private float startPosition;//起始位置，占宽度的比例
    private int contentWidth;//内容的长度
    private String separator;//分隔符
    private int textColor;//字体颜色
    private float textSize;//字体大小 dp
    private float spaceWidth;//空格占的距离
    /**
     * 1 wraps around, 2 keeps appending copies of the content, and 0 or any other value stops
     * after one pass; see onDraw.
     */
    private int repeatType;//循环方式
    private String content;//显示的文字
    private String displayText;//绘制的文字，要不断重复的话，文字会不断增大
    /**
     * X coordinate given to drawText; it starts at width times startPosition and only decreases
     * while scrolling.
     */
    private float offset;//位移的偏移量
    private int spaceCount;//文字间隔距离 dp
    //添加的次数，主要是处理后半部分文字空白的问题
    private int appendCount;
    private ValueAnimator animator;
    private TextPaint textPaint;//画笔
    private Rect textBounds;//文字的大小
    /**
     * Created together with handler in startScroll when handler is null, and both are cleared on
     * detach.
     */
    private HandlerThread thread;
    private Handler handler;
    /**
     * Set by startScroll and cleared by stopScroll; it blocks a second start from being posted and
     * ends the run() loop.
     */
    private boolean running;
    private boolean clickable;//是否可以点击
    /**
     * True until the first onDraw after construction or setRepetType, which then sizes the
     * separator and places offset.
     */
    private boolean needsInit;
    /**
     * Half the font's top-to-bottom span, refreshed by every measureTextWidth call and used to
     * center the baseline.
     */
    private float textHeight;
    private boolean resetOffsetOnSet;//设置内容时是否回到起始位置

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Defaults are assigned before loadAttributes so each attribute missing from XML falls back to
     * them, and initPaint follows because it reads the loaded color and size.
     */
    public MarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(1605);

        scrollStep =1;
        textColor = 0xFF000000;
        textSize = 12;
        spaceCount = 10;
        separator = "";
        repeatType = 1;
        startPosition = 1;
        clickable = false;
        resetOffsetOnSet = true;
        offset = 0;
        running = false;
        appendCount = 0;
        needsInit = true;

        content= "";
        thread = null;
        handler = null;
        animator = null;

        loadAttributes(attrs);

        initPaint();

        setupClickListener();
        MethodTrace.exit(1605);
    }

    /**
     * Runs on the handler thread through startRunnable. Ending a running animator first keeps two
     * animators from both moving offset. The 0 to 1 values are unused; the infinite one-second
     * cycle only serves as a per-frame tick.
     */
    private void onChange() {
        MethodTrace.enter(1647);
        ValueAnimator va=animator;
        if (va != null && va.isRunning()) {
            animator.end();
        }
        animator = ValueAnimator.ofFloat(0, 1).setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(this::onAnimationUpdate);
        animator.start();
        MethodTrace.exit(1647);
    }

    /**
     * Speed is scrollStep per frame, so pixels per second depend on frame rate; postInvalidate is
     * used because this callback runs on the handler thread.
     */
    private void onAnimationUpdate(ValueAnimator animation) {
        MethodTrace.enter(1648);
        offset -= scrollStep;
        postInvalidate();
        MethodTrace.exit(1648);
    }

    private void setupClickListener() {
        MethodTrace.enter(1606);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(1094);
                // Taps toggle scrolling only when the clickable attribute is true.
                if (clickable) {
                    if (running) {
                        stopScroll();
                    } else {
                        startScroll();
                    }
                }
                MethodTrace.exit(1094);
            }
        });
        MethodTrace.exit(1606);
    }

    private void loadAttributes(AttributeSet attrs) {
        MethodTrace.enter(1611);
        @SuppressLint("RestrictedApi")
        TintTypedArray ta = TintTypedArray.obtainStyledAttributes(getContext(), attrs, R.styleable.MarqueeView);

        // Each read keeps the current default when the attribute is absent.
        textColor = ta.getColor(3, textColor);
        clickable = ta.getBoolean(1, clickable);
        resetOffsetOnSet = ta.getBoolean(0, resetOffsetOnSet);
        scrollStep = ta.getFloat(6, scrollStep);
        textSize = ta.getFloat(5, textSize);
        spaceCount = ta.getInteger(4, spaceCount);
        startPosition = ta.getFloat(7, startPosition);
        repeatType = ta.getInt(2, repeatType);

        ta.recycle();
        MethodTrace.exit(1611);
    }

    private void initPaint() {
        MethodTrace.enter(1613);
        textBounds = new Rect();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(dpToPx(textSize));
        MethodTrace.exit(1613);
    }

    /**
     * 将dp转化为px用于实际使用
     * @param dp
     * @return
     */
    public int dpToPx(float dp) {
        MethodTrace.enter(1614);
        int result = (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
        MethodTrace.exit(1614);
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MethodTrace.enter(1618);
        super.onDraw(canvas);
        // Done on the first draw because getWidth is 0 until layout.
        if (needsInit) {
            //距离会随着字体大小改变
            setTextDistance(spaceCount);
            //处理startPosition的值
            if (startPosition < 0) {
                startPosition = 0;
            } else if (startPosition > 1) {
                startPosition = 1;
            }

            // With startPosition 1 the text enters from the right edge; with 0 it starts at the
            // left edge.
            offset = getWidth() * startPosition;
            needsInit = false;
        }

        switch(repeatType) {
            case 1:
                //循环展示
                if (contentWidth <= -offset) {
                    offset = getWidth();
                }
                break;
            case 2:
                //内容越走越多
                if (offset < 0) {
                    int count = (int) (-offset / contentWidth);
                    if (count >= appendCount) {
                        appendCount++;
                        displayText = displayText + content;
                    }
                }
                break;
            case 0:
                //只显示一次
            default:
                //内容走完后停止
                if (contentWidth < -offset) {
                    stopScroll();
                }
                break;
        }

        if (displayText != null)
            canvas.drawText(displayText, offset, getHeight() / 2 + (textHeight / 2f), textPaint);

        MethodTrace.exit(1618);
    }

    /**
     * 设置循环展示方式
     * @param repeatType
     */
    public void setRepetType(int repeatType) {
        // Forces reinitialization on the next draw and rebuilds displayText for the new mode from
        // the stored content.
        MethodTrace.enter(1620);
        this.repeatType = repeatType;
        needsInit = true;
        setContent(content);
        MethodTrace.exit(1620);
    }

    @Override
    public void run() {
        MethodTrace.enter(1624);
        // Lowers offset by scrollStep about every 10 ms. An interrupt is printed and the loop goes
        // on, so it ends only when running is cleared or content is empty.
        while(running && !TextUtils.isEmpty(content)) {
            try {
                Thread.sleep(10);
                offset -= scrollStep;
                postInvalidate();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        MethodTrace.exit(1624);
    }

    /**
     * 开始滚动
     */
    public void startScroll() {
        MethodTrace.enter(1626);
        // Repeat calls while running do nothing, so only one start is posted until stopScroll.
        if (!running) {
            running = true;
            // The thread is made on first use, and again after a detach has quit it.
            if (handler == null) {
                thread = new HandlerThread("MarqueeView-Thread");
                thread.start();
                handler = new Handler(thread.getLooper());
            }
            // onChange runs on the handler thread, so the animator lives on that thread's looper.
            handler.post(startRunnable);
        }
        MethodTrace.exit(1626);
    }

    /**
     * Kept in one field so stopScroll removes the same instance that startScroll posted.
     */
    private final Runnable startRunnable = this::onChange;

    /**
     * 停止滚动
     */
    public void stopScroll() {
        MethodTrace.enter(1627);
        // Clearing running ends any run() loop and lets the next startScroll post again; removing
        // startRunnable drops a start that has not yet run.
        running = false;
        Handler h = handler;
        if (h != null) {
            h.removeCallbacks(startRunnable);
        }
        if (animator != null && animator.isRunning()) {
            animator.end();
            animator.removeAllUpdateListeners();
        }
        MethodTrace.exit(1627);
    }

    /**
     * 设置滚动间隔距离
     * @param count
     */
    public void setTextDistance(int count) {
        MethodTrace.enter(1633);
        // Turns the dp gap into at least one space. Example: 10 dp at density 2 is 20 px; with a 5
        // px space, tempCount is 4 and spacingWidth is 20. The separator gets 5 spaces because the
        // loop runs tempCount + 1 times. The current content is then reapplied.
        spaceWidth = getBlacktWidth();
        int spaceTCount = dpToPx(count);
        int tempCount = (int) (spaceTCount / spaceWidth);
        if (tempCount == 0) {
            tempCount = 1;
        }
        spacingWidth = (int) (spaceWidth * tempCount);
        separator = "";
        for (int i = 0; i <= tempCount; i++) {
            separator += " ";
        }
        setContent(this.content);
        MethodTrace.exit(1633);
    }

    /**
     * 测量空格占的长度
     * @return
     */
    private float getBlacktWidth() {
        MethodTrace.enter(1636);
        // A space's width is the difference between two measurements that differ only by one space
        // between letters.
        float autoLen = measureTextWidth("en en");
        float noLen = measureTextWidth("enen");
        MethodTrace.exit(1636);
        return autoLen - noLen;
    }

    /**
     * 测量文字所占的长度
     * @param text
     * @return
     */
    private float measureTextWidth(String text) {
        MethodTrace.enter(1639);
        if (text == null || text == ""){
            MethodTrace.exit(1639);
            return 0;
        }
        if (textBounds == null) {
            textBounds = new Rect();
        }
        // getTextBounds gives the box enclosing the drawn glyphs; textHeight is refreshed here as
        // a side effect.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        textHeight = getContentHeight();
        float width = textBounds.width();
        MethodTrace.exit(1639);
        return width;
    }

    private float getContentHeight() {
        MethodTrace.enter(1640);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Half of bottom minus top: with top -30 and bottom 8, the result is 19.
        float height =  Math.abs(fm.bottom - fm.top) / 2f;
        MethodTrace.exit(1640);
        return height;
    }

    /**
     * 设置文字颜色
     * @param color R.color.xxx
     */
    public void setTextColor(int color) {
        MethodTrace.enter(1641);
        // Zero is ignored, and the argument is resolved as a color resource id, unlike the
        // attribute path, which stores a color value.
        if (color != 0) {
            this.textColor = color;
            textPaint.setColor(getResources().getColor(textColor));
        }
        MethodTrace.exit(1641);
    }

    /**
     * 设置文字大小
     * @param size 单位是 dp
     */
    public void setTextSize(float size) {
        MethodTrace.enter(1642);
        // Non-positive sizes are ignored. contentWidth is remeasured with the new paint, but the
        // separator keeps its space count until setTextDistance runs again.
        if (size > 0) {
            this.textSize = size;
            textPaint.setTextSize(dpToPx(textSize));
            contentWidth = (int) (measureTextWidth(this.content) + spacingWidth);
        }
        MethodTrace.exit(1642);
    }

    /**
     * 设置文字移动的速度
     */
    public void setTextSpeed(float step) {
        this.scrollStep = step;
    }

    /**
     * 设置内容
     * @param list
     */
    public void setContent(List<String> list) {
        MethodTrace.enter(1644);
        // Run first so items are joined with the current separator; a null or empty list yields an
        // empty string, which setContent(String) ignores.
        setTextDistance(spaceCount);
        String temp = "";
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                temp = temp + list.get(i) + separator;
            }
        }
        setContent(temp);
        MethodTrace.exit(1644);
    }

    /**
     * 设置内容，并展示
     * @param content
     */
    public void setContent(String content) {
        MethodTrace.enter(1645);
        // Null or empty content leaves the current text and scroll state unchanged.
        if (TextUtils.isEmpty(content)) {
            MethodTrace.exit(1645);
            return;
        }

        if (resetOffsetOnSet) {
            // Before layout getWidth is 0, so offset stays 0 until the first onDraw places it.
            offset = getWidth() * startPosition;
        }

        if (!content.endsWith(separator)) {
            content = content + separator;
        }
        this.content = content;

        if (repeatType == 2) {
            // In mode 2, contentWidth includes spacingWidth, and displayText starts with count + 3
            // copies: width 1080 and contentWidth 400 give count 2 and five copies.
            contentWidth = (int) (measureTextWidth(this.content) + spacingWidth);
            appendCount = 0;

            int count = getWidth() / contentWidth;
            displayText = "";
            for (int i = 0; i <= count + 2; i++) {
                displayText = displayText + this.content;
            }

        } else {
            // Uses the previous contentWidth, which is remeasured below. In mode 0, if the old
            // text had fully scrolled off, the new text restarts from the start position.
            if ((offset < 0) && (repeatType == 0)) {//修改内容后，恢复到初始位置重新展示。
                if (-offset > contentWidth) {
                    offset = getWidth() * startPosition;
                }
            }
            contentWidth = (int) measureTextWidth(this.content);
            displayText = content;
        }

        // Setting content also restarts scrolling when it is stopped.
        if (!running) {
            startScroll();
        }

        MethodTrace.exit(1645);
    }

    @Override
    protected void onDetachedFromWindow() {
        MethodTrace.enter(1646);
        super.onDetachedFromWindow();

        try {
            // Stopping comes first. Quitting the thread and nulling both fields makes a later
            // startScroll build a new thread. Exceptions are printed, not thrown.
            stopScroll();

            HandlerThread t = thread;
            if (t != null) {
                t.quit();
            }

            Handler h = handler;
            if (h != null) {
                h.removeCallbacksAndMessages(null);
            }
            thread = null;
            handler = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        MethodTrace.exit(1646);
    }
}
