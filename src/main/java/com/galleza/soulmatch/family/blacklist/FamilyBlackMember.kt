/*
 * Holds one blacklisted family member, built by Gson from the JSON keys named in @SerializedName,
 * and passes it between Android components as a Parcelable. The secondary constructor and
 * writeToParcel must handle the eight fields in the same order and with the same types, so a
 * change to one needs the same change to the other.
 */
package com.galleza.soulmatch.family.blacklist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class FamilyBlackMember(
    @SerializedName("id") val userId: Int,
    @SerializedName("nick") val nick: String,
    @SerializedName("gender") val gender: Int = 1,
    @SerializedName("authentication") val authentication: Int = 0,
    @SerializedName("portrait") val portrait: String = "",
    @SerializedName("birth") val birth: String = "",
    @SerializedName("contribution") val contribution: Int = 0,
    @SerializedName("black_time") val blackTime: Long = 0
) : ProguardKeep, Parcelable {

    /**
     * Reads the fields back in the order writeToParcel wrote them; if the parcel holds a null
     * string, the !! throws instead of building a member.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readLong()
    )

    /**
     * Only the value 1 counts as authenticated; the default 0, or any other number, gives false.
     */
    fun isAuthentication(): Boolean = authentication == 1

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeString(nick)
        parcel.writeInt(gender)
        parcel.writeInt(authentication)
        parcel.writeString(portrait)
        parcel.writeString(birth)
        parcel.writeInt(contribution)
        parcel.writeLong(blackTime)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FamilyBlackMember> {
        override fun createFromParcel(parcel: Parcel): FamilyBlackMember = FamilyBlackMember(parcel)
        override fun newArray(size: Int): Array<FamilyBlackMember?> = arrayOfNulls(size)
    }
}
