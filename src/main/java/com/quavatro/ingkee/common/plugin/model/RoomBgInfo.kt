/*
 * Describes a room background that Gson fills from JSON using the bg_pic and pre_pic keys, and
 * that can be passed between Android components as a Parcelable or a Serializable. The Parcel
 * constructor must read the fields in exactly the order writeToParcel writes them: id, name,
 * bgPic, type, status, then prePic.
 */
package com.quavatro.ingkee.common.plugin.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import kotlin.jvm.JvmField

data class RoomBgInfo(
    val id: Int = 0,
    val name: String?,
    @SerializedName("bg_pic")
    val bgPic: String?,
    val type: Int = 0,
    val status: Int = 0,
    @SerializedName("pre_pic")
    val prePic: String?
) : Serializable, Parcelable {
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readInt(),
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeString(name)
        writeString(bgPic)
        writeInt(type)
        writeInt(status)
        writeString(prePic)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoomBgInfo> = object : Parcelable.Creator<RoomBgInfo> {
            override fun createFromParcel(source: Parcel): RoomBgInfo = RoomBgInfo(source)
            // Lets Android allocate arrays of the requested size when it unparcels lists; every
            // slot starts as null.
            override fun newArray(size: Int): Array<RoomBgInfo?> = arrayOfNulls(size)
        }
    }
}
