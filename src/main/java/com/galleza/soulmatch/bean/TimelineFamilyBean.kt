/*
 * Holds a group's id, title and level, mapped from the JSON keys group_id, title and level and
 * defaulting to 0, an empty string and 0. Equality and hashing use all three fields together, and
 * parceling writes them in the order id, name, level. The nested creator reads them back in that
 * same order.
 */
package com.galleza.soulmatch.bean

import android.os.Parcel
import android.os.Parcelable

import com.galleza.windmoon.MethodTrace
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class TimelineFamilyBean(
        @SerializedName("group_id")
        val id: Int = 0,
        @SerializedName("title")
        val name: String = "",
        @SerializedName("level")
        val level: Int = 0
) : ProguardKeep, Parcelable {

    /**
     * Compares all three fields, consistent with hashCode, so equal beans always produce equal
     * hashes. Both return paths call MethodTrace.exit first.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(12214)
        if (other !is TimelineFamilyBean) {
            MethodTrace.exit(12214)
            return false
        }
        val result = id == other.id &&
                name == other.name &&
                level == other.level
        MethodTrace.exit(12214)
        return result
    }

    override fun hashCode(): Int {
        MethodTrace.enter(12215)
        // This is a standard 31-multiplier hash over id, name and level, and any overflow wraps
        // silently. For example, id 2, name "a" (hash 97) and level 3 give (2*31+97)*31+3 = 4932.
        val result = (id * 31 +
                name.hashCode()) * 31 +
                level
        MethodTrace.exit(12215)
        return result
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(12219)
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(level)
        MethodTrace.exit(12219)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimelineFamilyBean> = TimelineFamilyBeanCreator()
    }

    class TimelineFamilyBeanCreator : Parcelable.Creator<TimelineFamilyBean> {
        override fun createFromParcel(parcel: Parcel): TimelineFamilyBean {
            MethodTrace.enter(12082)
            val bean = readFromParcel(parcel)
            MethodTrace.exit(12082)
            return bean
        }

        override fun newArray(size: Int): Array<TimelineFamilyBean?> {
            MethodTrace.enter(12079)
            val beans = createArray(size)
            MethodTrace.exit(12079)
            return beans
        }

        fun readFromParcel(parcel: Parcel): TimelineFamilyBean {
            MethodTrace.enter(12081)
            // The arguments are evaluated left to right, which matches the id, name, level order
            // used by writeToParcel. Reordering the parameters would misread the parcel.
            val bean = TimelineFamilyBean(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt()
            )
            MethodTrace.exit(12081)
            return bean
        }

        fun createArray(size: Int) = arrayOfNulls<TimelineFamilyBean>(size)
    }
}
