/*
 * Wraps a single image url. It converts to the repository image entity and parcels itself as that
 * one string, which the nested creator reads back.
 */
package com.galleza.soulmatch.bean

import android.os.Parcel
import android.os.Parcelable

import com.galleza.windmoon.MethodTrace
import com.quavatro.ingkee.base.utils.ProguardKeep

data class TimelineImageContent(
        val url: String
) : ProguardKeep, Parcelable {

    /**
     * Builds the repository entity from the url alone. TimelineContent.toEntity calls this for
     * each image it holds.
     */
    fun toEntity(): com.galleza.soulmatch.repository.entity.TimelineImageContent {
        MethodTrace.enter(11763)
        val entity = com.galleza.soulmatch.repository.entity.TimelineImageContent(url)
        MethodTrace.exit(11763)
        return entity
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(11772)
        parcel.writeString(url)
        MethodTrace.exit(11772)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimelineImageContent> = TimelineImageContentCreator()
    }

    class TimelineImageContentCreator : Parcelable.Creator<TimelineImageContent> {
        override fun createFromParcel(parcel: Parcel): TimelineImageContent {
            MethodTrace.enter(12342)
            val content = readFromParcel(parcel)
            MethodTrace.exit(12342)
            return content
        }

        override fun newArray(size: Int): Array<TimelineImageContent?> {
            MethodTrace.enter(12338)
            val contents = createArray(size)
            MethodTrace.exit(12338)
            return contents
        }

        fun readFromParcel(parcel: Parcel): TimelineImageContent {
            MethodTrace.enter(12341)
            // Reads the single string written by writeToParcel. The !! assertion holds because url
            // is a non-null String.
            val content = TimelineImageContent(parcel.readString()!!)
            MethodTrace.exit(12341)
            return content
        }

        /**
         * Returns an array of null slots of the requested size, used by newArray.
         */
        fun createArray(size: Int) = arrayOfNulls<TimelineImageContent>(size)
    }
}
