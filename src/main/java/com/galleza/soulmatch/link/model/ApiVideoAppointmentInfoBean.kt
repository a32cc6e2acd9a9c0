/*
 * Editable video appointment settings: Gson fills the server fields, while videoBean, coverBean
 * and priceChange are local state with defaults. Price edits go through changePrice, which marks
 * priceChange, and toUpdateParam packs the id, the video, video cover and cover strings and the
 * price into an update request.
 */
package com.galleza.soulmatch.link.model

import com.galleza.soulmatch.util.ImageMediaBean
import com.galleza.soulmatch.util.VideoMediaBean
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiVideoAppointmentInfoBean(
    @SerializedName(value = "id")
    var id: Int,
    @SerializedName(value = "video_status")
    val videoStatus: Int,
    @SerializedName(value = "cover_status")
    val coverStatus: Int,
    @SerializedName(value = "video")
    var video: String?,
    @SerializedName(value = "video_cover")
    var videoCover: String?,
    @SerializedName(value = "cover")
    var cover: String?,
    @SerializedName(value = "price")
    var price: Int,
    @SerializedName(value = "price_list")
    val priceList: List<VideoDatePriceBean>,
    var videoBean: VideoMediaBean? = null,
    var coverBean: ImageMediaBean? = null,
    var priceChange: Boolean = false,
) : ProguardKeep {

    /**
     * Setting the same price is a no-op, so priceChange turns true only on a real change, such as
     * 100 to 120; nothing here resets it.
     */
    fun changePrice(newPrice: Int) {
        if (newPrice == price) return
        priceChange = true
        price = newPrice
    }

    fun toUpdateParam(): ApiVideoAppointmentUpdateParam =
        ApiVideoAppointmentUpdateParam(id, video, videoCover, cover, price)

    fun getVideoItemStatus(): VideoDateSettingItemStatus {
        return VideoDateSettingItemStatus.fromValue(videoStatus)
    }

    fun getCoverItemStatus(): VideoDateSettingItemStatus {
        return VideoDateSettingItemStatus.fromValue(coverStatus)
    }
}
