package com.galleza.windmoon

import androidx.lifecycle.MutableLiveData

/** A value that observers follow; set or post it to tell them. */
typealias LiveValue<T> = MutableLiveData<T>
