/*
 * Handles the "alipaysub" deep link without requiring login. Every query parameter is copied into
 * a map, "pname" is removed, and the map goes to the one callback registered in the companion
 * object. True is then posted to the flag. If no callback is registered, the map is dropped.
 */
package com.galleza.windmoon

import android.content.Context
import android.net.Uri

class AlipaySubLinkHandler : DeepLinkHandler() {
    override val pname: String get() {
        return "alipaysub"
    }

    override fun requiresLogin(): Boolean {
        return false
    }

    override fun handle(
        context: Context,
        uri: Uri,
        state: Any?,
        flag: FlagLiveData<Boolean>
    ) {
        val map = mutableMapOf<String, String>().apply {
            uri.queryParameterNames.forEach {
                // A parameter with no value is stored as an empty string, so every name still
                // appears in the map.
                put(it, uri.getQueryParameter(it) ?: "")
            }
        }
        map.remove("pname")
        callback?.invoke(map)
        flag.postValue(true)
    }

    companion object {
        /**
         * One slot is shared by all handler instances; each registration replaces the previous
         * one, and null clears it.
         */
        private var callback: ((Map<String, String>) -> Unit)? = null

        fun registerCallback(f: ((Map<String, String>) -> Unit)?) {
            callback = f
        }
    }
}
