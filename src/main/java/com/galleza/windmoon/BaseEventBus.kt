package com.galleza.windmoon

import rx.Observable
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject
import rx.subjects.Subject

/**
 * Event bus backed by a serialized BehaviorSubject; observers receive events on the IO scheduler.
 */
open class BaseEventBus<T : BusEvent> :
    EventBus<T>() {

    private val subject: Subject<T, T> by lazy {
        // Serialized so concurrent publish calls don't interleave onNext; the BehaviorSubject
        // replays the latest event to each new observer.
        BehaviorSubject.create<T>().toSerialized()
    }

    open fun publish(value: T) {
        subject.onNext(value)
    }

    open fun observe(): Observable<T> {
        return subject
            .onBackpressureBuffer()
            .observeOn(Schedulers.io())
    }
}
