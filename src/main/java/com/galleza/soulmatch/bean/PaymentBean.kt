/*
 * Describes one charge option parsed from JSON, mapping short keys such as num, sys_num, pay_money
 * and sm onto clearer property names, with the discount and activity fields defaulting to zero.
 */
package com.galleza.soulmatch.bean

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class PaymentBean(
    val id: Int,
    @SerializedName("num")
    val gold: Int,
    @SerializedName("sys_num")
    val sysGold: Int,
    @SerializedName("desc")
    val desc: String,
    @SerializedName("pay_money")
    val value: Int,
    @SerializedName("origin_money")
    val originMoney: Int = 0,
    @SerializedName("discount")
    val discount: Int = 0,
    @SerializedName("act_buz_time")
    var countDownTime: Int = 0,
    @SerializedName("act_buz_type")
    val actType: Int = 0,
    @SerializedName("act_coupon_id")
    val couponId: Int = 0,
    @SerializedName("sm")
    val cornerIcon: CornerIcon? = null) : ProguardKeep
