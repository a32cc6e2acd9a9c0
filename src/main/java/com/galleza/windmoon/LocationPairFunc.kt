package com.galleza.windmoon

import com.galleza.soulmatch.base.SMLocation
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject

/**
 * The user's location as the moments show it: the last fix of [LocationHelper] as an
 * [SMLocation], and each new one after a [refresh].
 */
object LocationPairFunc {
    private val updates = PublishSubject.create<SMLocation?>().toSerialized()

    /** Null until the location service has given a position. */
    fun currentLocation(): SMLocation? {
        val info = LocationHelper.getInstance().getLocation() ?: return null
        if (info.latitude == "200" && info.longitude == "200") return null
        return SMLocation(
            UserManager.ins().uid,
            UserLocation(info.city, info.province, info.latitude, info.longitude, info.cityCode, info.adCode, info.country, info.originCountry, info.district)
        )
    }

    /** Reads the location again (off the main thread) and hands it to the observers. */
    fun refresh() {
        Observable.fromCallable { currentLocation() }.subscribeOn(Schedulers.io()).subscribe { updates.onNext(it) }
    }

    /** [onLocation] gets each refreshed location on the main thread until the subscription ends. */
    fun observe(onLocation: (SMLocation?) -> Unit): Subscription =
        updates.observeOn(AndroidSchedulers.mainThread()).subscribe { onLocation(it) }
}

/** Whether the user's location can be shown: the location service has given a position. */
class LocationSettings private constructor() {
    fun isLocationEnabled(): Boolean = LocationHelper.getInstance().isLocationServiceAvailable()

    companion object {
        private val instance = LocationSettings()

        fun getInstance() = instance
    }
}
