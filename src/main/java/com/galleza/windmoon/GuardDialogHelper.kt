/*
 * Runs the guard purchase flow. showUserGuardDialog fetches the product list and opens the male or
 * female guardian dialog based on login gender, then routes each purchase result to buySuccess or
 * buyFailure. showBuyConfirm opens a confirmation dialog whose GuardBuyClickListener calls
 * buyGuard. Two pieces of object-wide state link these calls: isShowing stops dialogs from
 * stacking, and sourceFrom is written by showUserGuardDialog and read by the tracking events in
 * showBuyConfirm and GuardBuyClickListener. Those events therefore carry whatever source the most
 * recent showUserGuardDialog call stored.
 */
package com.galleza.windmoon

import android.content.Context
import android.graphics.Color
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.dialog.FemaleGuardianDialog
import com.galleza.soulmatch.dialog.MaleGuardianDialog
import com.galleza.soulmatch.http.ApiUserGuardBuyParam
import com.galleza.soulmatch.http.ApiUserGuardInviteParam
import com.galleza.soulmatch.http.GuardProductBean
import com.galleza.soulmatch.http.GuardProductItem
import com.galleza.soulmatch.track.UserGuardConfirmBuyShow
import com.galleza.soulmatch.user.charge.UserChargeDialog
import com.quavatro.ingkee.base.ui.dialog.InkeDialogTwoButton
import com.quavatro.ingkee.common.plugin.model.UserModel

object GuardDialogHelper {

    /**
     * Set to true before the fetch starts, and cleared only in three cases: the fetch fails, the
     * activity is finishing or destroyed, or a dialog's OnSelectListener reports 1. While it is
     * true, showUserGuardDialog returns early.
     */
    private var isShowing = false

    var sourceFrom = ""
        private set

    /**
     * 展示守护购买选择弹窗
     * @param
     * sourceFrom 来源
     * @param
     * activity 展示所在的activity
     * @param peerId 对方ID
     * @param
     * listener 回调监听器
     * @param buyFailure 购买失败回调
     * @param buySuccess 购买成功回调
     */
    fun showUserGuardDialog(
        sourceFrom: String,
        activity: FragmentActivity,
        peerId: Int,
        listener: OnSelectListener? = null,
        buyFailure: ((UserModel, type: Int) -> Unit)? = null,
        buySuccess: ((UserModel, type: Int) -> Unit)? = null
    ) {
        Logger.info("showUserGuardDialog, isShowing = $isShowing, activity = $activity")
        // Assigned before the isShowing check, so a call that is rejected still overwrites the
        // source used by later tracking events.
        this.sourceFrom = sourceFrom
        if (isShowing) {
            return
        }
        isShowing = true
        val type = UserManager.ins().loginType
        // A null loginType gives a null gender. Null is not 0, so it selects MaleGuardianDialog:
        // gender 0 selects FemaleGuardianDialog, while 1 or null selects MaleGuardianDialog.
        val gender = type?.loginGender
        fetchProductList(UserManager.ins().uid, peerId, onFailure = {
            isShowing = false
        }) {
            Logger.info("activity = $activity, isFinishing = ${activity.isFinishing}, isDestroyed = ${activity.isDestroyed}")
            // The product fetch completes later. If the activity ended in the meantime, no dialog
            // is shown, and the flag is reset so that later calls are not blocked.
            if (activity.isFinishing || activity.isDestroyed) {
                isShowing = false
                return@fetchProductList
            }

            if (gender != 0) {
                MaleGuardianDialog(
                    activity,
                    it,
                    resultCallback = { res, prodId ->
                        Logger.info("buy complete, code = ${res.errorCode}")
                        if (res.errorCode == 0) {
// 购买成功
                            ToastUtils.showToast(activity, "购买成功，您已成为她的守护者", 3500, DisplayUtils.dpToPx(200))
                            // On success, buySuccess receives the purchased product id as its type
                            // argument, whereas the failure path always passes 1.
                            buySuccess?.invoke(it.peerUser, prodId)
                        } else {
                            buyFailure?.invoke(it.peerUser, 1)
                            handleBuyFailure(activity, res)
                        }
                    },
                    info = object : OnSelectListener {
                        override fun onSelect(any: Int) {
                            // Only the value 1 releases isShowing; every value is still forwarded
                            // to the caller's listener.
                            if (any == 1) {
                                isShowing = false
                            }
                            listener?.onSelect(any)
                        }
                    }
                ).show()
            } else {
                FemaleGuardianDialog(
                    activity,
                    it,
                    buyResultCallback = { res, prodId ->
                        if (res.errorCode == 0) {
// 购买成功
                            ToastUtils.showToast(activity, "购买成功，您已成为他的守护者", 3500, DisplayUtils.dpToPx(200))
                            buySuccess?.invoke(it.peerUser, prodId)
                        } else {
                            buyFailure?.invoke(it.peerUser, 1)
                            handleBuyFailure(activity, res)
                        }
                    },
                    dialogConfig = object : OnSelectListener {
                        override fun onSelect(any: Int) {
                            if (any == 1) {
                                isShowing = false
                            }
                            listener?.onSelect(any)
                        }
                    }
                ).show()
            }
        }
    }

    // 处理购买失败后的操作
    private fun handleBuyFailure(activity: FragmentActivity, res: ApiResult<*>) {
// 余额不足
        if (100005 == res.errorCode) {
            // Only errorCode 100005 opens the charge dialog; any other failure code reaches only
            // the buyFailure callback.
            showChargeDialog(activity, "13")
        }
    }

    /**
     * 展示购买确认弹窗
     * @param
     * context 展示所在的Context
     * @param
     * item 商品
     * @param
     * pid 对方ID
     * @param
     * bCount 购买数量
     * @param
     * cb 购买结果回调
     */
    fun showBuyConfirm(context: Context, item: GuardProductItem, pid: Int, bCount: Int, cb: ((ApiResult<*>, type: Int) -> Unit)?) {
        // The current time in milliseconds, converted to a string, serves as the event's time
        // field.
        val uniqueId = System.currentTimeMillis().toString()
        UserGuardConfirmBuyShow(UserManager.ins().uid, pid, uniqueId, sourceFrom).send()
        val dialog = InkeDialogTwoButton(context)
        dialog.setContent("是否确认消耗${item.discountGold}${item.costUnit}进行购买？")
        dialog.setCancelText("取消")
        dialog.setConfirmText("确定")
        dialog.setConfirmTextColor(Color.parseColor("#FFF34F64"))
        // The listener keeps item, pid, bCount and cb. The button tracking, the dismissal and the
        // actual buyGuard call all happen inside it.
        dialog.setOnBtnClickListener(GuardBuyClickListener(item, pid, bCount, cb))
        DialogShower.show(dialog)
    }

    fun showChargeDialog(activity: FragmentActivity, from: String) {
        // The last argument is true only when from equals "3"; handleBuyFailure passes "13", so it
        // gets false.
        val chargeDialog = UserChargeDialog(activity, from, null, null, from == "3")
        chargeDialog.show()
    }

    /**
     * 获取商品列表数据
     */
    fun fetchProductList(uid: Int, peerId: Int, onFailure: (() -> Unit)?, onSuccess: (data: GuardProductBean) -> Unit) {
        ApiClient.request(
            UserGuardService::class.java,
            { service -> service.getProductList(uid, peerId) },
            { result ->
                if (result.errorCode == 0 && result.data != null) {
                    onSuccess(result.data!!)
                } else {
                    onFailure?.invoke()
                    ToastUtils.postToast(result.errorMsg)
                    Logger.info("getUserGuardProductList failure, code = ${result.errorCode}, msg = ${result.errorMsg}")
                }
            },
            { exception ->
                onFailure?.invoke()
                // Request exceptions also call onFailure, so the caller's isShowing reset runs for
                // both server errors and transport failures.
                ToastUtils.postToast(exception.errorMsg)
                Logger.info("getUserGuardProductList failure, code = ${exception.errorCode}, msg = ${exception.errorMsg}")
            },
            configClass = RequestConfig::class.java
        )
    }

    /**
     * 请求购买接口
     * @param
     * uid 用户ID
     * @param
     * pid 对方ID
     * @param
     * prodId 商品ID
     * @param
     * bCount 购买数量
     * @param
     * cb 购买结果回调
     */
    fun buyGuard(uid: Int, pid: Int, prodId: Int, bCount: Int, cb: ((ApiResult<*>) -> Unit)?) {
        val param = ApiUserGuardBuyParam(uid, pid, prodId, bCount)
        ApiClient.request(
            UserGuardService::class.java,
            { service -> service.buyGuard(param) },
            {
                // No errorCode check is made here: successful and failed responses both go to cb
                // unchanged, so the caller must test errorCode == 0 itself.
                cb?.invoke(it)
            },
            {
                cb?.invoke(it)
                Logger.info("doUserGuardBuy failure, code = ${it.errorCode}, msg = ${it.errorMsg}")
            },
            configClass = RequestConfig::class.java
        )
    }

    /**
     * 邀请对方开通守护
     * @param
     * uid 当前用户ID
     * @param
     * pid 对方ID
     * @param
     * cb 邀请结果回调
     */
    fun inviteGuard(uid: Int, pid: Int, type: Int, cb: ((ApiResult<*>) -> Unit)?) {
        // The type argument travels in the invite parameters. As in buyGuard, both outcomes reach
        // cb, but here the failure is logged before cb is called rather than after.
        val param = ApiUserGuardInviteParam(uid, pid, type)
        ApiClient.request(
            UserGuardService::class.java,
            { service -> service.inviteGuard(param) },
            {
                cb?.invoke(it)
            },
            {
                Logger.info("doUserGuardInvite failure, code = ${it.errorCode}, msg = ${it.errorMsg}")
                cb?.invoke(it)
            },
            configClass = RequestConfig::class.java
        )
    }

}
