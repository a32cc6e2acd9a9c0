/*
 * Represents one timeline post as an ObjectBox entity that can also be passed between Android
 * components as a Parcelable. The content object is stored through a converter, and its type field
 * drives isImage and isVideo by comparing against MediaType ordinals. writeToParcel and
 * createFromParcel must stay in lock-step: a presence flag, the optional content, then the scalar
 * fields in the same order. Identity for hashCode and providerUnique rests on uid and postId.
 */
package com.galleza.soulmatch.repository.entity

import android.os.Parcel
import android.os.Parcelable

import com.galleza.soulmatch.util.MediaType
import com.galleza.windmoon.BaseEntity
import com.galleza.windmoon.MethodTrace

import io.objectbox.annotation.Convert
import io.objectbox.annotation.Entity

@Entity
class UserTimelineEntity(
    @Convert(converter = TimelineContentConverter::class, dbType = String::class)
    var content: TimelineContent? = null,
    postId: String = "",
    var createTime: Long = 0,
    var likeNum: Int = 0,
    val visitCount: Int = 0,

    val city: String = "",
    var commentNum: Int = 0,
    var likeStatus: Int = 0,
    var isDel: Int = 0
) : BaseEntity(), Cloneable, Parcelable {

    /**
     * This is declared in the body to carry a custom setter. Changing it changes hashCode and
     * providerUnique, so changing it while the entity sits in a hash-based collection loses it
     * there.
     */
    var postId: String = postId
        set(value) {
            MethodTrace.enter(21344)
            field = value
            MethodTrace.exit(21344)
        }

    init {
        MethodTrace.enter(21353)
        MethodTrace.exit(21353)
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        MethodTrace.enter(21356)
        val clone = super.clone()
        MethodTrace.exit(21356)
        return clone
    }

    val isImage: Boolean
        get() {
            MethodTrace.enter(21328)
            // A null content yields null, which never equals an ordinal, so the result is false.
            val result = content?.type == MediaType.IMAGE.ordinal

            MethodTrace.exit(21328)

            return result
        }

    val isVideo: Boolean
        get() {
            MethodTrace.enter(21329)
            val result = content?.type == MediaType.VIDEO.ordinal

            MethodTrace.exit(21329)
            return result
        }

    override fun hashCode(): Int {
        MethodTrace.enter(21332)
        // Only uid and postId are added to the base hash. equals also compares the counters, so
        // equal entities hash alike but not the reverse.
        val result = 31 * (31 * super.hashCode() + uid) + postId.hashCode()
        MethodTrace.exit(21332)
        return result
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(21340)
        if (other !is UserTimelineEntity) {
            MethodTrace.exit(21340)
            return false
        }

        val result = super.equals(other)
                && other.uid == uid
                && other.postId == postId
                && other.likeStatus == likeStatus
                && other.likeNum == likeNum
                && other.commentNum == commentNum
                && other.visitCount == visitCount
                && other.city == city

        MethodTrace.exit(21340)

        return result
    }

    override fun providerUnique(): String {
        MethodTrace.enter(21342)
        // For uid 12 and postId "p7" the key is "12:p7".
        val result = "$uid:$postId"
        MethodTrace.exit(21342)
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(21359)
        // The leading 1 or 0 tells createFromParcel whether a TimelineContent follows.
        if (content != null) {
            parcel.writeInt(1)
            content?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(postId)
        parcel.writeLong(createTime)
        parcel.writeInt(likeNum)
        parcel.writeInt(visitCount)
        parcel.writeString(city)
        parcel.writeInt(commentNum)
        parcel.writeInt(likeStatus)
        parcel.writeInt(isDel)
        MethodTrace.exit(21359)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserTimelineEntity?> {
        init {
            MethodTrace.enter(21360)
            MethodTrace.exit(21360)
        }

        override fun createFromParcel(parcel: Parcel): UserTimelineEntity {
            MethodTrace.enter(21409)
            MethodTrace.enter(21407)
            // Arguments are evaluated left to right and must match the write order: flag and
            // content, postId, createTime, likeNum, visitCount, city, commentNum, likeStatus,
            // isDel.
            val result = UserTimelineEntity(
                if (parcel.readInt() != 0) TimelineContent.CREATOR.createFromParcel(parcel) else null,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
            MethodTrace.exit(21407)
            MethodTrace.exit(21409)
            return result
        }

        override fun newArray(size: Int): Array<UserTimelineEntity?> {
            MethodTrace.enter(21404)
            // Returns an array of the requested size with every slot null.
            val result = arrayOfNulls<UserTimelineEntity?>(size)
            MethodTrace.exit(21404)
            return result
        }
    }
}
