/*
 * Posts a runnable to a view's next animation frame on API 16 and later, and falls back to a 16 ms
 * delay on older versions.
 */
package com.galleza.windmoon;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

class ViewPostCompat {

  public static void postRunnable(View view, Runnable runnable) {
    MethodTrace.enter(67482);
    if (Build.VERSION.SDK_INT >= 16) {
      postOnAnimationCompat(view, runnable);
    } else {
      view.postDelayed(runnable, 16);
    }
    MethodTrace.exit(67482);
  }

  @TargetApi(16)
  private static void postOnAnimationCompat(View view, Runnable runnable) {
    MethodTrace.enter(67483);
    view.postOnAnimation(runnable);
    MethodTrace.exit(67483);
  }
}
