/*
 * Implements LogPrinter by passing every call straight to android.util.Log at the matching
 * priority, with the throwable variant using Log.e's three-argument form.
 */
package com.galleza.windmoon

import android.util.Log

class AndroidLogPrinter : LogPrinter {
    override fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    override fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    override fun warn(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    override fun error(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    override fun errorWithThrowable(tag: String, msg: String, throwable: Throwable) {
        Log.e(tag,msg,throwable)
    }

}
