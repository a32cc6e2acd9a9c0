/*
 * Pairs an applying family member with the reason text, parsed by Gson and carried between Android
 * components as a Parcelable.
 */
package com.galleza.soulmatch.family.http

import android.os.Parcel
import android.os.Parcelable

import com.galleza.soulmatch.family.bean.FamilyMember
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApplyMemberBean(
        @SerializedName("user")
        val user: FamilyMember,
        @SerializedName("reason")
        val reason: String,
    ) : ProguardKeep, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The parcel holds the member's fields first and the reason after them, so
        // createFromParcel must read in that same order.
        user.writeToParcel(dest, 0)
        dest.writeString(reason)
    }

    companion object CREATOR : Parcelable.Creator<ApplyMemberBean> {
        override fun createFromParcel(parcel: Parcel): ApplyMemberBean {
            // The member is read first through its own creator, which leaves the reason next; the
            // non-null assertion throws if no string was written there.
            return ApplyMemberBean(
                user = FamilyMember.CREATOR.createFromParcel(parcel),
                reason = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ApplyMemberBean?> {
            return arrayOfNulls(size)
        }
    }
}
