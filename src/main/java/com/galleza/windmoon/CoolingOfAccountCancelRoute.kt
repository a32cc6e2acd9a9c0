/*
 * Handles a route that opens CoolingOfAccountActivity with the msg and uid taken from the URI's
 * query parameters. It reports through result whether the activity was started. The route always
 * reports itself disabled and registers no pages.
 */
package com.galleza.windmoon

import android.content.Context
import android.net.Uri
import com.galleza.soulmatch.cancel.CoolingOfAccountActivity
import com.tencent.bugly.crashreport.CrashReport

/**
 * @Description 冷静期取消拦截
 */
internal class CoolingOfAccountCancelRoute : BaseRoute() {
    companion object {
        private const val INSTANCE_NAME = "CoolingOfAccountCancel"
    }

    override val pname: String get() = INSTANCE_NAME

    override val isEnabled: Boolean get() = false

    init {
        pages = emptyArray()
    }

    override fun handle(
        context: Context,
        uri: Uri,
        payload: Any?,
        result: ResultLiveData<Boolean>
    ) {
        // A missing msg becomes empty and is still passed to the activity.
        val msg = uri.getQueryParameter("msg").orEmpty()
        val uidStr = uri.getQueryParameter("uid").orEmpty()
        var uid = 0
        // A uid that is not a number, such as "abc", makes toInt throw. The error is logged and
        // sent to the crash reporter, false is posted, and the activity is never opened.
        try {
            uid = uidStr.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            AppLog.debug("账号冷静期，uid解析错误, uid = $uidStr")
            CrashReport.postCatchedException(Exception("账号冷静期，uid解析错误, uid = $uidStr",e))
            result.postValue(false)
            return
        }
        AppLog.debug("CoolingOfAccountCancelRoute, msg = $msg, uid = $uid")
        CoolingOfAccountActivity.start(context, msg, uid)
        result.postValue(true)
    }
}
