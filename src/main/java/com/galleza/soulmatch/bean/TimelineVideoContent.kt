/*
 * Holds a timeline video's cover and URL, both empty by default, and passes them to the repository
 * layer through toEntity or between components as a Parcelable. equals and hashCode both use
 * exactly these two fields, so instances with the same strings compare and hash alike. Both parcel
 * methods use the same order: cover, then url.
 */
package com.galleza.soulmatch.bean

import android.os.Parcel
import android.os.Parcelable
import com.galleza.windmoon.MethodTrace
import com.quavatro.ingkee.base.utils.ProguardKeep

data class TimelineVideoContent(
        var cover: String = "",
        val url: String = ""
) : ProguardKeep, Parcelable {

    init {
        MethodTrace.enter(11907)
        MethodTrace.exit(11907)
    }

    /**
     * Builds the repository entity of the same simple name, passing cover and then url by
     * position.
     */
    fun toEntity(): com.galleza.soulmatch.repository.entity.TimelineVideoContent {
        MethodTrace.enter(11904)
        return com.galleza.soulmatch.repository.entity.TimelineVideoContent(cover, url).also { MethodTrace.exit(11904) }
    }

    /**
     * A reference match returns true at once. Otherwise any object that is not a
     * TimelineVideoContent is unequal.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(11918)
        return if (this === other) {
            true.also {
                MethodTrace.exit(11918)
            }
        } else {
            if (other is TimelineVideoContent) {
                (cover == other.cover) && (url == other.url)
            } else {
                false
            }.also {
                MethodTrace.exit(11918)
            }
        }
    }

    override fun hashCode(): Int {
        MethodTrace.enter(11917)
        return (31 * cover.hashCode()) + url.hashCode().also { MethodTrace.exit(11917) }
    }

    override fun toString(): String {
        MethodTrace.enter(11916)
        return "TimelineVideoContent(cover=$cover, url=$url)".also { MethodTrace.exit(11916) }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        MethodTrace.enter(11919)
        with(dest) {
            writeString(cover)
            writeString(url)
            MethodTrace.exit(11919)
        }
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android's
     * Parcelable lookup expects. The !! reads rely on writeToParcel having written two non-null
     * strings.
     */
    companion object CREATOR : Parcelable.Creator<TimelineVideoContent> {
        override fun createFromParcel(parcel: Parcel): TimelineVideoContent {
            MethodTrace.enter(12169)
            return TimelineVideoContent(
                    parcel.readString()!!,
                    parcel.readString()!!)
                    .apply {
                        MethodTrace.exit(12169)
                    }
        }

        override fun newArray(size: Int): Array<TimelineVideoContent?> {
            MethodTrace.enter(12168)
            return arrayOfNulls<TimelineVideoContent?>(size)
                    .apply {
                        MethodTrace.exit(12168)
                    }
        }
    }
}
