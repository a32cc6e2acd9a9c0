/*
 * Runs the coin shop's payment calls against the server through ApiRequester and PaymentApi: the
 * payment list, payment orders, result reports and subscription orders. The list, order and
 * subscription calls share one pattern. A nonzero errorCode is shown as a toast, using errorMsg or
 * a fixed fallback text, and the caller's callback runs only when errorCode is zero. Failure
 * handlers only toast. A fetched list may be reordered when a discount activity is present.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.bean.PaymentBean
import com.galleza.soulmatch.bean.PaymentCreateParam
import com.galleza.soulmatch.bean.PaymentListBean
import com.galleza.soulmatch.bean.PaymentOrder
import com.galleza.soulmatch.bean.SubscribeBean
import com.galleza.soulmatch.bean.SubscribeParam
import com.quavatro.ingkee.base.utils.digest.Hex
import com.quavatro.ingkee.mechanism.thirdpart.weixin.WXAccount

/** The coin shop's server side: its payment list, orders, subscriptions and result reports. */
object PaymentManager {
    /**
     * sourceFrom goes to the server unchanged. A blank errorMsg falls back to the fixed text here,
     * but the failure handler falls back only when errorMsg is null.
     */
    fun fetchPaymentList(sourceFrom: String = "", call: (PaymentListBean) -> Unit) {
        ApiRequester.request(PaymentApi::class.java, { service: PaymentApi ->
            service.paymentList(sourceFrom = sourceFrom)
        }, onOk@{ bean: PaymentListBean ->
            if (bean.errorCode != 0) {
                postToast(bean.errorMsg.takeUnless { it.isNullOrBlank() } ?: "拉取档位信息失败")
                return@onOk
            }
            if (null != bean.discountAct) {
                adjustPayments(bean)
            }
            call(bean)
        }, { bean: PaymentListBean ->
            postToast(bean.errorMsg ?: "拉取档位信息失败")
        })
    }

    /**
     * Replaces bean.payments only when discountAct is on. If no entry qualifies, or there are not
     * exactly nine entries, the list is left as it was.
     */
    private fun adjustPayments(bean: PaymentListBean) {
        val act = bean.discountAct ?: return
        if (act.isOn) {
            if (1 != act.drawFlag) {
                // Moves the first activity entry to the front
                val first = bean.payments.find { 1 == it.actType } ?: return
                // The filter drops every actType 1 entry, so only the first one survives. For
                // example, [A0, B1, C0, D1] becomes [B, A, C].
                val others = bean.payments.filter { 1 != it.actType }
                bean.payments = arrayListOf<PaymentBean>().apply {
                    add(first)
                    addAll(others)
                }
            } else {
                // With nine entries, the last one gives way to a placeholder entry in front
                val list = bean.payments.toMutableList()
                // Nine entries stay nine: one is removed from the end and one is inserted at index
                // 0.
                if (9 == list.size) {
                    list.removeLast()
                    list.add(0, PaymentBean(Int.MAX_VALUE, 0, 0, "", 0))
                    bean.payments = list
                }
            }
        }
    }

    /**
     * The fourth field is "1" only for "weixin"; any other manner sends an empty string.
     */
    fun createOrder(data: PaymentBean, manner: String, call: (PaymentOrder) -> Unit) {
        val param = PaymentCreateParam(
            0,
            data.id,
            manner,
            if ("weixin" == manner) "1" else "",
            "",
            "",
            data.couponId
        )
        ApiRequester.request(PaymentApi::class.java, { service: PaymentApi ->
            service.createPayment(param)
        }, onOk@{ order: PaymentOrder ->
            if (order.errorCode != 0) {
                postToast(order.errorMsg.takeUnless { it.isNullOrBlank() } ?: "创建支付订单失败")
                return@onOk
            }
            call(order)
        }, { order: PaymentOrder ->
            postToast(order.errorMsg ?: "创建支付订单失败")
        })
    }

    /**
     * Sends no success handler, so only a failure produces a toast. A status of "ok" is sent as
     * "status_ok".
     */
    fun reportPaymentResult(order: String, status: String, result: String) {
        ApiRequester.request(PaymentApi::class.java, { service: PaymentApi ->
            val or = rsaEncrypt(order)
            service.notifyPaymentStatus(or, "status_$status", result)
        }, onFailure = { _: ApiResult<*> ->
            postToast("上报支付结果失败")
        })
    }

    /**
     * Opens the key asset again on every call. The hex output has two characters per encrypted
     * byte.
     */
    private fun rsaEncrypt(order: String): String {
        val `is` = GlobalContext.getAppContext().resources.assets.open("rsa_public_key.pem")
        val publicKey = RsaUtils.loadPublicKey(`is`)
        return Hex.encodeHexString(RsaUtils.encrypt(order.toByteArray(), publicKey))
    }

    fun createSubscription(productId: Int, manner: String, call: (SubscribeBean) -> Unit) {
        val uid = UserManager.getInstance().getUid()
        // The app id is empty for "alipay" and the WeChat app id for any other manner.
        val appId = if ("alipay" == manner) "" else WXAccount.getAppId()
        val param = SubscribeParam(uid, productId, manner, appId, "Y")
        ApiRequester.request(PaymentApi::class.java, { service: PaymentApi ->
            service.subscribePreEntrust(param)
        }, onOk@{ res: ApiResult<SubscribeBean> ->
            if (res.errorCode != 0) {
                postToast(res.errorMsg.takeUnless { msg -> msg.isNullOrBlank() } ?: "创建订阅订单失败")
                return@onOk
            }
            // A zero errorCode with null data calls nothing.
            res.data?.also(call)
        }, { res: ApiResult<SubscribeBean> ->
            postToast(res.errorMsg ?: "创建订阅订单失败")
        })
    }
}
