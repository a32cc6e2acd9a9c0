package com.galleza.windmoon

import androidx.lifecycle.MutableLiveData

/**
 * Tells that a video match call has ended for a user who is not sent back to the match screen.
 */
object VideoMatchEndNotifier {

    val matchEnd = MutableLiveData<Long>()

    fun notifyMatchEnd() {
        matchEnd.postValue(System.currentTimeMillis())
    }
}
