/*
 * Holds a video appointment record that Gson fills from the JSON keys named in SerializedName, and
 * that can pass between Android components as a Parcelable. The fields stay private and are read
 * through getters, and the hide-price integer is turned into a Boolean. writeToParcel and the
 * private Parcel constructor must handle the same eight fields in the same order and with matching
 * types.
 */
package com.galleza.soulmatch.link.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.common.plugin.model.UserModel

class VideoAppointmentInfoBean(
        @SerializedName("status")
        private val status: Int = -1,
        @SerializedName("uid")
        private val userId: Int = -1,
        @SerializedName("user")
        private val user: UserModel = UserModel.EMPTY,
        @SerializedName("video")
        private val video: String = "",
        @SerializedName("cover")
        private val cover: String = "",
        @SerializedName("price")
        private val price: Int = -1,
        @SerializedName("age")
        private val age: Int = -1,
        @SerializedName("is_hide_price")
        private val hidePrice: Int = 0) : Parcelable {
    
    fun getUserId() = userId
    fun getUser() = user
    fun getVideo() = video
    fun getCover() = cover
    fun getPrice() = price
    /**
     * Only the value 1 hides the price; the default 0 or any other number shows it.
     */
    fun isHidePrice() = hidePrice == 1
    
    override fun describeContents(): Int {
        return 0
    }
    
    /**
     * The constructor reads back status, uid, user, video, cover, price, age and the hide flag in
     * this exact order, so changing one side alone shifts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(status)
            writeInt(userId)
            writeParcelable(user, flags)
            writeString(video)
            writeString(cover)
            writeInt(price)
            writeInt(age)
            writeInt(hidePrice)
        }
    }
    
    companion object CREATOR : Parcelable.Creator<VideoAppointmentInfoBean> {
        override fun createFromParcel(parcel: Parcel): VideoAppointmentInfoBean {
            return VideoAppointmentInfoBean(parcel)
        }
        
        override fun newArray(size: Int): Array<VideoAppointmentInfoBean?> {
            return arrayOfNulls(size)
        }
    }
    
    /**
     * The !! checks throw if the parcel yields a null user or null strings.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readParcelable<UserModel>(VideoAppointmentInfoBean::class.java.classLoader)!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt())
}
