/*
 * Wraps the activity's model in a bound property reference, so code that takes a property can read
 * or replace the model of this one activity.
 */
package com.galleza.soulmatch.link

import com.galleza.soulmatch.link.model.VideoLinkOne2OneModel
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class OnPauseModelReference(activity: VideoLinkOne2OneActivity) :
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
     * The value is cast to the non-null model type, so null or any other type throws instead of
     * being stored.
     */
    override fun set(value: Any?) {
        (receiver as VideoLinkOne2OneActivity).model = value as VideoLinkOne2OneModel
    }

}
