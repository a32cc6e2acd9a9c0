/*
 * Exposes the activity's model as a bound, mutable property reference whose reads and writes go
 * straight to that activity instance.
 */
package com.galleza.soulmatch.link

import com.galleza.soulmatch.link.model.VideoLinkOne2OneModel
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class OnDestroyModelReference(activity: VideoLinkOne2OneActivity) :
    MutablePropertyReference0Impl(
        activity,
        VideoLinkOne2OneActivity::class.java,
        "model",
        "getModel()Lcom/galleza/soulmatch/link/model/VideoLinkOne2OneModel;",
        0
    ) {

    override fun get(): Any? {
        return (receiver as VideoLinkOne2OneActivity).model
    }

    /**
     * A null value or one that is not a VideoLinkOne2OneModel throws at the cast before anything
     * is assigned.
     */
    override fun set(value: Any?) {
        (receiver as VideoLinkOne2OneActivity).model = value as VideoLinkOne2OneModel
    }
}
