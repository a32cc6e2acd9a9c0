/*
 * Holds one page of join applications, with a version id for the next request, a has_more flag,
 * and role and state values, and can cross a Parcel in a fixed field order.
 */
package com.galleza.soulmatch.family.http

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiChatGroupFamilyApplyListBean(
        @field:SerializedName("list") val list:List<ApplyMemberBean> ,
        @field:SerializedName("next_version_id") val nextVersionId : Long,
        @field:SerializedName("has_more") val hasMore : Int,
		@field:SerializedName("role") val role : Int = 127,
		@field:SerializedName("state") val state : Int = 0
) : ProguardKeep ,Parcelable{

	/**
	 * True only when has_more equals 1.
	 */
	fun hasMore():Boolean{
		return hasMore == 1
	}

	override fun describeContents(): Int = 0

	/**
	 * Write order is count, each application, nextVersionId, hasMore, role, state;
	 * createFromParcel must read the fields in exactly this order.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(list.size)
		list.forEach { member -> member.writeToParcel(parcel, 0) }
		parcel.writeLong(nextVersionId)
		parcel.writeInt(hasMore)
		parcel.writeInt(role)
		parcel.writeInt(state)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<ApiChatGroupFamilyApplyListBean> = ApplyListBeanCreator()
	}

	class ApplyListBeanCreator : Parcelable.Creator<ApiChatGroupFamilyApplyListBean> {
		override fun createFromParcel(parcel: Parcel): ApiChatGroupFamilyApplyListBean {
			var l = parcel.readInt()
			val list = ArrayList<ApplyMemberBean>(l)
			while (l > 0) {
				list.add(ApplyMemberBean.CREATOR.createFromParcel(parcel))
				l--
			}

			// Kotlin evaluates arguments left to right, so the long and the three ints land in
			// nextVersionId, hasMore, role and state in the order they were written.
			return ApiChatGroupFamilyApplyListBean(list, parcel.readLong(), parcel.readInt(), parcel.readInt(), parcel.readInt())
		}

		override fun newArray(size: Int): Array<out ApiChatGroupFamilyApplyListBean?> {
			return arrayOfNulls(size)
		}
	}
}
