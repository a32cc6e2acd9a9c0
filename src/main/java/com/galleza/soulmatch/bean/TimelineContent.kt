/*
 * Holds one timeline post's content: an optional list of images, an optional video, an integer
 * type and a text. It converts itself into the repository entity of the same name and writes
 * itself to a Parcel by hand, field by field. The nested creator reads the fields back in exactly
 * that order, so the writer and the reader must change together.
 */
package com.galleza.soulmatch.bean

import android.os.Parcel
import android.os.Parcelable

import com.galleza.windmoon.MethodTrace
import com.quavatro.ingkee.base.utils.ProguardKeep

data class TimelineContent(
        val images: List<TimelineImageContent>? = emptyList(),
        val video: TimelineVideoContent? = TimelineVideoContent(),
        val type: Int,
        val text: String
) : ProguardKeep, Parcelable {

    /**
     * Each image is converted through its own toEntity. A null image list or a null video stays
     * null in the entity and is not replaced by an empty value.
     */
    fun toEntity(): com.galleza.soulmatch.repository.entity.TimelineContent {
        MethodTrace.enter(11956)
        val entity = com.galleza.soulmatch.repository.entity.TimelineContent(
                images?.map { it.toEntity() },
                video?.toEntity(),
                type,
                text
        )
        MethodTrace.exit(11956)
        return entity
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(11971)
        // Each nullable field is preceded by a presence flag, 1 or 0, and the reader treats any
        // nonzero flag as present. For example, two images are written as 1, 2, and then each
        // image's url.
        if (images != null) {
            parcel.writeInt(1)
            parcel.writeInt(images.size)
            images.forEach {
                it.writeToParcel(parcel, 0)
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
        // The type and the text are written last. The reader takes them from the stream in this
        // same position.
        parcel.writeInt(type)
        parcel.writeString(text)
        MethodTrace.exit(11971)
    }

    companion object {
        /**
         * The JvmField annotation exposes CREATOR as a static Java field, which is where the
         * Android Parcelable machinery looks for the creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TimelineContent> = TimelineContentCreator()
    }

    class TimelineContentCreator : Parcelable.Creator<TimelineContent> {
        override fun createFromParcel(parcel: Parcel): TimelineContent {
            MethodTrace.enter(11928)
            val content = readFromParcel(parcel)
            MethodTrace.exit(11928)
            return content
        }

        override fun newArray(size: Int): Array<TimelineContent?> {
            MethodTrace.enter(11924)
            val contents = createArray(size)
            MethodTrace.exit(11924)
            return contents
        }

        fun readFromParcel(parcel: Parcel): TimelineContent {
            MethodTrace.enter(11926)
            // Reads the image list only when its flag is nonzero. The list is then rebuilt with
            // the size written by writeToParcel, and the elements are read one after another from
            // the same parcel.
            val images: ArrayList<TimelineImageContent>? = if (parcel.readInt() != 0) {
                val size: Int = parcel.readInt()
                val list = ArrayList<TimelineImageContent>(size)
                repeat(size) {
                    val bean = TimelineImageContent.CREATOR.createFromParcel(parcel)
                    list += bean
                }
                list
            } else {
                null
            }
            val video: TimelineVideoContent? = if (parcel.readInt() != 0) {
                TimelineVideoContent.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            // The type must be read before the text because that is the written order. The !!
            // assertion relies on text being a non-null String, so the writer always stores a
            // value.
            val content = TimelineContent(images, video, parcel.readInt(), parcel.readString()!!)
            MethodTrace.exit(11926)
            return content
        }

        /**
         * Returns an array of the requested size with every slot null. newArray delegates here.
         */
        fun createArray(size: Int) = arrayOfNulls<TimelineContent>(size)
    }
}
