/*
 * Models a comment on a timeline post that Gson fills from JSON and that can travel as a
 * Parcelable. Identity rests on id, postId, postUid and commentId, so content, author and time
 * never affect equality or hashing. writeToParcel and parseFromParcel must keep one field order,
 * including the 0/1 flag before content.
 */
package com.galleza.soulmatch.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class TimelineComment constructor(
        val id: Int,
        @SerializedName("post_id")
        val postId: String,
        @SerializedName("post_uid")
        val postUid: Int,
        @SerializedName("comment_id")
        val commentId: String,
        val content: TimelineCommentContent?,
        @SerializedName("user_info")
        val commentUser: TimelineCommentUser,
        @SerializedName("create_time")
        val createTime: Long
) : ProguardKeep, Parcelable {

    /**
     * Combines the same four fields that equals compares, each step multiplying by 31, so equal
     * comments always hash alike.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + postId.hashCode()
        result = 31 * result + postUid
        result = 31 * result + commentId.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        return other is TimelineComment &&
                this.id == other.id &&
                this.postId == other.postId &&
                this.postUid == other.postUid &&
                this.commentId == other.commentId
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes in constructor order; content gets a leading 1 when present, or just a 0 when null,
     * so the reader knows whether to parse it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(postId)
        parcel.writeInt(postUid)
        parcel.writeString(commentId)
        if (content != null) {
            parcel.writeInt(1)
            content.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // commentUser is non-null, so it is written with no presence flag.
        commentUser.writeToParcel(parcel, 0)
        parcel.writeLong(createTime)
    }

    class TimelineCommentCreator : Parcelable.Creator<TimelineComment> {
        fun parseFromParcel(parcel: Parcel): TimelineComment {
            return TimelineComment(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) {
                        TimelineCommentContent.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    },
                    TimelineCommentUser.CREATOR.createFromParcel(parcel),
                    parcel.readLong()
            )
        }

        override fun createFromParcel(parcel: Parcel): TimelineComment {
            return parseFromParcel(parcel)
        }

        override fun newArray(size: Int): Array<TimelineComment?> {
            return createArray(size)
        }

        fun createArray(size: Int): Array<TimelineComment?> {
            return arrayOfNulls<TimelineComment>(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up when rebuilding this
         * class from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TimelineComment> = TimelineCommentCreator()
    }

}
