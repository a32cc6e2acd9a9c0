/*
 * Holds one page of blacklisted group members parsed by Gson, and lets that page travel in a
 * Parcel by writing a count, then each member, then the has_more flag.
 */
package com.galleza.soulmatch.family.http

import android.os.Parcel
import android.os.Parcelable
import com.galleza.soulmatch.family.blacklist.FamilyBlackMember
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiChatGroupBlacklistBean(
        @field:SerializedName("list") val list:List<FamilyBlackMember> ,
        @field:SerializedName("has_more") val hasMore : Int
		): ProguardKeep, Parcelable {

	/**
	 * True only when the server flag is exactly 1; 0 or any other value means there is no further
	 * page.
	 */
	fun hasMore():Boolean{
		return hasMore == 1
	}

	override fun describeContents(): Int = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(list.size)
		list.forEach { member -> member.writeToParcel(parcel, 0) }
		parcel.writeInt(hasMore)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<ApiChatGroupBlacklistBean> = BlacklistBeanCreator()
	}

	class BlacklistBeanCreator : Parcelable.Creator<ApiChatGroupBlacklistBean> {
		override fun createFromParcel(parcel: Parcel): ApiChatGroupBlacklistBean {
			// Reads back in the same order writeToParcel wrote: a leading count of 2 reads two
			// members, then the final int becomes hasMore.
			var l = parcel.readInt()
			val list = ArrayList<FamilyBlackMember>(l)
			while (l > 0) {
				list.add(FamilyBlackMember.CREATOR.createFromParcel(parcel))
				l--
			}

			return ApiChatGroupBlacklistBean(list, parcel.readInt())
		}

		override fun newArray(size: Int): Array<out ApiChatGroupBlacklistBean?> {
			return arrayOfNulls(size)
		}
	}
}
