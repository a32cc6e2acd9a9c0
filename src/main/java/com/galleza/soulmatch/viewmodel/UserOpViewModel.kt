/*
 * Exposes adult birth data through one LiveData that is filled by a subscription to
 * fetchAdultBirth. Each call to getAdultBirth starts a new subscription, hands it to watch, and
 * returns the same LiveData.
 */
package com.galleza.soulmatch.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import com.galleza.soulmatch.base.BaseViewModel
import com.galleza.soulmatch.bean.AdultBirthData
import androidx.lifecycle.MutableLiveData
import com.galleza.windmoon.fetchAdultBirth

class UserOpViewModel : BaseViewModel() {

    private val adultBirthResult: MutableLiveData<AdultBirthData>

    init {
        this.adultBirthResult = MutableLiveData()
    }

    fun getAdultBirth(): LiveData<AdultBirthData> {
        val result = fetchAdultBirth().subscribe({
            if (it != null && it.success && it.data != null) {
                this.adultBirthResult.value = it.data
                return@subscribe
            }
            // On a response that is not successful, this sets whatever data came back, which may
            // be null.
            this.adultBirthResult.value = it?.data
        }, {
            // On error, a result with dm_error 10001 carries the stack trace as error_msg, so
            // observers see a value instead of silence.
            adultBirthResult.postValue(AdultBirthData(null).apply {
                this.dm_error = 10001
                this.error_msg = Log.getStackTraceString(it)
            })
        })
        watch(result)
        return this.adultBirthResult
    }


}
