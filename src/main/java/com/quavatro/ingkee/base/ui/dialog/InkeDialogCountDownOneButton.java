/*
 * One-button dialog that closes itself after a countdown. show starts an Rx interval that ticks
 * every second from 0, and each tick rewrites the button as the base text plus the seconds left.
 * When the tick equals countDownSeconds the stream completes and the dialog dismisses. dismiss
 * unsubscribes, so a manual close also stops the timer.
 */
package com.quavatro.ingkee.base.ui.dialog;

import android.content.Context;

import com.galleza.windmoon.MethodTracer;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class InkeDialogCountDownOneButton extends InkeDialogOneButton {
    private int countDownSeconds = 5;
    private Subscription countDownSubscription;
    private String countDownText;

    public InkeDialogCountDownOneButton(Context context) {
        super(context);
    }

    /**
     * Stores the base label that each countdown tick appends to, and shows it right away.
     */
    public void setButtonText(String message){
        MethodTracer.enter(86572);
        countDownText = message;
        super.setConfirmText(message);
        MethodTracer.exit(86572);
    }

    /**
     * Must be set before show; zero or a negative value disables the countdown.
     */
    public void setCountDownSeconds(int seconds){
        this.countDownSeconds = seconds;
    }

    @Override
    public void show() {
        MethodTracer.enter(86573);
        super.show();
        if (countDownSeconds<=0) {
            MethodTracer.exit(86573);
            return;
        }

        // takeUntil emits the matching tick before completing. With 5 seconds, ticks 0 to 5 label
        // the button (5s) down to (0s), then onCompleted dismisses about five seconds after show.
        countDownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .takeUntil(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long aLong) {
                        MethodTracer.enter(86484);
                        Boolean call = isCountDownFinished(aLong);
                        MethodTracer.exit(86484);
                        return call;
                    }

                    public Boolean isCountDownFinished(Long aLong) {
                        MethodTracer.enter(86483);
                        boolean finished = aLong == countDownSeconds;
                        MethodTracer.exit(86483);
                        return finished;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onCompleted() {
                        MethodTracer.enter(87170);
                        // Cleared first so the dismiss that follows finds nothing left to
                        // unsubscribe.
                        countDownSubscription = null;
                        dismiss();
                        MethodTracer.exit(87170);
                    }

                    @Override
                    public void onError(Throwable e) {
                        MethodTracer.enter(87171);
                        countDownSubscription = null;
                        dismiss();
                        MethodTracer.exit(87171);
                    }

                    @Override
                    public void onNext(Object o) {
                        MethodTracer.enter(87173);
                        updateCountDownText((Long) o);
                        MethodTracer.exit(87173);
                    }

                    public void updateCountDownText(Long aLong){
                        MethodTracer.enter(87172);
                        confirmButton.setText(countDownText+"("+(countDownSeconds-aLong)+"s)");
                        MethodTracer.exit(87172);
                    }
                });
        MethodTracer.exit(86573);
    }

    @Override
    public void dismiss() {
        MethodTracer.enter(86574);
        // Unsubscribing before closing stops further ticks from touching the button after a manual
        // dismiss.
        if (countDownSubscription != null) {
            countDownSubscription.unsubscribe();
        }
        countDownSubscription = null;
        super.dismiss();
        MethodTracer.exit(86574);
    }

}
