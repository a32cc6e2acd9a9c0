/*
 * Makes sure the service host configuration is loaded before navigation goes on. If the URL helper
 * is connected but not ready, the check passes at once. Otherwise a ready helper is refreshed
 * first and a host update is requested. When the update succeeds, services are initialized and
 * false is posted. When it fails, a delayed toast is shown, true is posted and a LauncherActivity
 * host is finished.
 */
package com.galleza.windmoon

import android.app.Activity
import android.net.Uri
import com.galleza.soulmatch.LauncherActivity
import com.quavatro.ingkee.serviceinfo.HostUpdateManager

/**
 * 验证引导模块：加载服务配置，并更新域名地址
 */
class HostConfigCheckModule : CheckModule() {

    override fun onNavClick(
        activity: Activity,
        nextFlag: LiveValue<Boolean>,
        uri: Uri?
    ) {
        val helper = ApiUrlHelper.getInstance()
        // In this state no update is requested, and false lets the next step run.
        if (helper.isServiceConnected() && !helper.isReady()) {
            nextFlag.postValue(false)
            return
        }
        if (ApiUrlHelper.getInstance().isReady()) {
            ApiUrlHelper.getInstance().refresh()
        }
        HostUpdateManager.requestUpdate(HostUpdateListener(nextFlag, activity))
    }

    private class HostUpdateListener(
        private val bar: LiveValue<Boolean>,
        private val activity: Activity
    ) : HostUpdateManager.HostUpdateCallback {
        override fun onSuccess() {
            // Initialization finishes before false is posted, so later steps see the services
            // already set up.
            launchMain {
                ServiceInitializer.initialize(GlobalContext.getApplication())
                bar.postValue(false)
            }
        }

        override fun onFailure(e: Throwable?) {
            getLayoutDirectionFallbackToast()
            // Failure posts true, so navigation does not go on without a configuration.
            bar.postValue(true)
            if (activity is LauncherActivity) {
                activity.finish()
            }
        }

        private fun getLayoutDirectionFallbackToast() {
            ToastHelper.postToastDelayed("获取配置信息失败，退出重试！", 2000)
        }

    }

    companion object
}
