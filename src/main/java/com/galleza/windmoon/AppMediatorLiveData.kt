package com.galleza.windmoon

import androidx.lifecycle.MediatorLiveData

/** A value that follows other live data. */
typealias AppMediatorLiveData<T> = MediatorLiveData<T>
