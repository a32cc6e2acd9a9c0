package com.galleza.windmoon

/**
 * The Zego LiveRoom settings the call screens hand to the SDK before a room: the room config
 * string (no extra settings) and the app's signing key. The first commit holds no key, so the
 * key is empty and the SDK refuses to log in.
 */
object ZegoParams {
    fun config(): String = ""

    fun appSign(): ByteArray = ByteArray(0)
}
