/*
 * Builds the initial LiveData for signedToday, posting false, which is delivered later on the main
 * thread.
 */
package com.galleza.windmoon

import androidx.lifecycle.MutableLiveData

object SignInStateFactory : () -> MutableLiveData<Boolean> {

    override fun invoke(): MutableLiveData<Boolean> {

        return MutableLiveData<Boolean>().apply {
            postValue(false)
        }

    }


}
