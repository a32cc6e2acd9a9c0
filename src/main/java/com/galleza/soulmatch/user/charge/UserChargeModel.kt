/*
 * Starts one-off charges and recurring subscriptions through the WeChat and Alipay clients for a
 * chosen PaymentBean, and sends discount-draw requests. Each pay method checks that the client is
 * installed, asks PaymentManager to create an order or subscription, and registers a single-use
 * global result callback before handing off to the client. On success it reports the purchase to
 * JLDataReporter and PaymentManager, then tells the caller the outcome as 1 success, 2 failure or
 * 3 cancel. The Boolean each pay method returns only says whether the request was started, not
 * whether payment went through.
 */
package com.galleza.soulmatch.user.charge

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.alipay.sdk.app.PayTask
import com.galleza.soulmatch.base.BaseViewModel
import com.galleza.soulmatch.bean.DiscountAct
import com.galleza.soulmatch.bean.PaymentBean
import com.galleza.windmoon.AesDecryptor
import com.galleza.windmoon.AlipayResult
import com.galleza.windmoon.AlipaySubLinkHandler
import com.galleza.windmoon.JLDataReporter
import com.galleza.windmoon.GlobalContext
import com.galleza.windmoon.ObservableValue
import com.galleza.windmoon.PaymentManager
import com.galleza.windmoon.PaymentApi
import com.galleza.windmoon.attachLifecycle
import com.galleza.windmoon.formatLogMessage
import com.galleza.windmoon.isAppInstalled
import com.galleza.windmoon.joinParams
import com.galleza.windmoon.launchRequest
import com.galleza.windmoon.log
import com.galleza.windmoon.postToast
import com.galleza.windmoon.wxapi.WXPayEntryActivity
import com.quavatro.ingkee.mechanism.thirdpart.weixin.WXAccount
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Besides the pay flows, this model holds observable selection state (type, select, list,
 * haveCharged, discountAct) for the charge screen.
 */
class UserChargeModel : BaseViewModel() {

    companion object {
        /**
         * TYPE_* values are what the type observable holds; PAY_* strings are the channel names
         * passed to PaymentManager.
         */
        const val TYPE_WECHAT = 1
        const val TYPE_ALIPAY = 2
        const val TYPE_ALIPAY_SUBSCRIBE = 5
        const val TYPE_WECHAT_SUBSCRIBE = 4
        const val PAY_WECHAT = "weixin"
        const val PAY_ALIPAY = "alipay"
    }

    /**
     * Created on first access and starting at TYPE_WECHAT, so WeChat is the default channel.
     */
    val type: ObservableValue<Int> by lazy { ObservableValue(TYPE_WECHAT) }
    val select: ObservableValue<Int> by lazy { ObservableValue(0) }
    val list: MutableList<PaymentBean> = ArrayList()
    /**
     * Built lazily from the application context and registered once with the WeChat app id; every
     * sendReq below relies on that registration.
     */
    private val iwxapi: IWXAPI by lazy { WXAPIFactory.createWXAPI(GlobalContext.getAppContext(), WXAccount.getAppId()).also { it.registerApp(WXAccount.getAppId()) } }
    var haveCharged = false

    var discountAct: DiscountAct? = null

    /**
     * Returns false after a toast when WeChat is missing or too old; otherwise returns true as
     * soon as order creation is requested, before any payment result exists.
     */
    fun chargeWithWeChat(act: FragmentActivity, data: PaymentBean, result: ((Int, String, String) -> Unit)? = null): Boolean {
        if (!iwxapi.isWXAppInstalled) {
            postToast("你当前还未安装微信客户端")
            return false
        } else if (iwxapi.wxAppSupportAPI < 570425345) {
            // lowest WeChat API level that supports payment
            postToast("暂不支持，请选择其他支付方式")
            return false
        }
        PaymentManager.createOrder(data, PAY_WECHAT) { order ->
            log("微信充值:${order.order}".formatLogMessage())
            // The callback is set before sendReq so the result delivered to WXPayEntryActivity
            // finds it, and it clears itself on first call so a later result cannot re-run this
            // purchase.
            WXPayEntryActivity.callback = WXPayEntryActivity.PayCallback { code, msg ->
                WXPayEntryActivity.callback = null
                if (code == 0) {
                    // Reward label uses desc when present, else the gold amount; e.g. blank desc
                    // with gold 60 gives "金币60".
                    val reward = if (data.desc.isNullOrBlank()) "金币${data.gold}" else data.desc
                    JLDataReporter.reportPurchase(data.value, order.order, data.id.toString(), reward)
                    PaymentManager.reportPaymentResult(order.order, code.toString(), msg)
                }
                // WeChat code 0 maps to 1, -1 to 2 and -2 to 3; any other code also maps to 1.
                val result2 = when (code) {
                    0 -> 1
                    -1 -> 2
                    -2 -> 3
                    else -> 1
                }
                result?.invoke(result2, code.toString(), msg)
            }
            // Every signed field comes from the server order; only appId and the fixed package
            // value are filled in locally.
            val req = PayReq()
            req.appId = WXAccount.getAppId()
            req.partnerId = order.partnerid
            req.prepayId = order.prepayid
            req.packageValue = "Sign=WXPay"
            req.nonceStr = order.noncestr
            req.timeStamp = order.timestamp
            req.sign = order.sign
            iwxapi.sendReq(req)
        }
        return true
    }

    /**
     * Same flow as chargeWithWeChat, but it opens a WeChat business web view for a subscription
     * and reports under signId instead of an order number.
     */
    fun subscribeWithWechat(act: FragmentActivity, data: PaymentBean, result: ((Int, String, String) -> Unit)? = null): Boolean {
        if (!iwxapi.isWXAppInstalled) {
            postToast("你当前还未安装微信客户端")
            return false
        } else if (iwxapi.wxAppSupportAPI < 570425345) {
            // lowest WeChat API level that supports payment
            postToast("暂不支持，请选择其他支付方式")
            return false
        }
        PaymentManager.createSubscription(data.id, PAY_WECHAT) { subscribe ->
            log("微信订阅:${subscribe.entrustId}".formatLogMessage())
            val entrustId = subscribe.entrustId
            // A blank entrustId ends the flow silently: no request is sent and result is never
            // invoked, though the method has already returned true.
            if (entrustId.isNullOrBlank()) {
                return@createSubscription
            }
            WXPayEntryActivity.callback = WXPayEntryActivity.PayCallback { code, msg ->
                WXPayEntryActivity.callback = null
                if (code == 0) {
                    val reward = if (data.desc.isNullOrBlank()) "金币${data.gold}" else data.desc
                    JLDataReporter.reportPurchase(data.value, subscribe.signId, data.id.toString(), reward)
                    PaymentManager.reportPaymentResult(subscribe.signId, code.toString(), msg)
                }
                val result2 = when (code) {
                    0 -> 1
                    -1 -> 2
                    -2 -> 3
                    else -> 1
                }
                result?.invoke(result2, code.toString(), msg)
            }
            val req = WXOpenBusinessWebview.Req()
            req.businessType = 12
            // The query map is filled from the subscription response fields.
            req.queryInfo = hashMapOf(
                    "appid" to subscribe.appId,
                    "mch_id" to subscribe.mchId,
                    "nonce_str" to subscribe.nonce,
                    "pre_entrustweb_id" to subscribe.entrustId
            )
            iwxapi.sendReq(req)
        }
        return true
    }

    fun chargeWithAlipay(act: FragmentActivity,
                         data: PaymentBean,
                         handler: ((Int, String, String) -> Unit)? = null): Boolean {
        // Alipay presence is checked by package name, not through an SDK call.
        if (!isAppInstalled(GlobalContext.getAppContext(), "com.eg.android.AlipayGphone")) {
            postToast("你当前还未安装支付宝客户端")
            return false
        }
        PaymentManager.createOrder(data, PAY_ALIPAY) { order ->
            log("支付宝充值:${order.order}".formatLogMessage())

            // PayTask.pay blocks until the user finishes in Alipay, so it runs on the IO
            // dispatcher, and the outcome is handled on Main.
            GlobalScope.launch(Dispatchers.IO) {
                val r = try {
                    val alipay = PayTask(act)
                    val result = try {
                        // The order's sign_date is decrypted with AesDecryptor before being passed
                        // to pay.
                        alipay.pay(AesDecryptor.decrypt(order.sign_date), true)
                    } catch (e: Exception) {
                        log("支付宝充值报错，msg = ${e.message}")
                        CrashReport.postCatchedException(Exception("支付宝充值报错，msg = ${e.message}"))
                        ""
                    }
                    AlipayResult(result)
                } catch (e: Exception) {
                    // If PayTask or AlipayResult throws, r is null and the Main block returns
                    // without toasting or calling handler.
                    null
                }

                GlobalScope.launch(Dispatchers.Main) {
                    r ?: return@launch

                    if (r.isSuccess) {
                        val reward = if (data.desc.isNullOrBlank()) "金币${data.gold}" else data.desc
                        JLDataReporter.reportPurchase(data.value, order.order, data.id.toString(), reward)
                        // On success the fixed status "9000" is reported together with the raw
                        // result text.
                        PaymentManager.reportPaymentResult(order.order, "9000", r.result)
                    } else {
                        postToast(r.message)
                    }
                    // Cancellation is checked before success, so a result that is both cancelled
                    // and successful counts as 3.
                    val code = when {
                        r.isCancelled -> 3
                        r.isSuccess -> 1
                        else -> 2
                    }
                    // handler receives the mapped code, Alipay's resultStatus and a readable
                    // summary such as "支付宝充值成功".
                    handler?.invoke(
                            code,
                            r.resultStatus,
                            "支付宝充值${when {
                                r.isCancelled -> "用户取消"
                                r.isSuccess -> "成功"
                                else -> "失败(err=${r.resultStatus}, msg=${r.message})"
                            }}"
                    )
                }
            }.attachLifecycle(act)
        }
        return true
    }

    /**
     * Opens a server-provided Alipay link; the result returns later through AlipaySubLinkHandler
     * rather than from this call.
     */
    fun subscribeWithAlipay(act: FragmentActivity,
                         data: PaymentBean,
                         handler: ((Int, String, String) -> Unit)? = null): Boolean {
        if (!isAppInstalled(GlobalContext.getAppContext(), "com.eg.android.AlipayGphone")) {
            postToast("你当前还未安装支付宝客户端")
            return false
        }
        PaymentManager.createSubscription(data.id, PAY_ALIPAY) { bean ->
            log("支付宝订阅:${bean.uri}".formatLogMessage())
            val uri = bean.uri
            if (uri.isNullOrBlank()) {
                return@createSubscription
            }
            // Registered before the link is opened so the return visit finds it; the first thing
            // it does is unregister itself, making it single-use.
            AlipaySubLinkHandler.registerCallback { param ->
                AlipaySubLinkHandler.registerCallback(null)
                log(joinParams(param).formatLogMessage())
                // Only code "10000" counts as success; this flow has no cancel result, so every
                // other value, or a missing code, maps to 2.
                val code = if (param["code"] == "10000") 1 else 2
                // Missing code and msg fall back to "UNDEFINED" and "未知错误" in both the report and
                // the handler call.
                val s1 = param["code"] ?: "UNDEFINED"
                val s2 = param["msg"] ?: "未知错误"
                if (code == 1) {
                    val reward = if (data.desc.isNullOrBlank()) "金币${data.gold}" else data.desc
                    JLDataReporter.reportPurchase(data.value, bean.signId, data.id.toString(), reward)
                    PaymentManager.reportPaymentResult(bean.signId, s1, s2)
                } else {
                    postToast(s2)
                }
                handler?.invoke(code, s1, s2)
            }
            // If no activity can open the link, the error is logged and reported, but the callback
            // stays registered and handler is never called.
            try {
                act.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(bean.uri)))
            } catch (e: Exception) {
                log("支付宝订阅报错，msg = ${e.message}")
                CrashReport.postCatchedException(Exception("支付宝订阅报错，msg = ${e.message}"))
            }
        }
        return true
    }

    /**
     * Sends drawDiscount for uid; action runs only when a non-null response has errorCode 0, so
     * failures are silent.
     */
    fun reportDraw(uid: Int, action: () -> Unit) {
        launchRequest(this@UserChargeModel, PaymentApi::class.java, {
            drawDiscount(uid)
        }, { response ->
            response ?: return@launchRequest
            if (response.errorCode == 0) action()
        })
    }

    /**
     * Same pattern with fetchDiscountDrawStatus; action is optional and skipped on null responses
     * or non-zero error codes.
     */
    fun queryDraw(uid: Int, action: (() -> Unit)? = null) {
        launchRequest(this@UserChargeModel, PaymentApi::class.java, {
            fetchDiscountDrawStatus(uid)
        }, { response ->
            response ?: return@launchRequest
            if (response.errorCode == 0) action?.invoke()
        })
    }
}
