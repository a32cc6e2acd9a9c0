package com.galleza.windmoon

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Names the code uses for androidx's MutableLiveData and ViewModel. */
typealias createRatingBar<T> = MutableLiveData<T>
typealias getOpacity = ViewModel
