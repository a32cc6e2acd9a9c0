/*
 * Creates asynchronous Handlers and posts token-tagged delayed runnables on every Android version.
 * createHandler uses Handler.createAsync on API 28 and above. Below that it tries the hidden async
 * constructor through reflection, and falls back to a plain Handler when that constructor can't be
 * reached. sendDelayed uses the token-taking postDelayed on API 28 and above, and otherwise builds
 * the Message by hand. Every return and throw path ends the Trace.enter call with a matching
 * Trace.exit.
 */
package com.galleza.windmoon

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import java.lang.reflect.InvocationTargetException

internal object HandlerCompat {
    @JvmStatic
    fun createHandler(looper: Looper): Handler {
        Trace.enter(43218)
        if (Build.VERSION.SDK_INT >= 28) {
            val createAsync = Handler.createAsync(looper)
            Trace.exit(43218)
            return createAsync
        }
        // From API 16 reflection is tried. The final true asks for asynchronous messages, and null
        // means no Callback.
        if (Build.VERSION.SDK_INT >= 16) {
            try {
                // Hidden constructor Handler(Looper, Callback, boolean)
                val handler = Handler::class.java.getDeclaredConstructor(
                    Looper::class.java, Handler.Callback::class.java, Boolean::class.java
                ).newInstance(looper, null, true)
                Trace.exit(43218)
                return handler
            } catch (e: InvocationTargetException) {
                val cause = e.cause
                if (cause is RuntimeException) {
                    Trace.exit(43218)
                    throw cause
                } else if (cause is Error) {
                    Trace.exit(43218)
                    throw cause
                } else {
                    val runtimeException = RuntimeException(cause)
                    Trace.exit(43218)
                    throw runtimeException
                }
            } catch (e: IllegalAccessException) {
                // Reflection access failures are only logged, so control falls through to the
                // plain synchronous Handler below.
                Log.v("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor")
            } catch (e: InstantiationException) {
                Log.v("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor")
            } catch (e: NoSuchMethodException) {
                Log.v("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor")
            }
        }
        val handler2 = Handler(looper)
        Trace.exit(43218)
        return handler2
    }

    @JvmStatic
    fun sendDelayed(handler: Handler, runnable: Runnable, token: Any?, delayMillis: Long): Boolean {
        Trace.enter(43226)
        if (Build.VERSION.SDK_INT >= 28) {
            val postDelayed = handler.postDelayed(runnable, token, delayMillis)
            Trace.exit(43226)
            return postDelayed
        } else {
            // Message.obtain sets the runnable as the callback. Putting the token in obj lets
            // Handler.removeCallbacksAndMessages(token) cancel the message, just as with the API
            // 28 overload.
            val message = Message.obtain(handler, runnable)
            message.obj = token
            val sendMessageDelayed = handler.sendMessageDelayed(message, delayMillis)
            Trace.exit(43226)
            return sendMessageDelayed
        }
    }
}
