/*
 * Sends a user to CompleteInfoActivity when their profile must be completed, and otherwise lets
 * navigation go on. On a first login for a uid not yet stored, it records that uid and redirects
 * at once. Otherwise it asks the server for the info status, and if that request fails or errors
 * it falls back to observing the local user data. A redirect posts true and finishes a
 * LauncherActivity host, while a pass posts false.
 */
package com.galleza.windmoon

import android.app.Activity
import android.net.Uri
import com.galleza.soulmatch.CompleteInfoActivity
import com.galleza.soulmatch.LauncherActivity
import com.galleza.soulmatch.repository.entity.UserModelEntity
import androidx.lifecycle.LifecycleOwner

/**
 * 验证引导模块：要求已经登录用户完善资料。
 */
class CompleteInfoCheckModule : CheckModule() {

    override fun onNavClick(activity: Activity, nextFlag: LiveValue<Boolean>, uri: Uri?) {
        // The store keeps the last uid redirected here, so a later call for the same uid skips the
        // first-login branch.
        val kv = PreferenceStore("CompleteInfoCheckModule")
        val core = UserManager.ins()
        // 仅在首次登录时检查用户信息完整性
        if (core.isFirstLogin && kv.getInt("userId", -1) != core.getUid()) {
            // The uid is written before the redirect, so a repeat call for the same uid goes on to
            // the server check.
            kv.putInt("userId", false, core.getUid())
            CompleteInfoActivity.Starter(activity, uri).start()
            nextFlag.postValue(true)
            // Finishing the launcher means going back from the info screen does not return to it.
            if (activity is LauncherActivity) {
                activity.finish()
            }
            return
        }

        ApiRequester.request(
            UserApi::class.java,
            { it.getInfoStatus() },
            { res ->
                val info = res.data
                // A null body counts as complete, so a response without data posts false and
                // navigation goes on.
                val complete = info?.requiredComplete ?: true
                if (complete) {
                    nextFlag.postValue(false)
                } else {
                    CompleteInfoActivity.Starter(activity, uri).start()
                    nextFlag.postValue(true)
                    if (activity is LauncherActivity) {
                        activity.finish()
                    }
                }
            },
            {
                //请求信息失败按照完善资料已经执行过处理
                fetchAndCheckUser(activity, nextFlag, uri)
            },
            onError = {
                fetchAndCheckUser(activity, nextFlag, uri)
            }
        )
    }

    private fun fetchAndCheckUser(
        activity: Activity,
        nextFlag: LiveValue<Boolean>,
        uri: Uri?
    ) {
        // A host that is not a LifecycleOwner cannot observe the user data, so the check passes.
        val owner = (activity as? LifecycleOwner)
        if (owner != null) {
            val core = UserManager.ins()
            val userLiveData = UserRepository.getInstance(core.getUid()).getUserModelLiveData()
            // The observer is bound to the owner's lifecycle and may fire again on each user
            // update, posting each time. Null wrappers post nothing.
            userLiveData.observe(owner) { wrapper ->
                wrapper?.let {
                    // Since isInfoComplete always returns true, this path always posts false.
                    if (isInfoComplete(it)) {
                        nextFlag.postValue(false)
                    } else {
                        CompleteInfoActivity.Starter(activity, uri).start()
                        nextFlag.postValue(true)
                        if (activity is LauncherActivity) {
                            activity.finish()
                        }
                    }
                }
            }
            if (owner == null) {
                nextFlag.postValue(false)
            }
        } else {
            nextFlag.postValue(false)
        }
    }

    // 判断用户信息是否完整（当前始终返回 true）
    private fun isInfoComplete(user: UserModelEntity?): Boolean {
        return true
    }

    companion object
}
