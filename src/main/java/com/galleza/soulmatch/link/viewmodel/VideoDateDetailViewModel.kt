/*
 * Fetches barrage tags for the appointment held in videoDetail and publishes them through the
 * observable barrage, so set videoDetail before calling reqBarrage.
 */
package com.galleza.soulmatch.link.viewmodel

import com.galleza.soulmatch.base.BaseViewModel
import com.galleza.soulmatch.link.model.TagsBean
import com.galleza.soulmatch.link.model.VideoAppointmentInfoBean
import com.galleza.windmoon.LiveValue
import com.galleza.windmoon.VideoAppointmentApi
import com.galleza.windmoon.launchRequest

class VideoDateDetailViewModel : BaseViewModel() {

    /**
     * This is set to null when the response has no data or no tags, so observers must handle a
     * missing list.
     */
    val barrage = LiveValue<List<TagsBean>>()
    var videoDetail: VideoAppointmentInfoBean? = null

    /**
     * Errors are ignored, so barrage keeps its previous value after a failed request.
     */
    fun reqBarrage() {
        launchRequest(
            service = VideoAppointmentApi::class.java,
            onError = {
            },
            request = {
                // -1 when no appointment detail has been loaded yet
                val id = videoDetail?.getUserId() ?: -1
                getBarrageList(id)
            },
            onSuccess = {
                barrage.postValue(it.data?.tags)
            }
        )
    }
}
