/*
 * Adapts a plain Runnable to RxJava's Action0 so it can be passed where RxJava expects an action.
 */
package com.galleza.windmoon;

import rx.functions.Action0;

public class RunnableActions {

    public static Action0 toAction(Runnable run) {
        removeOnDestinationChangedListener.kM(45802);
        // Each call() runs the captured Runnable again; a null Runnable fails with
        // NullPointerException only when call() runs, not here.
        Action0 action0 = new Action0() {
            @Override
            public void call() {
                removeOnDestinationChangedListener.kM(45773);
                run.run();
                removeOnDestinationChangedListener.K0$XI(45773);
            }
        };
        removeOnDestinationChangedListener.K0$XI(45802);
        return action0;
    }
}
