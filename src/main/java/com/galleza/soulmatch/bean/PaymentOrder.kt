/*
 * Holds a created payment order with its dm_error code and message, while every order field after
 * them is a mutable property seeded from the constructor argument of the same name.
 */
package com.galleza.soulmatch.bean

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class PaymentOrder(
    @SerializedName("dm_error")
    val errorCode: Int = 0,
    @SerializedName("error_msg")
    val errorMsg: String = "",
    order: String,
    noncestr: String,
    partnerid: String,
    prepayid: String,
    sign: String,
    timestamp: String,
    is_first_charge: Boolean,
    sign_date: String
) : ProguardKeep {
    /**
     * These custom setters only assign the backing field, so they behave like plain default
     * setters.
     */
    var order: String = order
        set(value) {
            field = value
        }

    var noncestr: String = noncestr
        set(value) {
            field = value
        }

    var partnerid: String = partnerid
        set(value) {
            field = value
        }

    var prepayid: String = prepayid
        set(value) {
            field = value
        }

    var sign: String = sign
        set(value) {
            field = value
        }

    var timestamp: String = timestamp
        set(value) {
            field = value
        }

    /**
     * is_first_charge has no setter block and keeps the default var setter.
     */
    var is_first_charge: Boolean = is_first_charge

    var sign_date: String = sign_date
        set(value) {
            field = value
        }
}
