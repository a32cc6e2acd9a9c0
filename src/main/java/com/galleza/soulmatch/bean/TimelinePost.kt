/*
 * Wraps a timeline post with its author, optional chat group and greeting state, so it can be read
 * from Gson JSON and passed between Android components as a Parcelable. Identity rests only on the
 * post id and the group, so two posts with the same id and group but a different user, token or
 * flag compare equal. writeToParcel and createFromParcel must keep the same field order, with a
 * 0/1 marker before the optional group.
 */
package com.galleza.soulmatch.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.common.plugin.model.UserModel

import java.util.Objects

class TimelinePost(
    val post: TimelinePostBean,
    @SerializedName("user_info")
    var user: UserModel? = null,
    @SerializedName("chat_group")
    var family: TimelineFamilyBean? = null,
    @SerializedName("has_greet")
    var greed: Int = 0,
    @SerializedName("token")
    var token: String = "",
    @SerializedName("expr")
    var expr: String = "",
    @SerializedName("hide_family")
    var hideFamily: Boolean = false
) : ProguardKeep, Parcelable {

    override fun equals(other: Any?): Boolean {
        return other is TimelinePost
                && Objects.equals(this.family, other.family)
                && (this.post.postId == other.post.postId)
    }

    override fun hashCode(): Int {
        var result = post.postId.hashCode()

        // Mixes in the same two fields that equals compares, so equal posts get equal hashes; a
        // null group adds 0.
        result = 31 * result + (family?.hashCode() ?:0)
        return result
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        post.writeToParcel(this, 0)
        writeParcelable(user, flags)
        // The 0/1 marker tells createFromParcel whether group bytes follow, and it is read right
        // after the user.
        if (family != null) {
            writeInt(1)
            family?.writeToParcel(this, 0)
        } else {
            writeInt(0)
        }
        writeInt(greed)
        writeString(token)
        writeString(expr)
        writeInt(if(hideFamily) 1 else 0)
        Unit
    }


    companion object CREATOR : Parcelable.Creator<TimelinePost> {
        override fun createFromParcel(parcel: Parcel): TimelinePost = parcel.run {
            TimelinePost(
                post = TimelinePostBean.CREATOR.createFromParcel(this),
                user = readParcelable(TimelinePost::class.java.classLoader),
                family = if (readInt() == 0) {
                    null
                } else {
                    TimelineFamilyBean.CREATOR.createFromParcel(this)
                },
                greed = readInt(),
                token = readString()!!,
                expr = readString()!!,
                hideFamily = readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<TimelinePost?> = arrayOfNulls(size)
    }
}
