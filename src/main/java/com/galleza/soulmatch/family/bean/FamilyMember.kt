/*
 * Describes one family member as parsed by Gson. It can be passed between components as a
 * Parcelable or converted to the shared UserModel. The Int flags authentication, is_creator and
 * is_vip are exposed as Booleans that are true only for the value 1. writeToParcel writes thirteen
 * values in constructor order and CREATOR reads them back in the same order, so these two methods
 * and the constructor must change together.
 */
package com.galleza.soulmatch.family.bean

import android.os.Parcel
import android.os.Parcelable

import com.galleza.windmoon.MethodTracer
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.common.plugin.model.UserModel

/**
 * <pre>
 *    desc   : 家族成员model
 * </pre>
 */
class FamilyMember(
        @SerializedName("id")
        /** 用户Id */
        val userId: Int,

        @SerializedName("nick")
        /** 用户昵称 */
        val nick: String,

        @SerializedName("gender")
        /** 性别 */
        val gender: Int = 1,

        @SerializedName("authentication")
        /** 认证状态，1为已认证 */
        val authentication: Int = 0,

        @SerializedName("portrait")
        /** 用户头像 */
        val portrait: String = "",

        @SerializedName("birth")
        /** 生日 */
        val birth: String = "",

        @SerializedName("contribution")
        /** 贡献值 */
        val contribution: Int = 0,

        @SerializedName("is_creator")
        /** 是否是家族创始人，1为是 */
        val isCreator: Int = 0,

        @SerializedName("role")
        /** 用户在该家族中的位置*/
        val role: Int = 127,

        @SerializedName("is_vip")
        /** 用户是否是VIP*/
        val isVip: Int = 0,

        @SerializedName("dy_head_frame_url")
        /** 用户头像动态框*/
        val dyFrameUrl: String? = "",

        @SerializedName("head_frame_url")
        /** 用户头像静态框*/
        val stFrameUrl: String? = "",

        @SerializedName("medal_url")
        /** 用户的勋章地址*/
        val medalUrl: String? = ""
) : ProguardKeep, Parcelable {
    /**
     * The paired tracer calls enclose no work.
     */
    init {
        MethodTracer.enter(3685)
        MethodTracer.exit(3685)
    }

    /**
     * Any value other than 1, including the default 0, gives false.
     */
    val isAuthentication: Boolean
        get() = authentication == 1

    val isCreatorExt: Boolean
        get() = isCreator == 1

    val isVipExt: Boolean
        get() = isVip == 1

    /**
     * Being named CREATOR lets the Android Parcelable framework find it as the class's static
     * CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<FamilyMember> {
        override fun createFromParcel(parcel: Parcel): FamilyMember {
            MethodTracer.enter(3664)
            // Fields are read in the order written by writeToParcel
            val familyMember  = FamilyMember(parcel.readInt(), parcel.readString()!!, parcel.readInt(),
                    parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readInt(), parcel.readInt(),
                    parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString())
            MethodTracer.exit(3664)
            return familyMember
        }

        override fun newArray(size: Int): Array<FamilyMember?> {
            MethodTracer.enter(3662)
            // Returns an all-null array of the requested size for the framework to fill.
            val familyMembers = arrayOfNulls<FamilyMember>(size)
            MethodTracer.exit(3662)
            return familyMembers
        }
    }

    /**
     * The value 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * 转换为UserModel
     */
    fun toUserModel() : UserModel {
        // Copies only identity and display fields, so contribution, isCreator, role and medalUrl
        // are not carried over. Null frame URLs become empty strings.
        MethodTracer.enter(3678)
        val userModel = UserModel()
        userModel.id = userId
        userModel.nick = nick
        userModel.gender = gender
        userModel.portrait = portrait
        userModel.dyFrameUrl = dyFrameUrl ?: ""
        userModel.stFrameUrl = stFrameUrl ?: ""
        userModel.birth = birth
        userModel.authentication = authentication
        userModel.isVip = isVip
        MethodTracer.exit(3678)
        return userModel
    }

    /**
     * writeString accepts the nullable URL fields as they are, so a null written here is read back
     * as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTracer.enter(3692)
        parcel.writeInt(userId)
        parcel.writeString(nick)
        parcel.writeInt(gender)
        parcel.writeInt(authentication)
        parcel.writeString(portrait)
        parcel.writeString(birth)
        parcel.writeInt(contribution)
        parcel.writeInt(isCreator)
        parcel.writeInt(role)
        parcel.writeInt(isVip)
        parcel.writeString(dyFrameUrl)
        parcel.writeString(stFrameUrl)
        parcel.writeString(medalUrl)
        MethodTracer.exit(3692)
    }
}
