/*
 * Wraps task data in a JSON report with app, device and user fields.
 */
package com.galleza.windmoon

import android.os.Build
import org.json.JSONObject

object TaskReportBuilder {

    fun buildReport(appName: String, appVersion: String, appFirstStartTime: String, reportTime: String, userId: Int, origin: JSONObject) : JSONObject {
        try {
            val root = JSONObject()
            root.put("appName", appName)
            root.put("appVersion", appVersion)
            // For example, SDK 30 gives "Android-30".
            root.put("system", "Android-" + Build.VERSION.SDK_INT)
            root.put("appFirstStartTime", appFirstStartTime)
            root.put("machine", Build.BRAND + " " + Build.MODEL)
            root.put("reportType", "COMPONENT_TASK")
            root.put("time", reportTime)
            root.put("userId", userId)
            // The data is stored as a JSON string rather than a nested object.
            root.put("data", origin.toString())
            return root
        } catch (e: Exception) {
            e.printStackTrace()
            // If building fails, the unwrapped input is returned instead.
            return origin
        }
    }
}
