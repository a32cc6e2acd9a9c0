/*
 * Carries the uid and nick of the user that a comment answers, and parcels them as an int and then
 * a string. createFromParcel reads them back in that order, and TimelineCommentContent calls it
 * for its inline reply.
 */
package com.galleza.soulmatch.bean

import android.os.Parcel
import android.os.Parcelable
import com.galleza.windmoon.TrackMethodHook
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * The defaults, uid 0 and an empty nick, form a reply that TimelineCommentContent.isReply rejects.
 */
data class TimelineCommentReply(val uid: Int = 0, val nick: String = "") : ProguardKeep, Parcelable {
    init {
        TrackMethodHook.methodEnter(11854)
        TrackMethodHook.methodExit(11854)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        TrackMethodHook.methodEnter(11864)
        parcel.writeInt(uid)
        parcel.writeString(nick)
        TrackMethodHook.methodExit(11864)
    }

    companion object CREATOR : Parcelable.Creator<TimelineCommentReply> {
        override fun createFromParcel(parcel: Parcel): TimelineCommentReply {
            TrackMethodHook.methodEnter(12398)
            // readString()!! throws if the parcel holds a null string at this point.
            val bean = TimelineCommentReply(parcel.readInt(), parcel.readString()!!)
            TrackMethodHook.methodExit(12398)
            return bean
        }

        override fun newArray(size: Int): Array<TimelineCommentReply?> {
            TrackMethodHook.methodEnter(12396)
            val bean = arrayOfNulls<TimelineCommentReply>(size)
            TrackMethodHook.methodExit(12396)
            return bean
        }
    }
}
