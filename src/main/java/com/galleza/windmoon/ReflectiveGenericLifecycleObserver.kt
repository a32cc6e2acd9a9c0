package com.galleza.windmoon

import java.io.File

import org.json.JSONObject

/**
 * The uid default is read from the login session on each construction.
 */
internal class ReflectiveGenericLifecycleObserver(
    val type: String,
    val time: Long,
    val content: JSONObject,
    val logFile: File? = null,
    val uid: Int? = LoggedInUser.getInstance().getUid()
)
