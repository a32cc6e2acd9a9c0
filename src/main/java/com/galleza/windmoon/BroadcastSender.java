/*
 * Sends a broadcast through the context held by ContextHolder and decides per call whether a
 * failure escapes. A SecurityException is dropped when AppFlags.ignoreSecurityErrors is set. Any
 * other failure is rethrown only when forceSend is false, so send, which passes true, never lets a
 * failure escape.
 */
package com.galleza.windmoon;

import android.content.Intent;

public class BroadcastSender {

  public static void sendSafely(Intent intent, boolean forceSend) {
    MethodTrace.enter(39416);
    try {
      ContextHolder.get().sendBroadcast(intent);
    } catch (Exception e) {
      if (isSecurityError(e)) {
        MethodTrace.exit(39416);
        return;
      } else if (!forceSend) {
        MethodTrace.exit(39416);
        throw e;
      }
    }
    MethodTrace.exit(39416);
  }

  public static void send(Intent intent) {
    MethodTrace.enter(39417);
    sendSafely(intent, true);
    MethodTrace.exit(39417);
  }

  private static boolean isSecurityError(Exception e) {
    return AppFlags.ignoreSecurityErrors && e instanceof SecurityException;
  }
}
