/*
 * Banner entry that Gson can fill from JSON, mapping can_close to enableClose and charge_relate to
 * chargePaymentKey. It also moves between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must keep the same field order: name, pic, jmp_url, id, enableClose,
 * then a presence flag followed by the optional ChargePaymentKey.
 */
package com.galleza.soulmatch.bean

import android.os.Parcel
import android.os.Parcelable
import com.galleza.windmoon.MethodTrace
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class BannerContent(val name: String? = "",
                    var pic: String? = "",
                    val jmp_url: String = "",
                    val id: Int = 0,
                    @SerializedName("can_close") val enableClose: Int = 0,
                    @SerializedName("charge_relate") val chargePaymentKey: ChargePaymentKey? = null) : ProguardKeep, Parcelable {
    init {
        MethodTrace.enter(11827)
        MethodTrace.exit(11827)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(11831)
        parcel.writeString(name)
        parcel.writeString(pic)
        parcel.writeString(jmp_url)
        parcel.writeInt(id)
        parcel.writeInt(enableClose)
        // An int flag of 1 or 0 comes before the nested key so the reader knows whether to parse
        // it; a null key writes only the 0.
        if (chargePaymentKey != null) {
            parcel.writeInt(1)
            chargePaymentKey.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        MethodTrace.exit(11831)
    }

    companion object CREATOR : Parcelable.Creator<BannerContent> {
        override fun createFromParcel(parcel: Parcel): BannerContent {
            MethodTrace.enter(12083)
            val name = parcel.readString()
            val pic = parcel.readString()
            // jmp_url is non-null in the constructor, so a null string read here throws instead of
            // building a banner.
            val jmp_url = parcel.readString()!!
            val id = parcel.readInt()
            val enableClose = parcel.readInt()
            // Any nonzero flag makes the reader parse a ChargePaymentKey from the next position in
            // the same parcel.
            val chargePaymentKey = if (parcel.readInt() != 0) ChargePaymentKey.CREATOR.createFromParcel(parcel) else null
            return BannerContent(name, pic, jmp_url, id, enableClose, chargePaymentKey).also {
                MethodTrace.exit(12083)
            }
        }

        override fun newArray(size: Int): Array<BannerContent?> {
            MethodTrace.enter(12080)
            return arrayOfNulls<BannerContent>(size).also {
                MethodTrace.exit(12080)
            }
        }
    }
}
