/*
 * Turns a Weixin payment result callback into a single tracking event, chosen by the dialog's high
 * charge mode, and reloads the dialog's payments when the status is 1.
 */
package com.galleza.soulmatch.user.charge

import com.galleza.soulmatch.bean.PaymentBean
import com.galleza.soulmatch.track.ChargeResultTrack
import com.galleza.soulmatch.track.HighChargeResultTrack
import com.galleza.windmoon.traceEnter
import com.galleza.windmoon.traceExit

internal class WeixinChargeResultReporter(private val payment: PaymentBean, private val dialog: UserChargeDialog) : (Int, String, String) -> Unit {
    override fun invoke(status: Int, code: String, msg: String) {
        traceEnter(19245)
        report(status, code, msg)
        traceExit(19245)
    }

    fun report(status: Int, code: String, msg: String) {
        traceEnter(19248)
        if (UserChargeDialog.isHighChargeMode(dialog)) {
            // The sixth field is "0" if the user has charged before and "1" otherwise; the payment
            // id and status are sent as strings.
            HighChargeResultTrack("${payment.id}", "weixin", "$status", code, msg, if (dialog.model.haveCharged) "0" else "1", UserChargeDialog.getSourceFrom(dialog)).send()
        } else {
            ChargeResultTrack("${payment.id}", "weixin", "$status", code, msg, if (dialog.model.haveCharged) "0" else "1", UserChargeDialog.getSourceFrom(dialog)).send()
        }
        // Only status 1 triggers a reload; any other status is only reported.
        if (status == 1) {
            UserChargeDialog.reloadPayments(dialog)
        }
        traceExit(19248)
    }

}
