/*
 * Debounces work on a ScheduledExecutorService: each schedule call cancels any still-pending task
 * and submits the new one after the fixed delay. Only the last runnable submitted within a delay
 * window runs. Both schedule and cancel touch the future field under this object's monitor, so
 * they can be called from several threads.
 */
package com.galleza.windmoon;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class DebounceScheduler {

      private final ScheduledExecutorService executor;
      private final int delay;
      private final TimeUnit unit;

      /**
       * The most recently scheduled task; null until the first schedule call.
       */
      private ScheduledFuture future;

      public DebounceScheduler(ScheduledExecutorService executor, int delay, TimeUnit unit) {
            this.executor = executor;
            this.delay = delay;
            this.unit = unit;
      }

      // Cancels a pending run before scheduling the new one
      public void schedule(Runnable runnable) {
            synchronized (this) {
                  KLog.methodIn(41660);
                  if (future != null && !future.isDone()) {
                        ConnUtils.cancelQuietly(future);
                  }
                  future = executor.schedule(runnable, delay, unit);
                  KLog.methodOut(41660);
            }
      }

      public void cancel() {
            synchronized (this) {
                  KLog.methodIn(41661);
                  ConnUtils.cancelQuietly(future);
                  KLog.methodOut(41661);
            }
      }

      public long delayMillis() {
            KLog.methodIn(41663);
            // For example, a delay of 2 with TimeUnit.SECONDS gives 2000.
            long delayMillis = unit.toMillis(delay);
            KLog.methodOut(41663);
            return delayMillis;
      }
}
