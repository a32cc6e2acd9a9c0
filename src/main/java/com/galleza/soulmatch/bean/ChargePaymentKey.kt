/*
 * Carries a payment amount, read by Gson from the pay_money key, and lets it pass through an
 * Android Parcel. writeToParcel writes only that int, and ChargeKeyCreator reads one int back into
 * a new instance, so both sides must change together if fields are added.
 */
package com.galleza.soulmatch.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ChargePaymentKey(
    @SerializedName("pay_money")
    val money: Int = 0
) : ProguardKeep, Parcelable {
    override fun describeContents(): Int =
        0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(money)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChargePaymentKey> =
            ChargeKeyCreator()
    }

    class ChargeKeyCreator : Parcelable.Creator<ChargePaymentKey> {
        override fun createFromParcel(src: Parcel): ChargePaymentKey =
            readKey(src)

        override fun newArray(size: Int): Array<out ChargePaymentKey?> =
            createArray(size)

        fun readKey(src: Parcel): ChargePaymentKey =
            ChargePaymentKey(src.readInt())

        fun createArray(size: Int): Array<ChargePaymentKey?> =
            arrayOfNulls(
        size
    )
    }
}
