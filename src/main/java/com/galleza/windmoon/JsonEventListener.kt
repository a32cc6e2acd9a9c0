/*
 * Base for listeners that register with JsonEventBus under an event and type name on construction,
 * forward only non-null JSON results to onEvent, and unregister on demand.
 */
package com.galleza.windmoon

import org.json.JSONObject

abstract class JsonEventListener(eventName: String = "", typeName: String = "") : JsonEventCallback {

    private val eventName: String = eventName
    private val typeName: String = typeName

    init {
        JsonEventBus.registerCallback(eventName,typeName, this)
    }

    override fun onResult(data: JSONObject?) {
        data?.let {
            onEvent(it)
        }
    }

    abstract fun onEvent(json: JSONObject)


    fun unregister(){
        JsonEventBus.unregisterCallback(this)
    }
}
