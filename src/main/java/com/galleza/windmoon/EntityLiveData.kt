package com.galleza.windmoon

/** The live value an entity cache hands out for one row ([LiveValue]). */
typealias EntityLiveData<T> = LiveValue<T>
