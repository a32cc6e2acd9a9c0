/*
 * Pairs a Runnable with a Priority through PrioritizedData; run executes the wrapped task on the
 * calling thread.
 */
package com.galleza.windmoon;

import com.quavatro.ingkee.network.http.priority.Priority;

public class PriorityRunnable extends PrioritizedData<Runnable> implements Runnable {

    public PriorityRunnable(Priority priority, Runnable data) {
        super(priority, data);
    }

    @Override
    public void run() {
        MethodTrace.enter(66524);
        data.run();
        MethodTrace.exit(66524);
    }
}
