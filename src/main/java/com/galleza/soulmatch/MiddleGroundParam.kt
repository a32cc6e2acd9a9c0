/*
 * Carries six scene and item values as a Parcelable, so they can be placed in a Bundle or Intent.
 * writeToParcel writes the fields in declaration order, and CREATOR reads them back in that same
 * order, so the two must always change together. The defaults are empty strings, position 0, and
 * behaviorValue "{}".
 */
package com.galleza.soulmatch

import android.os.Parcel
import android.os.Parcelable

import com.quavatro.ingkee.base.utils.ProguardKeep

class MiddleGroundParam(
    val sceneId: String = "",
    val itemId: String = "",
    val position: Int = 0,
    val behaviorValue: String = "{}",
    val token: String = "",
    val expr: String = "",
) : ProguardKeep, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sceneId)
        parcel.writeString(itemId)
        parcel.writeInt(position)
        parcel.writeString(behaviorValue)
        parcel.writeString(token)
        parcel.writeString(expr)
    }

    companion object CREATOR : Parcelable.Creator<MiddleGroundParam> {
        /**
         * Each readString()!! needs a non-null value. Parcels produced by writeToParcel meet this,
         * because every field is a non-null String.
         */
        override fun createFromParcel(parcel: Parcel): MiddleGroundParam {
            return MiddleGroundParam(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MiddleGroundParam?> {
            return arrayOfNulls(size)
        }

    }
}
