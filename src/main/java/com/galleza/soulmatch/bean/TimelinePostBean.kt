/*
 * Holds one timeline post as Gson reads it from JSON and lets it pass between Android components
 * as a Parcelable. Derived properties turn the nested TimelineContent into what a list row shows:
 * image or video flags, a cover URL, the image URLs and a relative time string. toEntity converts
 * the post for the repository layer. writeToParcel and the nested Creator must use the same field
 * order, with the content block second.
 */
package com.galleza.soulmatch.bean

import android.os.Parcel
import android.os.Parcelable
import com.galleza.soulmatch.repository.entity.UserTimelineEntity
import com.galleza.soulmatch.util.MediaType
import com.galleza.windmoon.AppLogger
import com.galleza.windmoon.LogFormatter
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.RelativeDateFormatter
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep
import java.util.Date

data class TimelinePostBean(

        @SerializedName("post_id")
        var postId: String,

        val content: TimelineContent,

        val uid: Int,

        @SerializedName("create_time")
        val createTime: Long,

        @SerializedName("comment_num")
        var commentCount: Int,

        @SerializedName("like_num")
        var likeCount: Int,

        @SerializedName("like_status")
        var likeStatus: Int,

        @SerializedName("is_delete")
        val isDelete: Int,

        @SerializedName("visit_count")
        val visitCount: Int,

        @SerializedName("city")
        val city: String

) : ProguardKeep, Parcelable {

    /**
     * The constructor does nothing beyond a matching pair of trace calls.
     */
    init {
        MethodTrace.enter(13374)
        MethodTrace.exit(13374)
    }

    /** The poster's id (PosterClickListener's name for [uid]). */
    val userId: Int get() = uid

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimelinePostBean> = Creator()

        /**
         * Builds a placeholder with empty strings and zeros. Each call returns a new instance, so
         * callers can change postId or the counters without touching any other placeholder.
         */
        fun createDefault(): TimelinePostBean {
            MethodTrace.enter(12310)
            return TimelinePostBean(
                    "",
                    TimelineContent(null, null, 0, ""),
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    ""
            ).apply {
                MethodTrace.exit(12310)
            }
        }

        /** The placeholder post, under the names the moments list makes its header and footer rows by. */
        fun create(): TimelinePostBean = createDefault()

        fun empty(): TimelinePostBean = createDefault()
    }

    /**
     * True only when content.type equals the ordinal of MediaType.IMAGE, so the integer type from
     * JSON must match the enum's declaration order.
     */
    val isImage: Boolean
        get() {
            MethodTrace.enter(13353)
            return (content.type == MediaType.IMAGE.ordinal).apply {
                MethodTrace.exit(13353)
            }
        }
    /**
     * A type that is neither image nor video makes both this flag and isImage false.
     */
    val isVideo: Boolean
        get() {
            MethodTrace.enter(13354)
            return (content.type == MediaType.VIDEO.ordinal).apply {
                MethodTrace.exit(13354)
            }
        }

    /**
     * For an image post this is the first image URL, or an empty string and an error log when the
     * list is null or empty. For any other type it is the video cover, or an empty string when
     * there is no video.
     */
    val coverUrl: String
        get() {
            MethodTrace.enter(13355)
            val url = if (isImage) {
                val images = content.images
                if (!images.isNullOrEmpty()) {
                    images[0].url
                } else {
                    AppLogger.errorLine(LogFormatter.formatLogMessage("timeline images isEmpty"))
                    ""
                }
            } else {
                content.video?.cover ?: ""
            }
            MethodTrace.exit(13355)
            return url
        }

    /**
     * Unlike coverUrl, this logs only when the image list is null, and an empty list gives an
     * empty result without a log. A non-image post always gives a one-element list holding the
     * video cover, which is an empty string when there is no video.
     */
    val imageList: List<String>
        get() {
            MethodTrace.enter(13359)
            val list = if (isImage) {
                val images = content.images
                if (images != null) {
                    images.map {
                        it.url
                    }
                } else {
                    AppLogger.errorLine(LogFormatter.formatLogMessage("timeline images isEmpty"))
                    emptyList()
                }

            } else {
                val cover = content.video?.cover ?: ""
                listOf(cover)
            }
            MethodTrace.exit(13359)
            return list
        }

    val timestamp: String
        get() {
            MethodTrace.enter(13360)
            // Zero or negative times give an empty string. For example, 1234567890 has ten digits
            // and becomes 1234567890000 ms, while a 13-digit value is passed on unchanged.
            val text = if (createTime <= 0) {
                ""
            } else {
                // values of up to 10 digits are in seconds and are converted to milliseconds
                val time = if (createTime.toString().length <= 10) createTime * 1000 else createTime
                RelativeDateFormatter.formatRelativeDate(Date(time))
            }
            MethodTrace.exit(13360)
            return text
        }

    /**
     * Equality checks postId, the counters, likeStatus and city, so two copies of one post differ
     * once a count changes. content, uid, createTime and isDelete are ignored, and a non-post
     * falls back to identity.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(13361)
        return if (other is TimelinePostBean) {
            (postId == other.postId
                    && commentCount == other.commentCount
                    && likeCount == other.likeCount
                    && visitCount == other.visitCount
                    && likeStatus == other.likeStatus
                    && city == other.city).apply {
                MethodTrace.exit(13361)
            }
        } else {
            super.equals(other).apply {
                MethodTrace.exit(13361)
            }
        }
    }

    /**
     * Only postId feeds the hash, which stays consistent with equals because equal posts always
     * share a postId.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(13362)
        return postId.hashCode().apply {
            MethodTrace.exit(13362)
        }
    }

    /**
     * Arguments are positional in the entity's own order, which differs from this class's order.
     * uid is not among them, so it is set on the built entity afterwards.
     */
    fun toEntity(): UserTimelineEntity {
        MethodTrace.enter(13365)
        return UserTimelineEntity(
                content.toEntity(),
                postId,
                createTime,
                likeCount,
                visitCount,
                city ?: "",
                commentCount,
                likeStatus,
                isDelete
        ).also {
            it.uid = uid
            MethodTrace.exit(13365)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        MethodTrace.enter(13383)
        return "TimelinePostBean(postId=$postId, content=$content, uid=$uid, createTime=$createTime, commentCount=$commentCount, likeCount=$likeCount, likeStatus=$likeStatus, isDelete=$isDelete, visitCount=$visitCount, city=$city)"
                .apply {
                    MethodTrace.exit(13383)
                }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(13386)
        with(parcel) {
            writeString(postId)
            content.writeToParcel(this, 0)
            writeInt(uid)
            writeLong(createTime)
            writeInt(commentCount)
            writeInt(likeCount)
            writeInt(likeStatus)
            writeInt(isDelete)
            writeInt(visitCount)
            writeString(city)
            MethodTrace.exit(13386)
        }
    }

    class Creator : Parcelable.Creator<TimelinePostBean> {
        override fun createFromParcel(parcel: Parcel): TimelinePostBean {
            MethodTrace.enter(12037)
            // Reads fields in the order writeToParcel wrote them. The !! on both strings relies on
            // postId and city having been written as non-null values.
            return TimelinePostBean(
                    parcel.readString()!!,
                    TimelineContent.CREATOR.createFromParcel(parcel),
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!)
                    .apply {
                        MethodTrace.exit(12037)
                    }
        }

        override fun newArray(size: Int): Array<TimelinePostBean?> {
            MethodTrace.enter(12036)
            return arrayOfNulls<TimelinePostBean?>(size)
                    .apply {
                        MethodTrace.exit(12036)
                    }
        }
    }
}
