/*
 * Checks a login session in two chained asynchronous steps: it waits for a token from
 * NetMobSecComponent, then calls AccountCtrl.checkSession with the session and that token. The
 * outcome arrives through a ResultLiveData that is returned at once, before either step finishes.
 * Server failures, empty data and errors all become UserCheckSessionResultModel values carrying
 * dm_error codes, and the subscription is handed to watch.
 */
package com.galleza.soulmatch.splash.model

import android.util.Log
import androidx.lifecycle.LiveData
import com.galleza.soulmatch.base.BaseViewModel
import com.galleza.windmoon.NetMobSecComponent
import com.galleza.windmoon.ResultLiveData
import com.galleza.windmoon.LogRecorder
import com.quavatro.tenon.login.model.AccountCtrl
import com.quavatro.tenon.login.model.UserCheckSessionResultModel
import java.util.concurrent.TimeUnit
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

class SplashViewModel : BaseViewModel() {

    /**
     * 检测用户登录信息
     */
    fun checkLoginSession(session: String): LiveData<UserCheckSessionResultModel> {

        val model = ResultLiveData<UserCheckSessionResultModel>()

        NetMobSecComponent.getToken().subscribe(Action1 {
            // A reply slower than 4 seconds reaches the error action as a timeout, and observeOn
            // keeps both actions on the main thread, where setting model.value directly is
            // allowed.
            watch(AccountCtrl.checkSession(null, session, it)
                    .timeout(4, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            Action1 { entity ->
                                if (entity != null) {
                                    if (!entity.success) {
                                        LogRecorder.errorLine("check login session failed [code:${entity.code()}][msg:${entity.msg}]")
                                        model.value = UserCheckSessionResultModel().apply {
                                            // Only code 604 maps to dm_error 0 with is_expire
                                            // true; any other code, say 500, is copied into
                                            // dm_error as 500.
                                            if (entity.code() == 604) {
                                                this.dm_error = 0
                                                this.is_expire = true
                                            } else {
                                                this.dm_error = entity.code()
                                            }
                                            this.error_msg = entity.msg
                                        }
                                        return@Action1
                                    }
                                    LogRecorder.info("check login session, entity = ${entity.data()}")
                                    // A success with no data still yields a model with dm_error
                                    // 10002, so every non-null entity sets a value; a null entity
                                    // sets none.
                                    if (entity.data() == null) {
                                        model.value = UserCheckSessionResultModel().apply {
                                            this.dm_error = 10002
                                        }
                                        return@Action1
                                    }
                                    model.value = entity.data()
                                }
                            },
                            Action1 { throwable ->
                                model.postValue(UserCheckSessionResultModel().apply {
                                    // Any error, including the timeout, becomes dm_error 10001
                                    // with the stack trace as error_msg.
                                    this.dm_error = 10001
                                    this.error_msg = Log.getStackTraceString(throwable)
                                })
                            }))
        })

        return model
    }
}
