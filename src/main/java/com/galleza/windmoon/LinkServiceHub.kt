package com.galleza.windmoon

import android.os.Message

/**
 * The link service's command side: a command goes to the service through the delegate that the
 * call screens connect ([delegate]); with none connected it is dropped.
 */
object LinkServiceHub {
    @Volatile
    @JvmStatic
    var delegate: LinkDelegate? = null

    @JvmStatic
    fun getService(): LinkServiceHub = this

    fun sendCommand(what: Int, arg1: Int, arg2: Int, obj: Any?) {
        delegate?.sendMessage(Message.obtain(null, what, arg1, arg2, obj))
    }
}

/** Reloads the login screen's hide config (its help entry), as the login service asks after a failure. */
object QueryLoader {
    @JvmStatic
    val instance: HideConfigTask get() = HideConfigTask
}
