/*
 * Decides where the app goes after the login step by checking, in turn, whether a user is logged
 * in, the server login status for that uid, and then the login session. onNavClick starts the
 * chain and hands off to checkLoginSession. Every branch ends by calling showVisitorLogin or by
 * posting to nextFlag. Results arrive in observeNonNullOnce callbacks, so the outcome is posted
 * later rather than returned. nextFlag gets true only after a ban or session-expiry screen is
 * launched.
 */
package com.galleza.windmoon

import android.app.Activity
import android.net.Uri
import com.galleza.soulmatch.login.AccountBanActivity
import com.galleza.soulmatch.login.LoginSessionExpireActivity
import com.galleza.soulmatch.splash.model.SplashViewModel

class LoginCheckStep : LoginStep() {
    /**
     * Each early return inside the callback first closes both trace ids opened at its start, so
     * enter and exit calls stay paired on every path.
     */
    override fun onNavClick(activity: Activity, nextFlag: PostableData<Boolean>, uri: Uri?) {
        MethodTracer.enter(4852)
        AppLogger.debug("LoginCheckModule, 开始登陆检查")
        UserManager.ins().also {
            if (it.isLoggedIn()) {
                val uid = UserManager.ins().getUid()
                AppUtils.observeNonNullOnce(loadLoginStatus(uid)) {
                    MethodTracer.enter(4848)
                    MethodTracer.enter(4850)
                    if (it == null) {
                        AppLogger.debug("LoginCheckModule, loginStatus, 无网络返回结果，跳转登陆页面")
                        showVisitorLogin(activity, nextFlag)
                        MethodTracer.exit(4850)
                        MethodTracer.exit(4848)
                        return@observeNonNullOnce
                    }

                    // A failed status request does not stop the flow but falls through to the
                    // session check, so the ban check below runs only on a successful status.
                    if (!it.isSuccess) {
                        checkLoginSession(activity, nextFlag)
                        MethodTracer.exit(4850)
                        MethodTracer.exit(4848)
                        return@observeNonNullOnce
                    }

                    // A null data counts as not banned, since comparing null with true gives
                    // false.
                    if (it.data?.isBan() == true) {
                        val reason = it.data?.reason
                        AppLogger.info(AppUtils.formatLogMessage("LoginCheckModule account ban:$reason"))
                        AccountBanActivity.BanScreenLauncher(GlobalContext.getApplication(), uid, reason).launch()
                        nextFlag.postValue(true)
                        MethodTracer.exit(4850)
                        MethodTracer.exit(4848)
                        return@observeNonNullOnce
                    }

                    checkLoginSession(activity, nextFlag)
                    MethodTracer.exit(4850)
                    MethodTracer.exit(4848)
                }
            } else {
                AppLogger.debug(AppUtils.formatLogMessage("去登陆"))
                showVisitorLogin(activity, nextFlag)
            }
        }
        MethodTracer.exit(4852)
    }

    private fun checkLoginSession(activity: Activity, nextFlag: PostableData<Boolean>) {
        MethodTracer.enter(4856)
        AppLogger.debug(AppUtils.formatLogMessage("[CheckSession] checking"))
        // The view model comes from a factory built on the Application, and the session id is read
        // from UserManager at the moment of the call.
        val model = ModelFactory.forApplication(GlobalContext.getApplication()).get(SplashViewModel::class.java)
        AppUtils.observeNonNullOnce(model.checkLoginSession(UserManager.ins().getLoginSessionId())) {
            MethodTracer.enter(4882)
            MethodTracer.enter(4885)
            if (it == null) {
                AppLogger.debug("LoginCheckModule, checkLoginSession, 无网络返回结果，跳转登陆页面")
                showVisitorLogin(activity, nextFlag)
                MethodTracer.exit(4885)
                MethodTracer.exit(4882)
                return@observeNonNullOnce
            }

            // Success with is_expire opens the expiry screen and posts true, and success without
            // it posts false. A failed request is logged with error_msg and also posts false, so a
            // request error is treated the same as an unexpired session.
            if (it.isSuccess()) {
                if (it.is_expire) {
                    AppLogger.info(AppUtils.formatLogMessage("[CheckSession] session expire"))
                    LoginSessionExpireActivity.Builder(GlobalContext.getApplication()).start()
                    nextFlag.postValue(true)
                } else {
                    AppLogger.info(AppUtils.formatLogMessage("[CheckSession] session not expire"))
                    nextFlag.postValue(false)
                }
            } else {
                AppLogger.errorLine(AppUtils.formatLogMessage("[CheckSession] request check session error [${it.error_msg}]"))
                nextFlag.postValue(false)
            }
            MethodTracer.exit(4885)
            MethodTracer.exit(4882)
        }
        MethodTracer.exit(4856)
    }

    companion object {

    }
}
