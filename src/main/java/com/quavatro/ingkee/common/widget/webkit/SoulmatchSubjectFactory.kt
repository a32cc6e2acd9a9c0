/*
 * Each call returns a new PublishSubject of strings, serialized so that onNext may be called from
 * several threads.
 */
package com.quavatro.ingkee.common.widget.webkit

import rx.subjects.PublishSubject
import rx.subjects.SerializedSubject

internal val SoulmatchSubjectFactory: () -> SerializedSubject<String, String> = ::createSubject

private fun createSubject(): SerializedSubject<String, String> = PublishSubject.create<String>().toSerialized()
