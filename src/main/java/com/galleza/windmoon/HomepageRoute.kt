/*
 * Routes homepage links to HomeActivity and launches the home screen first only when no running
 * task is based on it.
 */
package com.galleza.windmoon

import android.content.Context
import android.net.Uri
import com.galleza.soulmatch.HomeActivity

class HomepageRoute : Route() {
    override val pname: String
        get() = "homepage"
    override val isEnabled: Boolean
        get() = true

    init {
        pages = arrayOf()
    }

    override fun navigate(context: Context, extras: Any?) {
        val tasks = getRunningTasks2(5)
        var runningHome = false
        // runningHome becomes true if any returned task has HomeActivity as its base activity;
        // topActivity and numRunning are only logged.
        tasks?.forEach {
            Logger.debug("后台栈 topActivity: ${it.topActivity}, runningNum: ${it.numRunning}, baseActivity: ${it.baseActivity}".formatLogMessage())
            if (it.baseActivity?.className == HomeActivity::class.java.name) {
                runningHome = true
            }
        }

        // When a task already holds HomeActivity, super.navigate is skipped and this method does
        // nothing further.
        if (tasks == null || tasks.isEmpty() || !runningHome) {
            Logger.debug("后台栈 <1 || 栈中不存在首页 先启动首页".formatLogMessage())
            super.navigate(context, extras)
        }
    }

    override fun handle(
        context: Context,
        inkeUri: Uri,
        extras: Any?,
        flag: EventLiveData<Boolean>
    ) {
        Logger.debug("进入跳转首页逻辑".formatLogMessage())
        val cardId = inkeUri.getQueryParameter("card_id")
        // card_id is null when the link lacks it and is passed through unchanged; flag always
        // receives true.
        HomeActivity.HomeIntentBuilder(context, cardId).launch()
        flag.postValue(true)
    }

    companion object
}
