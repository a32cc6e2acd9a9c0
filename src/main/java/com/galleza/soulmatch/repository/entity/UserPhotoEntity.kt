/*
 * Describes one user photo as an ObjectBox entity that can also pass between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor must handle url, status, pos and key in
 * the same order, and CREATOR connects the two for the framework. key doubles as the provider
 * unique value.
 */
package com.galleza.soulmatch.repository.entity

import android.os.Parcel
import android.os.Parcelable

import com.galleza.windmoon.BaseEntity
import com.galleza.windmoon.MethodTracer

import io.objectbox.annotation.Entity

@Entity
class UserPhotoEntity() : BaseEntity(), Parcelable {

    var url: String = ""
        set(value) {
            MethodTracer.enter(21310)
            field = value
            MethodTracer.exit(21310)
        }

    var status: Int = 0

    var pos: Int = 0

    var key: String = ""
        set(value) {
            MethodTracer.enter(21312)
            field = value
            MethodTracer.exit(21312)
        }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, and a null string becomes
     * empty. BaseEntity's fields, uid included, are not in the parcel, so a rebuilt copy carries
     * only what BaseEntity's constructor sets for them.
     */
    constructor(parcel: Parcel) : this() {
        MethodTracer.enter(21324)
        url = parcel.readString() ?: ""
        status = parcel.readInt()
        pos = parcel.readInt()
        key = parcel.readString() ?: ""
        MethodTracer.exit(21324)
    }

    override fun providerUnique(): String {
        // Returns the key as it is, so photos sharing a key all map to the same unique value, and
        // that includes photos left with the default empty key.
        return key
    }

    override fun hashCode(): Int {
        MethodTracer.enter(21314)
        // Every photo field plus uid and BaseEntity's hash is mixed in with the 31 multiplier,
        // matching the fields equals compares.
        val hashCode = ((((super.hashCode() * 31 + uid) * 31 + url.hashCode())
                * 31 + status) * 31 + pos) * 31 + key.hashCode()
        MethodTracer.exit(21314)
        return hashCode
    }

    override fun equals(other: Any?): Boolean {
        MethodTracer.enter(21317)
        val result = if (other !is UserPhotoEntity) false else
            super.equals(other) &&
                    other.uid == uid &&
                    other.url == url &&
                    other.status == status &&
                    other.pos == pos &&
                    other.key == key
        MethodTracer.exit(21317)
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTracer.enter(21320)
        // The order of these writes is the parcel format. Changing it without changing the Parcel
        // constructor shifts values into the wrong fields, for example status landing in pos.
        parcel.writeString(url)
        parcel.writeInt(status)
        parcel.writeInt(pos)
        parcel.writeString(key)
        MethodTracer.exit(21320)
    }

    override fun describeContents(): Int = 0

    /**
     * Android looks up a static CREATOR field on Parcelable classes, and naming the companion
     * CREATOR supplies that field.
     */
    companion object CREATOR : Parcelable.Creator<UserPhotoEntity> {
        init {
            MethodTracer.enter(21326)
            MethodTracer.exit(21326)
        }

        override fun createFromParcel(parcel: Parcel) = UserPhotoEntity(parcel)
        /**
         * Returns an array of the requested size in which every slot starts as null.
         */
        override fun newArray(size: Int) = arrayOfNulls<UserPhotoEntity>(size)
    }
}
