/*
 * Decides whether a privacy-policy update dialog should appear, and shows it. A companion-level
 * cached bean is shared by every instance; it is filled either by preLoadPrivacy or by the
 * fallback request inside launchPrivacyDialog. launchPrivacyDialog puts an action on DialogQueue
 * that yields a dialog or null. showPrivacyUpdate then displays it: agreeing stores the cached
 * version and runs onAgree, while declining kills the process.
 */
package com.galleza.windmoon

import android.app.Activity
import android.os.Process
import com.galleza.soulmatch.privacy.ApiShowPrivacyUpdateBean
import kotlinx.coroutines.CompletableDeferred

class PrivacyDialog(private val ctx: Activity) : PrivacyDialogHost {


    /**
     * Defaults to a no-op, so a caller must assign it before the user agrees for anything extra to
     * happen.
     */
    override var onAgree: () -> Unit = { }

    companion object {

        /**
         * This cache is never cleared in this code, so after one successful load it is reused for
         * the life of the process.
         */
        private var privacyData: ApiShowPrivacyUpdateBean? = null
        //预拉取
        fun preLoadPrivacy() {
            AppLog.debugCaller("preLoadPrivacy")
            // Once data is cached, a second call sends no new request.
            if (privacyData != null) {
                AppLog.debug("preLoadPrivacy, 已经加载成功")
                return
            }
            NetworkClient.request(
                PrivacyService::class.java,
                block = { protocol() },
                onSuccess = { apiResult ->
                    val data = apiResult.data
                    if (data != null) {
                        // Only non-null data is stored, so errors and exceptions leave the cache
                        // as it was and a later launch falls back to the network.
                        privacyData = data
                        AppLog.debug("preLoadPrivacy, version = ${data.version}")
                    }
                },
                onError = { apiResult ->
                    AppLog.errorLine("preLoadPrivacy, msg = ${apiResult.errorMsg ?: "null"}, code = ${apiResult.errorCode}")
                },
                onComplete = {
                    AppLog.debug("preLoadPrivacy, back, , msg = ${it?.errorMsg ?: "null"}, code = ${it?.errorCode ?: "-1"}")
                },
                onException = { }
            )
        }

        fun launchPrivacyDialog(
            activity: Activity,
            priority: Int
        ) {
            DialogQueue.enqueue(
                PrivacyDialogAction(
                    priority,
                    { topActivity, scope ->
                        val privacyVersion = PrivacyManager.getPrivacyVersion()
                        // The cache is used only when it reports an update against the stored
                        // version; if cached data says no update, the data is fetched again.
                        return@PrivacyDialogAction if (privacyData != null && (privacyData!!.showUpdate(privacyVersion))) {
                            AppLog.debug("从预拉取结果显示隐私弹窗")
                            // The deferred is already completed, so no request is made; the dialog
                            // is built on the activity passed to launchPrivacyDialog.
                            CompletableDeferred(PrivacyDialog(activity))
                        } else {
                            NetworkClient.requestAsync(
                                PrivacyService::class.java,
                                block = { protocol() },
                                onSuccess = { apiResult ->
                                    val data = apiResult.data
                                    if (data != null) {
                                        privacyData = data
                                        AppLog.debug("push dialog, privacydata = $data")
                                        // Returning null, here or from onException, tells the
                                        // queue there is nothing to show.
                                        if (data.showUpdate(privacyVersion)) {
                                            PrivacyDialog(topActivity)
                                        } else {
                                            null
                                        }
                                    } else {
                                        null
                                    }
                                },
                                onException = { null },
                                scope = scope,
                            )
                        }
                    })
            )
        }
    }

    override fun showPrivacyUpdate() {
        // Declining ends the process, so the app cannot be used without agreeing.
        PrivacyManager.showPrivacyDialog(
            ctx,
            onCancel = {
                AppLog.debug("用户不同意新的隐私协议，退出app")
                Process.killProcess(Process.myPid())
            },
            onAgree = {
                if (privacyData != null) {
                    // Saving the version means later showUpdate checks compare against the version
                    // just accepted.
                    PrivacyManager.setPrivacyVersion(privacyData!!.version)
                }
                onAgree()
                AppLog.debug("用户同意新的隐私协议")
            },
            cancelText = "暂不使用",
            continueText = "同意",
            contentPrefix = "感谢您使用风月交友，",
            contentAppend = "有更新，请阅读并同意后继续使用，感谢您的信任。",
        )
    }
}
