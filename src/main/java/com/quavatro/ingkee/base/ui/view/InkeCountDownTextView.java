/*
 * A button-like text view that runs a per-second countdown. setTime builds the timer, and each
 * click then starts it and disables the view, showing the remaining seconds until onFinish
 * re-enables it with retry text. Clicks made before setTime only do the normal click handling.
 * reset and detaching from the window cancel the countdown and rebuild the timer for the same
 * duration.
 */
package com.quavatro.ingkee.base.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class InkeCountDownTextView extends AppCompatTextView {

    private CountDownTimer countDownTimer;
    /**
     * Kept so that reset can rebuild a timer of the same length.
     */
    private int totalSeconds;

    public InkeCountDownTextView(Context context) {
        super(context);
        initView();
    }

    public InkeCountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public InkeCountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setText("获取验证码");
        setTextColor(Color.parseColor("#333333"));
        setEnabled(true);
    }


    /**
     * 设置倒计时
     * @param totalSeconds 倒计时的总时间
     */
    public void setTime(final int totalSeconds) {
        this.totalSeconds = totalSeconds;

        // Seconds become milliseconds by int multiplication, e.g. 60 gives 60000 ms with a tick
        // every 1000 ms.
        countDownTimer = new CountDownTimer(totalSeconds * 1000, 1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                setTextColor(Color.parseColor("#999999"));
                // Integer division floors the remaining time, e.g. 59800 ms shows "59s".
                setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                setEnabled(true);
                setClickable(true);
                setTextColor(Color.parseColor("#333333"));
                setText("重新获取");
            }
        };
    }


    @Override
    public boolean performClick() {
        // The countdown starts before click listeners run, and only if setTime has been called.
        startCountDown();
        return super.performClick();
    }

    private void startCountDown() {
        if (countDownTimer != null) {
            setEnabled(false);
            setClickable(false);
            countDownTimer.start();
        }
    }

    /**
     * 还原成初始状态
     */

    public void reset() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            setTextColor(Color.parseColor("#333333"));
            setText("获取验证码");
            setEnabled(true);
            setClickable(true);
            // A cancelled CountDownTimer is replaced with a fresh one, so the next click counts
            // from the full total again.
            setTime(totalSeconds);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (countDownTimer != null) {
            // Stops ticks from updating a view that is no longer attached and restores the
            // initial state so the button is usable when attached again.
            reset();
        }
        super.onDetachedFromWindow();
    }
}
