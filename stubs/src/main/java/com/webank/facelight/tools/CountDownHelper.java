// Stand-in for com.webank.facelight.tools.CountDownHelper of the WeBank cloud face-verification SDK (not served here): a
// countdown run by Android's CountDownTimer.
package com.webank.facelight.tools;

import android.os.CountDownTimer;

public abstract class CountDownHelper {
    private final CountDownTimer timer;

    public CountDownHelper(long millisInFuture, long countDownInterval) {
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                CountDownHelper.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                CountDownHelper.this.onFinish();
            }
        };
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public CountDownHelper start() {
        timer.start();
        return this;
    }

    public void cancel() {
        timer.cancel();
    }
}
