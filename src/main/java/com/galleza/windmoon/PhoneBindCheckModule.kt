/*
 * Runs a phone-binding check before navigation and answers on nextFlag. A logged-out user, or one
 * whose login result has a non-empty phone, gets false at once. Otherwise the bind status for the
 * uid is queried and its result observed once. A null result leads to showVisitorLogin, and so
 * does one where isOpenBindPhoneOn holds, after logging out. Any other result posts false.
 */
package com.galleza.windmoon

import android.app.Activity
import android.net.Uri
import android.text.TextUtils

/**
 * 手机绑定检测模块。
 */
class PhoneBindCheckModule : CheckModule() {

    override fun onNavClick(activity: Activity, nextFlag: EventLiveData<Boolean>, uri: Uri?) {
        Trace.enter(4854)
        Logger.debug("PhoneBindCheckModule, 开始检查手机绑定")
        if (!UserManager.ins().isLoggedIn) {
            nextFlag.postValue(false)
        } else if (!TextUtils.isEmpty(UserManager.ins().loginResult?.phone)) {
            nextFlag.postValue(false)
        }
      else ObserveUtils.observeNonNullOnce(BindPhoneService.queryBindStatus(UserManager.ins().uid)) {
            Trace.enter(4889)
            Trace.enter(4891)
            when {
                it == null -> {
                    // 没有网络, 跳转登陆页面
                    Logger.debug("PhoneBindCheckModule, 无网络返回结果，跳转登陆页面")
                    showVisitorLogin(activity, nextFlag)
                }
                it.isOpenBindPhoneOn() -> {
                    // Logging out first means showVisitorLogin runs with no user logged in.
                    UserManager.ins().logout()
                    Logger.debug("PhoneBindCheckModule, 第三方登陆，用户未绑定手机，走正常流程, 去登陆")
                    showVisitorLogin(activity, nextFlag)
                }
                else -> nextFlag.postValue(false)
            }
            Trace.exit(4891)
            Trace.exit(4889)
        }
        Trace.exit(4854)
    }

    companion object {

        init {
            Trace.enter(4857)
            Trace.exit(4857)
        }
    }
}
