/*
 * Keeps the current user's sign-in status as JSON in SharedPreferences, keyed by uid, and mirrors
 * whether today is signed into signedToday. requestSignIn and showSignIn queue a prioritized
 * DialogQueue task. That task fetches status through SignApi, saves it, and returns a SignInDialog
 * or null. showSignIn skips the request when the cached timestamp falls today. onSignSuccess
 * updates the cached record locally.
 */
package com.galleza.windmoon

import android.content.Context
import android.text.format.DateUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.galleza.soulmatch.SignInDialog
import com.galleza.soulmatch.http.ApiCommonSignStatusBean
import com.quavatro.ingkee.mechanism.config.InkeConfig
import kotlinx.coroutines.CoroutineScope

class SignIn {

    companion object {

        private const val CACHE_KEY = "cache"

        /**
         * 今日是否已签到
         */
        val signedToday: MutableLiveData<Boolean> by lazy(SignInStateFactory)

        fun requestSignIn(priority: Int) {
            enqueueSignIn(priority = priority)
        }

        fun showSignIn(activity: FragmentActivity, closeCallback: () -> Unit) {
            val cache = readCache()
            // The ts field may be in seconds or milliseconds, so toMillis normalizes it. A null
            // cache gives 0, which is not today, so the status is fetched and the dialog is
            // forced.
            if (DateUtils.isToday(toMillis(readCache()?.ts ?: 0L)) && cache != null) {
                SignInDialog(activity, cache, closeCallback).showDialog()
            } else {
                enqueueSignIn(closeCallback, true)
            }
        }

        fun onSignSuccess() {
            // A missing or unparsable cache yields null. Nothing is then saved, and signedToday
            // becomes true.
            val status = readCache()?.apply {
                count += 1
                todaySign = 1
                needPop = 0
            }
            if (status != null) saveCache(status) else signedToday.postValue(true)
        }

        // 不足 13 位的秒级时间戳转换为毫秒
        private fun toMillis(time: Long): Long {
            // For example, a 10-digit value is multiplied by 1000, while a 13-digit value passes
            // through unchanged.
            return if (time.toString().length < 13) time * 1000 else time
        }

        private fun saveCache(status: ApiCommonSignStatusBean?) {
            val editor = AppContext.getContext().getSharedPreferences("sign_in_cache", Context.MODE_PRIVATE).edit()
            editor.putString("$CACHE_KEY${UserManager.ins().uid}", GsonHelper.toJson(status)).apply()
            // signedToday turns true only for a non-null status whose todaySign() is true.
            signedToday.postValue(status != null && status.todaySign())
        }

        private fun readCache(): ApiCommonSignStatusBean? {
            val spr = AppContext.getContext().getSharedPreferences("sign_in_cache", Context.MODE_PRIVATE)
            // A missing entry reads as an empty string. A parse failure is logged only in debug
            // builds and yields null.
            val json = spr.getString("$CACHE_KEY${UserManager.ins().uid}", "") ?: ""
            return try {
                AppUtils.getGson().fromJson(json, ApiCommonSignStatusBean::class.java)
            } catch (e: Exception) {
                if (InkeConfig.isDebugPkg) {
                    LogUtil.e(e.toString())
                }
                null
            }
        }

        private fun enqueueSignIn(closeCallback: (() -> Unit)? = null, forcePop: Boolean = false, priority: Int = 1) {
            // priority defaults to 1. The task lambda receives a FragmentActivity and a
            // CoroutineScope, and the request runs in that scope.
            DialogQueue.enqueue(PrioritizedTask(priority) { topActivity: FragmentActivity, scope: CoroutineScope ->
                NetworkClient.requestAsync(
                    clazz = SignApi::class.java,
                    block = { getSignStatus() },
                    onSuccess = { result: ApiResponse<ApiCommonSignStatusBean> ->
                        val data = result.getData()
                        if (data != null) {
                            // Every non-null response is saved first. The dialog is returned when
                            // the server asks for it or forcePop is set; otherwise the task yields
                            // null.
                            val needPop = result.getData()?.needPop() ?: false

                            saveCache(result.getData())
                            if (needPop || forcePop) {

                                SignInDialog(topActivity, data, closeCallback)
                            } else null
                        } else null
                    },
                    onException = SignInErrorHandler,
                    scope = scope
                )
            })
        }
    }
}
