package com.galleza.windmoon

import rx.Observable
import rx.subjects.PublishSubject
import rx.subjects.SerializedSubject

/** Tells subscribers about each row of one entity type that was stored or refreshed. */
open class EntitySubject<T> : ElementDecorator<T> {
    private val subject = SerializedSubject<T, T>(PublishSubject.create())

    /** Rows published from now on. */
    fun observe(): Observable<T> = subject.asObservable()

    fun publish(entity: T) {
        subject.onNext(entity)
    }
}
