/*
 * Holds one image URL and lets Android pass it between components as a Parcelable. writeToParcel
 * writes the url as a single string. The static CREATOR rebuilds the object through
 * ImageContentCreator.fromParcel, which reads that one string back.
 */
package com.galleza.soulmatch.repository.entity

import android.os.Parcel
import android.os.Parcelable

import com.galleza.windmoon.MethodTracer

class TimelineImageContent(url: String) : Parcelable {
    val url: String

    init {
        MethodTracer.enter(21208)
        this.url = url
        MethodTracer.exit(21208)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        MethodTracer.enter(21212)
        // This must stay the only value written, because fromParcel reads exactly one string.
        dest.writeString(url)
        MethodTracer.exit(21212)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimelineImageContent>

        init {
            MethodTracer.enter(21213)
            CREATOR = ImageContentCreator()
            MethodTracer.exit(21213)
        }
    }

    class ImageContentCreator : Parcelable.Creator<TimelineImageContent> {
        override fun createFromParcel(source: Parcel): TimelineImageContent {
            MethodTracer.enter(21398)
            val content = fromParcel(source)
            MethodTracer.exit(21398)
            return content
        }

        override fun newArray(size: Int): Array<TimelineImageContent?> {
            MethodTracer.enter(21395)
            val contents = createArray(size)
            MethodTracer.exit(21395)
            return contents
        }

        /**
         * Reads the values in the same order that writeToParcel wrote them.
         */
        fun fromParcel(source: Parcel): TimelineImageContent {
            MethodTracer.enter(21397)
            val content = TimelineImageContent(source.readString())
            MethodTracer.exit(21397)
            return content
        }

        /**
         * Every slot starts as null, and the caller fills them.
         */
        fun createArray(size: Int) = arrayOfNulls<TimelineImageContent>(size)
    }
}
