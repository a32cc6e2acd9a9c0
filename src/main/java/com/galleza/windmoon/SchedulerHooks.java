/*
 * Routes RxJava's io and computation schedulers onto the app's shared thread pools by registering
 * a global schedulers hook. The hook resolves the pool lazily each time RxJava asks for a
 * scheduler.
 */
package com.galleza.windmoon;

import rx.Scheduler;
import rx.plugins.RxJavaPlugins;
import rx.plugins.RxJavaSchedulersHook;
import rx.schedulers.Schedulers;

public class SchedulerHooks {

    public static void installHooks() {
        removeOnDestinationChangedListener.kM(46239);
        // Each getter wraps the current pool in a new executor-backed Scheduler on every call, so
        // nothing is cached here.
        RxJavaSchedulersHook schedulersHook = new RxJavaSchedulersHook() {
            @Override
            public Scheduler getIOScheduler() {
                removeOnDestinationChangedListener.kM(46134);
                Scheduler scheduler = Schedulers.from(ThreadPools.IO_THREAD_POOL.get());
                removeOnDestinationChangedListener.K0$XI(46134);
                return scheduler;
            }

            @Override
            public Scheduler getComputationScheduler() {
                removeOnDestinationChangedListener.kM(46135);
                Scheduler scheduler = Schedulers.from(ThreadPools.COMPUTATION_THREAD_POOL.get());
                removeOnDestinationChangedListener.K0$XI(46135);
                return scheduler;
            }
        };
        RxJavaPlugins rxPlugins = RxJavaPlugins.getInstance();
        // RxJava accepts only one schedulers hook, so a second installHooks call, or any hook
        // registered earlier, makes this throw IllegalStateException.
        rxPlugins.registerSchedulersHook(schedulersHook);
        removeOnDestinationChangedListener.K0$XI(46239);
    }
}
