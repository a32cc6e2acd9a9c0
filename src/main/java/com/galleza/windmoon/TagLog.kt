package com.galleza.windmoon

/** The tagged LogRecorder calls under the name this code uses. */
object TagLog {
    @JvmStatic fun infoTagged(tag: String, message: String?, vararg args: Any?) = LogRecorder.infoTagged(tag, message, *args)
    @JvmStatic fun warnTagged(tag: String, message: String?, vararg args: Any?) = LogRecorder.warnTagged(tag, message, *args)
    @JvmStatic fun errorTagged(tag: String, message: String?, vararg args: Any?) = LogRecorder.errorTagged(tag, message, *args)
}
