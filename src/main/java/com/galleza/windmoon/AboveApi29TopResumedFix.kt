/*
 * Installs, through reflection, a wrapping Handler.Callback on the current ActivityThread's mH
 * handler. hook reads the static sCurrentActivityThread, then its mH field, and then replaces the
 * mCallback that Handler declares with a SafeCallback. The SafeCallback holds the old callback and
 * the handler. Each message goes first to the old callback. If that callback does not consume it,
 * SafeCallback runs the handler's own handleMessage and logs any IllegalStateException instead of
 * letting it escape. Calling hook again wraps the installed SafeCallback in another one.
 */
package com.galleza.windmoon

import android.os.Build
import android.os.Handler
import android.os.Message

/**
 * Replaces the callback of ActivityThread's mH handler so that IllegalStateExceptions
 * thrown while it handles messages are caught and logged.
 */
object AboveApi29TopResumedFix {

  init {
    MethodTrace.enter(25558)
    MethodTrace.exit(25558)
  }

  fun hook(){
    MethodTrace.enter(25556)
    val sdkInt = Build.VERSION.SDK_INT
    if (sdkInt < Build.VERSION_CODES.P) {
      MethodTrace.exit(25556)
      return
    }
    XLogger.errorLine("AboveApi29TopResumedFix--> hook mH, version: $sdkInt")
    try {
      val activtyThreadClazz = Class.forName("android.app.ActivityThread") ?: run {
        MethodTrace.exit(25556)
        return
      }
      val currentActivityThreadField =
        activtyThreadClazz.getDeclaredField("sCurrentActivityThread") ?: run {
          MethodTrace.exit(25556)
          return
        }
      currentActivityThreadField.isAccessible = true
      // The field is static, so the object passed to get is ignored and the result is the current
      // ActivityThread.
      val activityThreadValue = currentActivityThreadField[activtyThreadClazz] ?: run {
        MethodTrace.exit(25556)
        return
      }
      XLogger.debug("activityThreadValue = $activityThreadValue")
      val hField = activtyThreadClazz.getDeclaredField("mH") ?: run {
        MethodTrace.exit(25556)
        return
      }
      hField.isAccessible = true
      val mHHandler = hField[activityThreadValue] as Handler ?: run {
        MethodTrace.exit(25556)
        return
      }
      // getDeclaredField sees only fields declared by that exact class, so mCallback is looked up
      // on the superclass of mH's runtime class.
      val superclass = mHHandler::class.java.superclass ?: run {
        MethodTrace.exit(25556)
        return
      }
      val mCallbackField = superclass.getDeclaredField("mCallback") ?: run {
        MethodTrace.exit(25556)
        return
      }
      mCallbackField.isAccessible = true
      val mCallbackValue = mCallbackField[mHHandler] as? Handler.Callback
      mCallbackField.set(mHHandler, SafeCallback(mCallbackValue, mHHandler))
      XLogger.debug("AboveApi29TopResumedFix --> hook, success")
    } catch (e: Exception) {
      XLogger.errorLine("AboveApi29TopResumedFix --> hook failure~exception, msg = ${e.message}")
    } catch (e: Error) {
      XLogger.errorLine("AboveApi29TopResumedFix --> hook failure~error, msg = ${e.message}")
    }
    MethodTrace.exit(25556)
  }

  private class SafeCallback(private val originalCallback: Handler.Callback?, private val handler: Handler) :
    Handler.Callback {

    init {
      MethodTrace.enter(25339)
      MethodTrace.exit(25339)
    }

    override fun handleMessage(msg: Message): Boolean {
      MethodTrace.enter(25338)
      // A true result means the old callback consumed the message, so the handler itself is
      // skipped.
      if (originalCallback?.handleMessage(msg) == true) {
        MethodTrace.exit(25338)
        return true
      }

      try {
        handler.handleMessage(msg)
      } catch (e: IllegalStateException) {
        XLogger.debugTagged(
          AppUtils.classTag(this),
          e.message ?: ""
        )
      }
      MethodTrace.exit(25338)
      // Returning true, even after a caught exception, keeps Handler.dispatchMessage from calling
      // handleMessage a second time.
      return true
    }
  }
}
