/*
 * Fills in the common fields of an issue report and keeps a simple lifecycle marker. attach stores
 * the Application and registers the reporter for foreground changes. onIssue runs prepare, which
 * writes the app, device, time and user fields into the issue's JSON content. The open methods let
 * subclasses add their own handling around these steps.
 */
package com.galleza.windmoon

import android.app.Application
import android.os.Build
import org.json.JSONException
import org.json.JSONObject

open class IssueReporter : ForegroundListener {
    /**
     * Lifecycle marker: 0 before attach, 1 after attach, 2 after markPaused, 4 after markStopped.
     */
    private var state = 0
    /**
     * lateinit: reading it before attach throws.
     */
    lateinit var application: Application
    open fun attach(application: Application) {
        this.application = application
        state = 1
        AppInitializer.addForegroundListener(this)
    }

    override fun onForegroundChanged(foreground: Boolean) {}
    open fun markPaused() {
        state = 2
    }

    open fun markStopped() {
        state = 4
    }

    /** A detected issue gets the common report fields; subclasses then hand it on. */
    open fun onIssue(issue: Issue) {
        prepare(issue)
    }

    @Throws(JSONException::class)
    open fun prepare(issue: Issue) {
        fillReport(issue, issue.content)
    }

    private fun fillReport(issue: Issue, content: JSONObject) {
        try {
            val appInfo = ApmManager
            content.put("appName", appInfo.appName)
            content.put("appVersion", appInfo.appVersion)
            content.put("system", Build.VERSION.SDK_INT.toString() + "")
            content.put("platform", 2)
            content.put("machine", Build.BRAND + " " + Build.MODEL)
            content.put("appFirstStartTime", appInfo.appStartUpTime)
            content.put("reportType", issue.type)
            content.put("time", TimeFormatter.instance.format(issue.time))
            content.put("userId", issue.uid)
            // A null area is stored as an empty string, so the "area" key is always present when
            // this step is reached.
            var area = appInfo.accessor.area
            if (null == area) {
                area = ""
            }
            content.put("area", area)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
