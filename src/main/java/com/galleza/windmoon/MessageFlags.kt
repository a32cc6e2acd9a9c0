package com.galleza.windmoon

import androidx.lifecycle.MutableLiveData

/** Flags of the message page. */
object MessageFlags {
    /** Set once a chat has been opened from the recommended friends. */
    val Entry = MutableLiveData(false)
}
