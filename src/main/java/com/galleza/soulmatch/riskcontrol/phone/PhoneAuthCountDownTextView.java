/*
 * A text view that acts as a send-code button and counts down before the code can be requested
 * again. setTime must be called first to build the timer; a click then disables the view and
 * starts it, each tick shows the remaining whole seconds in grey, and finishing re-enables it with
 * a retry label. resetCountDown cancels a running countdown, restores the initial label and
 * rebuilds the timer, and detaching from the window cancels it.
 */
package com.galleza.soulmatch.riskcontrol.phone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.galleza.windmoon.MethodTrace;

public class PhoneAuthCountDownTextView extends AppCompatTextView {

    private CountDownTimer countDownTimer;
    /**
     * Kept so resetCountDown can rebuild a timer of the same length.
     */
    private int totalSeconds;

    public PhoneAuthCountDownTextView(Context context) {
        super(context);
        MethodTrace.enter(1671);
        initView();
        MethodTrace.exit(1671);
    }

    public PhoneAuthCountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(1673);
        initView();
        MethodTrace.exit(1673);
    }

    public PhoneAuthCountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(1677);
        initView();
        MethodTrace.exit(1677);
    }

    private void initView() {
        MethodTrace.enter(1679);
        setText("获取验证码");
        setTextColor(Color.parseColor("#FFFFFF"));
        setEnabled(true);
        MethodTrace.exit(1679);
    }

    /**
     * Disabling only greys the text and blocks clicks, leaving the current label; enabling also
     * restores the initial label.
     */
    public void setEnable(boolean enable) {
        MethodTrace.enter(1680);
        if (enable) {
            setText("获取验证码");
            setTextColor(Color.parseColor("#FFFFFF"));
            setEnabled(true);
            setClickable(true);
        } else {
            setTextColor(Color.parseColor("#BBBBBB"));
            setEnabled(false);
            setClickable(false);
        }
        MethodTrace.exit(1680);
    }

    public void setTime(int time) {
        MethodTrace.enter(1681);
        this.totalSeconds = time;
        // Duration is given in ms with 1000 ms ticks, e.g. time 60 gives 60000 ms; each call
        // replaces the previous timer without cancelling it.
        countDownTimer = new CountDownTimer(time * 1000, 1000L) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                MethodTrace.enter(1672);
                setTextColor(Color.parseColor("#BBBBBB"));
                // Integer division truncates, so 59980 ms remaining shows as "59s".
                setText(millisUntilFinished / 1000 + "s");
                MethodTrace.exit(1672);
            }

            @Override
            public void onFinish() {
                MethodTrace.enter(1676);
                setEnabled(true);
                setClickable(true);
                setTextColor(Color.parseColor("#FFFFFF"));
                setText("重新获取");
                MethodTrace.exit(1676);
            }
        };
        MethodTrace.exit(1681);
    }


    @Override
    public boolean performClick() {
        MethodTrace.enter(1682);
        // The countdown starts before the listener runs, so the view is already disabled when the
        // click handler sees it; without a prior setTime nothing starts and the click passes
        // through.
        startCountDown();
        boolean isPerformClick = super.performClick();
        MethodTrace.exit(1682);
        return isPerformClick;
    }

    private void startCountDown() {
        MethodTrace.enter(1685);
        if (countDownTimer != null) {
            setEnabled(false);
            setClickable(false);
            countDownTimer.start();
        }
        MethodTrace.exit(1685);
    }

    public void resetCountDown() {
        MethodTrace.enter(1779);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            setTextColor(Color.parseColor("#FFFFFF"));
            setText("获取验证码");
            setEnabled(true);
            setClickable(true);
            // Builds a fresh timer from the stored length so the next click counts down the full
            // duration again.
            setTime(totalSeconds);
        }
        MethodTrace.exit(1779);
    }

    @Override
    protected void onDetachedFromWindow() {
        MethodTrace.enter(1780);
        if (countDownTimer != null) {
            // Cancelling stops ticks from updating a view that is no longer shown.
            countDownTimer.cancel();
        }
        super.onDetachedFromWindow();
        MethodTrace.exit(1780);
    }
}
