/*
 * Forwards every query parameter of a zmxy link except pname to one callback held in the companion
 * object, and always reports the link handled.
 */
package com.galleza.windmoon

import android.content.Context
import android.net.Uri

/**
 * zmxy:
 */
class ZmxyUriHandler : UriHandler() {

    companion object {
        /**
         * Only one callback is kept: setCallback replaces it and null clears it, and navigate
         * still posts true when none is set.
         */
        private var callback: ((Map<String, String>) -> Unit)? = null
        fun setCallback(callback: ((Map<String, String>) -> Unit)?) {
            this.callback = callback
        }
    }

    override val pname: String = "zmxy"

    override val isEnabled: Boolean = false

    override fun navigate(
        context: Context,
        uri: Uri,
        sender: Any?,
        callHandler: LiveValue<Boolean>
    ) {
        val paramsMap = mutableMapOf<String, String>()
        val paramNames = uri.queryParameterNames

        paramNames.forEach {
            // A repeated name keeps only its first value, and a missing value becomes an empty
            // string.
            paramsMap[it] = uri.getQueryParameter(it).orEmpty()
        }
        paramsMap.remove("pname")
        callback?.invoke(paramsMap)
        callHandler.postValue(true)
    }
}
