/*
 * Describes a comment author's profile, which Gson fills from the JSON keys named in
 * SerializedName and which is passed around as a Parcelable. writeToParcel writes seven fields in
 * constructor order, and createFromParcel reads them back in that same order, so adding or
 * reordering a field means changing both.
 */
package com.galleza.soulmatch.bean

import android.os.Parcel
import android.os.Parcelable
import com.galleza.windmoon.TrackMethodHook
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * portrait is the only parameter with no default value.
 */
class TimelineCommentUser(val uid: Int = 0,
                   val nick: String = "",
                   val portrait: String,
                   val gender: Int = 0,
                   @SerializedName("is_vip") val isVip: Int = 0,
                   @SerializedName("dy_head_frame_url") val dyFrameUrl: String = "",
                   @SerializedName("head_frame_url") val stFrameUrl: String = "",
): ProguardKeep, Parcelable {
    init {
        TrackMethodHook.methodEnter(11883)
        TrackMethodHook.methodExit(11883)
    }

    /**
     * Only an isVip of exactly 1 counts; 0, 2 or any other value gives false.
     */
    val isVipMember: Boolean
        get() = isVip == 1
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        TrackMethodHook.methodEnter(11885)
        parcel.writeInt(uid)
        parcel.writeString(nick)
        parcel.writeString(portrait)
        parcel.writeInt(gender)
        parcel.writeInt(isVip)
        parcel.writeString(dyFrameUrl)
        parcel.writeString(stFrameUrl)
        TrackMethodHook.methodExit(11885)
    }

    companion object CREATOR : Parcelable.Creator<TimelineCommentUser> {
        override fun createFromParcel(parcel: Parcel): TimelineCommentUser {
            TrackMethodHook.methodEnter(11941)
            // The arguments follow writeToParcel order: uid, nick, portrait, gender, isVip,
            // dyFrameUrl, stFrameUrl. Each readString()!! throws on a null string.
            val bean = TimelineCommentUser(parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readInt(), parcel.readInt(), parcel.readString()!!, parcel.readString()!!)
            TrackMethodHook.methodExit(11941)
            return bean
        }

        override fun newArray(size: Int): Array<TimelineCommentUser?> {
            TrackMethodHook.methodEnter(11940)
            val bean = arrayOfNulls<TimelineCommentUser>(size)
            TrackMethodHook.methodExit(11940)
            return bean
        }
    }
}
