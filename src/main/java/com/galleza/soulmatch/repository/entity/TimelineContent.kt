/*
 * Carries a timeline post's optional images, optional video, type and text, and moves them through
 * an Android Parcel. writeToParcel writes each nullable part behind a presence flag of 1 or 0. The
 * nested creator reads the same sequence back in the same order, so these two methods must change
 * together.
 */
package com.galleza.soulmatch.repository.entity

import android.os.Parcel
import android.os.Parcelable

import com.galleza.windmoon.MethodTrace

class TimelineContent constructor(
    val images: List<TimelineImageContent>? = listOf(),
    val video: TimelineVideoContent? = TimelineVideoContent(),
    val type: Int = 0,
    val text: String = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * For two images, no video, type 3 and text "hi", the parcel receives 1, 2, both images, 0, 3
     * and "hi", in that order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(21304)
        if (images != null) {
            parcel.writeInt(1)
            parcel.writeInt(images.size)
            for (item in images) {
                item.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (video != null) {
            parcel.writeInt(1)
            video.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(type)
        parcel.writeString(text)
        MethodTrace.exit(21304)
    }

    /**
     * CREATOR is an instance of this class; createFromParcel and newArray place the trace calls
     * around readContent and createArray.
     */
    class TimelineContentCreator : Parcelable.Creator<TimelineContent> {
        override fun createFromParcel(source: Parcel): TimelineContent {
            MethodTrace.enter(21293)
            val content = readContent(source)
            MethodTrace.exit(21293)
            return content
        }

        override fun newArray(size: Int): Array<TimelineContent?> {
            MethodTrace.enter(21287)
            val contents = createArray(size)
            MethodTrace.exit(21287)
            return contents
        }

        fun createArray(size: Int): Array<TimelineContent?> {
            return arrayOfNulls(size)
        }

        fun readContent(source: Parcel): TimelineContent {
            MethodTrace.enter(21290)
            var images: ArrayList<TimelineImageContent>? = null
            if (source.readInt() != 0) {
                val count = source.readInt()
                images = ArrayList(count)
                // The loop counts down from the written size and reads one image per pass through
                // TimelineImageContent.CREATOR.
                var i = count
                while (i != 0) {
                    images.add(TimelineImageContent.CREATOR.createFromParcel(source))
                    i--
                }
            }
            var video: TimelineVideoContent? = null
            if (source.readInt() != 0) {
                video = TimelineVideoContent.CREATOR.createFromParcel(source)
            }
            // Arguments are evaluated left to right, so type is read before text, which matches
            // the write order. text is non-null when written, and the !! relies on that.
            val parcelContent = TimelineContent(images, video, source.readInt(), source.readString()!!)
            MethodTrace.exit(21290)
            return parcelContent
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimelineContent>

        /**
         * Android looks up this static CREATOR field to rebuild instances from a parcel.
         */
        init {
            MethodTrace.enter(21306)
            CREATOR = TimelineContentCreator()
            MethodTrace.exit(21306)
        }
    }
}
