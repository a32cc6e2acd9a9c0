/*
 * Holds one post-create request body; when invoked with a TimelineService, it suspends on
 * createPost for that body and returns the untyped result.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.http.ApiPostCreateBean
import com.galleza.windmoon.MethodRecorder
import com.galleza.windmoon.TimelineService

internal class PostCreateCall(private val postBean: ApiPostCreateBean) {

    suspend operator fun invoke(service: TimelineService): Any? {
        MethodRecorder.i(4969)
        val postCreate = service.createPost(postBean)
        MethodRecorder.o(4969)
        return postCreate
    }
}
