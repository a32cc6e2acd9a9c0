/*
 * Presents a bottom dialog for the peer user in guardProductBean that switches between a buy panel
 * and an invite panel inside one inflated layout. setupContent binds the views, fills in the
 * avatar and nick, and then wires the listeners. The listener setup also picks the starting panel
 * from mode, so the views must be bound before it runs. The mode field is the shared state: each
 * panel switch rewrites it and sends a tracking event, and dismissIfCancelable reads it to choose
 * between stepping back and closing. Both panels report their results through callbacks that toast
 * on failure and then dismiss the dialog.
 */
package com.galleza.soulmatch.dialog

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.http.GuardProductBean
import com.galleza.soulmatch.track.UserGuardDialogShow
import com.galleza.soulmatch.track.UserGuardInviteDialogShow
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.soulmatch.view.MaleGuardianBuyView
import com.galleza.soulmatch.view.MaleGuardianInviteView
import com.galleza.windmoon.AppLogger
import com.galleza.windmoon.BottomDialogParams
import com.galleza.windmoon.GuardBuyBean
import com.galleza.windmoon.PageTracker
import com.galleza.windmoon.ToastHelper
import com.galleza.windmoon.UserManager
import com.quavatro.ingkee.common.plugin.model.UserModel
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView

class MaleGuardianDialog(
    activity: FragmentActivity,
    private val guardProductBean: GuardProductBean,
    private var mode: Int = 0, // 0 = buy view, 1 = invite view
    val resultCallback: ((guardBuyBean: GuardBuyBean<*>, code: Int) -> Unit)? = null,
    info: BottomDialogParams? = null
) : BottomBaseDialog(activity, info) {

    // Switches to the invite view and reports it
    private fun showInviteView() {
        // The tracking event is sent on every switch, including the initial one from
        // setupListeners and each back press, so toggling back and forth sends one event per
        // switch.
        UserGuardInviteDialogShow(
            UserManager.getInstance().uid,
            guardProductBean.peerUser.id,
            System.currentTimeMillis().toString(),
            PageTracker.getCurrentView()
        ).send()
        // mode must be updated here because dismissIfCancelable reads it to decide whether back
        // returns to the buy panel instead of closing.
        mode = 1
        backLayout.visibility = View.VISIBLE
        buyView.visibility = View.GONE
        inviteView.visibility = View.VISIBLE
    }

    // Switches to the buy view and reports it
    private fun showBuyView() {
        UserGuardDialogShow(
            UserManager.getInstance().uid,
            peerUser.id,
            System.currentTimeMillis().toString(),
            PageTracker.getCurrentView()
        ).send()
        mode = 0
        backLayout.visibility = View.GONE
        buyView.visibility = View.VISIBLE
        inviteView.visibility = View.GONE
    }

    /**
     * Read once at construction; showBuyView and bindAvatarAndNick use this reference rather than
     * going through guardProductBean each time.
     */
    private val peerUser: UserModel = guardProductBean.peerUser

    lateinit var avatarView: SafetySimpleDraweeView

    lateinit var nickView: AppCompatTextView

    lateinit var closeView: SafetySimpleDraweeView

    // Back button of the invite view
    lateinit var backLayout: FrameLayout

    lateinit var buyView: MaleGuardianBuyView

    lateinit var inviteView: MaleGuardianInviteView

    /**
     * Inflates the content layout and wires up the views.
     */
    override fun setupContent(layout: FrameLayout) {
        // bindViews must follow this, since the lateinit view fields stay unset until it runs and
        // every later step reads them.
        View.inflate(context, R.layout.male_guardian_dialog_layout, layout)
        bindViews()
        bindAvatarAndNick()
        setupListeners()
    }

    private fun bindViews() {
        avatarView = contentView.findViewById(R.id.maleGuardianAvatar)
        nickView = contentView.findViewById(R.id.maleGuardianNick)
        closeView = contentView.findViewById(R.id.maleGuardianClose)
        backLayout = contentView.findViewById(R.id.maleGuardianBack)
        buyView = contentView.findViewById(R.id.maleGuardianBuyView)
        inviteView = contentView.findViewById(R.id.maleGuardianInviteView)
    }

    /**
     * Shows the peer's avatar and nick and enables the close button.
     */
    private fun bindAvatarAndNick() {
        avatarView.setImageURI(peerUser.portrait)
        nickView.text = peerUser.nick
        closeView.setOnClickListener { dismiss() }
    }

    private fun setupListeners() {
        // Only the buy panel offers a route to the invite panel; the way back is backLayout, which
        // is visible only while the invite panel is shown.
        buyView.inviteListener = (object : MaleGuardianBuyView.InviteListener {
            override fun onInviteClick() {
                showInviteView()
            }
        })

        backLayout.setOnClickListener {
            showBuyView()
        }

        // Show the view matching the initial mode
        if (mode == 0) {
            showBuyView()
        } else if (mode == 1) {
            showInviteView()
        }

        // resultCallback receives every buy result, success or failure, before the error check;
        // for example, an errorCode of 3 logs and toasts errorMsg, or a fixed fallback text when
        // errorMsg is null, and the dialog is still dismissed.
        buyView.setData(requireContext(), guardProductBean) { guardBuyBean, code ->
            resultCallback?.invoke(guardBuyBean, code)
            if (guardBuyBean.errorCode != 0) {
                AppLogger.error(
                    "MaleGuardianDialog, " +
                            "buy failure, code = ${guardBuyBean.errorCode}, msg = ${guardBuyBean.errorMsg}"
                )
                ToastHelper.postToast(
                    guardBuyBean.errorMsg ?: "\u8d2d\u4e70\u5931\u8d25"
                )
            }
            dismiss()
        }

        // Unlike the buy path, the invite result is not passed to resultCallback; on success the
        // toast text is built from productItem.guardDay, so a product with guardDay 7 puts 7 into
        // that message.
        inviteView.setData(requireContext(), guardProductBean) { guardInviteBean, productItem ->
            if (guardInviteBean.errorCode != 0) {
                AppLogger.error(
                    "MaleGuardianDialog, " +
                            "invite failure, code = ${guardInviteBean.errorCode}, msg = ${guardInviteBean.errorMsg}"
                )
                ToastHelper.postToast(
                    guardInviteBean.errorMsg ?: "\u9080\u8bf7\u5931\u8d25"
                )
            } else {
                ToastHelper.postToast(
                    "\u5df2\u9080\u8bf7\u5bf9\u65b9\u6210\u4e3a\u4f60\u7684${productItem.guardDay}\u5929\u5b88\u62a4\u5929\u4f7f"
                )
            }
            dismiss()
        }
    }

    /**
     * In invite mode, going back returns to the buy view instead of closing the dialog.
     */
    override fun dismissIfCancelable() {
        // In invite mode the base behaviour is never reached, so back from the invite panel always
        // lands on the buy panel and re-sends its tracking event.
        if (mode == 1) {
            showBuyView()
        } else {
            super.dismissIfCancelable()
        }
    }

    /**
     * Entry and exit both load the same no_anim resource.
     */
    override fun runEnterAnimation(): Animation =
        AnimationUtils.loadAnimation(context, R.anim.no_anim)

    override fun getExitAnimation(): Animation =
        AnimationUtils.loadAnimation(context, R.anim.no_anim)

    /**
     * Outside taps do not close the dialog; the close button and both result callbacks call
     * dismiss directly.
     */
    override fun isOutsideClickDismissEnabled(): Boolean = false

    override fun getGravity(): Int = 1

    override fun isCancelableByUser(): Boolean = false
}
