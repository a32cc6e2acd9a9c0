package com.galleza.windmoon

import org.json.JSONObject
import java.io.File

/**
 * One APM record: its report type ("CRASH", "LAG", ...), when it happened, the JSON body sent to
 * the report server, for a crash the log file uploaded with it, and whose it is.
 */
class Issue(
    val type: String,
    val time: Long,
    val content: JSONObject = JSONObject(),
    val logFile: File? = null,
    val uid: Int? = null
)
