/*
 * Holds a video's cover and URL strings for passing as a Parcelable. writeToParcel writes cover
 * and then url. VideoContentCreator.fromParcel reads the two strings back in that same order. The
 * published static CREATOR connects the two sides.
 */
package com.galleza.soulmatch.repository.entity

import android.os.Parcel
import android.os.Parcelable

import com.galleza.windmoon.MethodTracer

/**
 * Both parameters default to an empty string, so TimelineVideoContent() with no arguments is a
 * valid call.
 */
class TimelineVideoContent(cover: String = "", url: String = "") : Parcelable {
    private var cover: String
    val url: String

    init {
        MethodTracer.enter(21279)
        this.cover = cover
        this.url = url
        MethodTracer.exit(21279)
    }

    /**
     * cover is private and can only be read, and this getter is the only way to read it.
     */
    fun getCover(): String {
        return cover
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        MethodTracer.enter(21283)
        // The write order is cover then url, and fromParcel depends on it.
        dest.writeString(cover)
        dest.writeString(url)
        MethodTracer.exit(21283)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimelineVideoContent>

        init {
            MethodTracer.enter(21284)
            CREATOR = VideoContentCreator()
            MethodTracer.exit(21284)
        }
    }

    class VideoContentCreator : Parcelable.Creator<TimelineVideoContent> {
        override fun createFromParcel(source: Parcel): TimelineVideoContent {
            MethodTracer.enter(21347)
            val content = fromParcel(source)
            MethodTracer.exit(21347)
            return content
        }

        override fun newArray(size: Int): Array<TimelineVideoContent?> {
            MethodTracer.enter(21345)
            val contents = createArray(size)
            MethodTracer.exit(21345)
            return contents
        }

        fun fromParcel(source: Parcel): TimelineVideoContent {
            MethodTracer.enter(21346)
            // Kotlin evaluates arguments left to right, so the first readString fills cover and
            // the second fills url, which matches the write order.
            val content = TimelineVideoContent(source.readString(), source.readString())
            MethodTracer.exit(21346)
            return content
        }

        /**
         * The array comes back with every element null.
         */
        fun createArray(size: Int) = arrayOfNulls<TimelineVideoContent>(size)
    }
}
