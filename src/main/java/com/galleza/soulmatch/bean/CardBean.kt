/*
 * Carries one voice card's data, including ids, tab and position, caption, voice, cover and
 * background URLs, and like and recommend values. Gson fills it from snake_case JSON keys, and it
 * can be passed between Android components as a Parcelable. It can also be built from a
 * VoiceCardBean. Its parcel form is written and read field by field in one fixed order.
 */
package com.galleza.soulmatch.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * Every parameter has a default, so Kotlin also generates a no-arg constructor; likeStatus and
 * isRecommend are var, so they can be changed after creation.
 */
data class CardBean(val uid:Int = 0,
                    val id:Int = 0,
                    @SerializedName("tab_id") val tabId:Int = 0,
                    val pos:Int = 0,
                    @SerializedName("caption_text") val captionText:String = "",
                    @SerializedName("voice_url") val voiceUrl :String = "",
                    val duration:Int = 0,
                    @SerializedName("cover_url") val coverUrl :String = "",
                    @SerializedName("background_type") val backgroundType:Int = 0 ,
                    @SerializedName("background_url") val backgroundUrl :String = "",
                    @SerializedName("like_status") var likeStatus:Int = 0,
                    val status:Int = 0,
                    @SerializedName("drama_id") val dramaId:Int = 0,
                    @SerializedName("background_id") val backgroundId:Int = 0,
                    @SerializedName("is_recommend") var isRecommend:Int = 0
): ProguardKeep,
    Parcelable {

    /**
     * Copies a VoiceCardBean, turning null strings into "" and always setting duration to 0.
     */
    constructor(bean:VoiceCardBean): this(bean.uid,
        bean.id, bean.tabId, bean.pos,
        bean.captionText?:"",
        bean.voiceUrl?:"",
        0,
        bean.coverUrl?:"",
        bean.backgroundType,
        bean.backgroundUrl?:"",
        bean.likeStatus,
        bean.status, bean.dramaId,
        bean.backgroundId,
        bean.isRecommend
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes 11 ints and 4 strings; changing this order or set without changing createFromParcel
     * to match shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel){
        writeInt(uid)
        writeInt(id)
        writeInt(tabId)
        writeInt(pos)
        writeString(captionText)
        writeString(voiceUrl)
        writeInt(duration)
        writeString(coverUrl)
        writeInt(backgroundType)
        writeString(backgroundUrl)
        writeInt(likeStatus)
        writeInt(status)
        writeInt(dramaId)
        writeInt(backgroundId)
        writeInt(isRecommend)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field Android looks up when
     * unparceling.
     */
    companion object CREATOR : Parcelable.Creator<CardBean> {
        override fun createFromParcel(parcel: Parcel): CardBean {
            // Reads the fields in the order written by writeToParcel
            return CardBean(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(),
                parcel.readString()!!, parcel.readString()!!, parcel.readInt(), parcel.readString()!!,
                parcel.readInt(), parcel.readString()!!, parcel.readInt(), parcel.readInt(), parcel.readInt(),
                parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<CardBean?> {
            return arrayOfNulls(size)
        }
    }


}
