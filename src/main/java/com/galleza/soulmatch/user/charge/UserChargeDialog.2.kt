package com.galleza.soulmatch.user.charge

import android.view.View

import androidx.fragment.app.DialogFragment

import com.galleza.soulmatch.bean.PaymentBean
import com.galleza.soulmatch.track.ChargeResultTrack
import com.galleza.soulmatch.track.HighChargeResultTrack
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.JobViewBinder
import com.galleza.windmoon.LogFormatter
import com.galleza.windmoon.Logger
import com.galleza.windmoon.Tracer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class UserChargeDialog : DialogFragment() {

    /**
     * Starts a payment for the selected item and reports a failed result
     * when the payment client cannot handle it.
     */
    inner class ChargeClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            Tracer.enter(18840)
            // A throttled click returns here, and the exit call keeps enter and exit paired.
            if (ClickThrottle.shouldThrottle(view)) {
                Tracer.exit(18840)
                return
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
                Tracer.enter(18729)
                // Early exits use this label, not the coroutine, so Tracer.exit below still runs
                // on every path.
                run onClick@{
                    Logger.log(LogFormatter.formatLogMessage("select=${model.select.value}, type=${model.type.value}"))
                    val list = model.list
                    if (list == null || list.isEmpty()) {
                        return@onClick
                    }
                    val type = model.type.value ?: return@onClick
                    val selectIndex = model.select.value ?: return@onClick
                    // The index is checked against the list before indexing, so a stale selection
                    // returns instead of throwing.
                    if (selectIndex < 0 || selectIndex >= model.list.size) {
                        return@onClick
                    }
                    // With no activity, or one destroyed or finishing, nothing starts and no
                    // failure is tracked.
                    val safeActivity = activity ?: return@onClick
                    if (!safeActivity.isDestroyed) {
                        if (!safeActivity.isFinishing) {
                            val paymentBean: PaymentBean = model.list[selectIndex]
                            // Type 1 goes to WeChat and type 2 to Alipay; any other type yields
                            // false and is tracked as a failed charge.
                            val charged = if (type != 1) {
                                if (type == 2) {
                                    model.chargeWithAlipay(safeActivity, paymentBean, AlipayChargeResultReporter(paymentBean, this))
                                } else {
                                    false
                                }
                            } else {
                                model.chargeWithWeChat(safeActivity, paymentBean, WeixinChargeResultReporter(paymentBean, this))
                            }
                            // A false result means the payment client did not take the charge, so
                            // it is tracked as result "2".
                            if (!charged) {
                                if (isHighChargeMode()) {
                                    val id = paymentBean.getId()
                                    val payChannel = if (1 == type) "weixin" else "alipay"
                                    // "1" marks a first charge, i.e. the user has not charged
                                    // before.
                                    val firstCharge = if (model.haveCharged) "0" else "1"
                                    val sourceFrom = getSourceFrom()
                                    HighChargeResultTrack(id.toString(), payChannel, "2", "UNDEFINED", "未安装支付客户端或者支付客户端版本不支持", firstCharge, sourceFrom).send()
                                } else {
                                    val id = paymentBean.getId()
                                    val payChannel = if (1 == type) "weixin" else "alipay"
                                    val firstCharge = if (model.haveCharged) "0" else "1"
                                    val sourceFrom = getSourceFrom()
                                    ChargeResultTrack(id.toString(), payChannel, "2", "UNDEFINED", "未安装支付客户端或者支付客户端版本不支持", firstCharge, sourceFrom).send()
                                }
                            }
                        }
                    }
                }
                Tracer.exit(18729)
            }
            JobViewBinder.attachNodeHost(job, view)
            Tracer.exit(18840)
        }
    }
}
