/*
 * Fetches the default adult birth data and exposes it as LiveData. Each read of adultBirth starts
 * a new fetch registered through watch and returns the same ResultLiveData. The success callback
 * fills it with the response data. The error callback fills it with an AdultBirthData carrying
 * error code 10001 and the stack trace.
 */
package com.quavatro.tenon.login.account.model

import android.util.Log

import androidx.lifecycle.LiveData

import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.ResponseWrapper
import com.galleza.windmoon.ResultLiveData
import com.galleza.windmoon.fetchAdultBirth
import com.quavatro.tenon.login.account.bean.AdultBirthData
import com.quavatro.tenon.login.base.BaseViewModel

import rx.functions.Action1

class UserOpViewModel : BaseViewModel() {

    private val adultBirthResult: ResultLiveData<AdultBirthData?> = ResultLiveData()

    val adultBirth: LiveData<AdultBirthData?>
        get() {
            MethodTracer.enter(95035)
            watch(fetchAdultBirth()
                .subscribe(Action1 { ajson ->
                    MethodTracer.enter(95183)
                    postAdultBirthResult(ajson as ResponseWrapper<AdultBirthData?>?)
                    MethodTracer.exit(95183)
                }, Action1 { e ->
                    MethodTracer.enter(95128)
                    postAdultBirthError(e)
                    MethodTracer.exit(95128)
                }))
            val retValue = adultBirthResult
            MethodTracer.exit(95035)
            return retValue
        }

    private fun postAdultBirthResult(ajson: ResponseWrapper<AdultBirthData?>?) {
        MethodTracer.enter(95184)
        // A null response stores null. A failed response still stores whatever data it carries,
        // which may be null.
        if (ajson != null && ajson.success && ajson.data != null) {
            adultBirthResult.value = ajson.data
        } else {
            adultBirthResult.value = (ajson?.data)
        }
        MethodTracer.exit(95184)
    }

    private fun postAdultBirthError(e: Throwable) {
        MethodTracer.enter(95129)
        // postValue lets the error object be delivered from whichever thread runs the error
        // callback.
        adultBirthResult.postValue(AdultBirthData(null).apply {
            dm_error = 10001
            error_msg = (Log.getStackTraceString(e))
        })
        MethodTracer.exit(95129)
    }
}
