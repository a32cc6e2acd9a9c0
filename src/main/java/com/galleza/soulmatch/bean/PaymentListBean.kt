/*
 * Holds an error code and message, a balance, an optional discount activity and the list of
 * payment options.
 */
package com.galleza.soulmatch.bean

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class PaymentListBean(
    @SerializedName("dm_error")
    val errorCode: Int = 0,
    @SerializedName("error_msg")
    val errorMsg: String = "",
    @SerializedName("balance")
    val balance: PaymentBalance,
    payments: List<PaymentBean> = emptyList(),
    @SerializedName("discount_act")
    val discountAct: DiscountAct? = null
) : ProguardKeep {
    /**
     * Declared in the body as a var so the list can be swapped after construction; the constructor
     * argument only seeds it.
     */
    @SerializedName("payments")
    var payments: List<PaymentBean> = payments
}
