/*
 * Reads the count from the first object in a pushed message's "ms" array, logs it and passes it to
 * the callback given at construction.
 */
package com.galleza.windmoon

import org.json.JSONObject

// Passes the new fans count from pushed messages to onNew
class NewFansMsgHandler(
    onNew: (count:Int) -> Unit
) : PushMsgHandler("s.m", "realtion.newfans") {
    init {
        MethodTrace.enter(9114)
    }

    private val onNew = onNew

    init {
        MethodTrace.exit(9114)
    }

	override fun onEvent(msg: JSONObject) = MethodTrace.enter(9113).run {
		val ms = msg.optJSONArray("ms")
        val msgObj = ms?.optJSONObject(0)
		// A missing array, first element or count gives 0, so {"ms":[{"count":3}]} gives 3 and
		// {"ms":[]} gives 0.
		val newDmsgCount = if (!(ms != null && msgObj != null)) 0
        else msgObj.optInt("count", 0)
		"fans count update count: $newDmsgCount".formatLogMessage().info()
        onNew(newDmsgCount)
        MethodTrace.exit(9113)
		Unit
	}

    companion object {
        init {
            MethodTrace.enter(9116)
            MethodTrace.exit(9116)
        }
    }
}
