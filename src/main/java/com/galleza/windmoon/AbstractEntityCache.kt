/*
 * Base cache for UniqueEntity items, looked up by a numeric uid or a string id, that pushes found
 * entities to subscribers through the shared notifier subject.
 */
package com.galleza.windmoon

import androidx.lifecycle.LiveData
import rx.Observable

abstract class AbstractEntityCache<T : UniqueEntity>(val notifier: EntitySubject<T>) : BaseCache<T>() {
    abstract operator fun get(uid: Int = 0, uniqueId: String = ""): T?
    open fun getAll(uid: Int): List<T> = emptyList()
    abstract fun remove(uid: Int = 0, uniqueId: String = "")

    open fun getAsync(uid: Int = 0, uniqueId: String = ""): LiveData<T> = EntityLiveData<T>()
    open fun observer(): Observable<T> = notifier.observe()

    /**
     * Publishes only when get finds an entity; a null lookup sends nothing.
     */
    open fun broadcast(uid: Int, uniqueId: String = "") {
        get(uid, uniqueId)?.run { notifier.publish(this) }
    }

    open fun onError(uid: Int, state: Int, error: String) {
        Logger.errorLine("$this.error():uid = $uid, state = $state, error = $error")
    }
}
