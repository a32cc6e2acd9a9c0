package com.galleza.windmoon

import androidx.lifecycle.MutableLiveData

typealias LiveState<T> = MutableLiveData<T>
