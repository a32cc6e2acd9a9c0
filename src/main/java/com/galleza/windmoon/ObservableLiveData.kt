package com.galleza.windmoon

/** A live data fed by Rx streams that can be ended ([RxLiveData]). */
typealias ObservableLiveData<T> = RxLiveData<T>
