/*
 * Handles the two buttons of the guard purchase confirmation dialog. Each press sends a
 * UserGuardConfirmBuyClick event (button 1 for confirm, 0 for cancel) stamped with the current
 * time and GuardDialogHelper.sourceFrom, then dismisses the dialog. Only confirm goes on to call
 * GuardDialogHelper.buyGuard.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.GuardProductItem
import com.galleza.soulmatch.track.UserGuardConfirmBuyClick
import com.quavatro.ingkee.base.ui.dialog.InkeDialogTwoButton

class GuardBuyClickListener internal constructor(
    private val item: GuardProductItem,
    private val pid: Int,
    private val bCount: Int,
    private val cb: ((ApiResult<*>, type: Int) -> Unit)?
) : InkeDialogTwoButton.OnBtnClickListener {

    override fun onConfirm(button: InkeDialogTwoButton) {
        val uniqueId = System.currentTimeMillis()
        UserGuardConfirmBuyClick(
            uid = UserManager.ins().uid,
            peer_uid = pid,
            time = uniqueId.toString(),
            button = 1,
            from = GuardDialogHelper.sourceFrom
        ).send()
        DialogShower.dismiss(button)
        // The purchase request is sent even when cb is null; in that case its result is dropped.
        // Otherwise the result is passed to cb along with item.effect.
        GuardDialogHelper.buyGuard(UserManager.ins().uid, pid, item.productId, bCount) {
            cb?.invoke(it, item.effect)
        }
    }

    override fun onCancel(button: InkeDialogTwoButton) {
        val uniqueId = System.currentTimeMillis()
        UserGuardConfirmBuyClick(
            uid = UserManager.ins().uid,
            peer_uid = pid,
            time = uniqueId.toString(),
            button = 0,
            from = GuardDialogHelper.sourceFrom
        ).send()
        DialogShower.dismiss(button)
    }

}
