/*
 * Each call builds a new publish subject, so callers never share a stream. It is serialized, so
 * emissions from several threads reach subscribers one at a time.
 */
package com.galleza.windmoon

import org.json.JSONObject
import rx.subjects.PublishSubject
import rx.subjects.SerializedSubject

internal object SubjectProvider : () -> SerializedSubject<JSONObject, JSONObject> {
    override fun invoke(): SerializedSubject<JSONObject, JSONObject> {
        MethodTrace.enter(84620)
        val result = SerializedSubject(PublishSubject.create<JSONObject>())
        MethodTrace.exit(84620)
        return result
    }
}
