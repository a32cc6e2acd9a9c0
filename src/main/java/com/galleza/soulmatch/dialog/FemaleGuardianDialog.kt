/*
 * Shows a centered guardian-product dialog for a peer user that switches between an invite panel
 * and a buy panel. setupContent inflates the layout, finds the views, fills in the peer's avatar
 * and nickname, wires the listeners, then picks the starting panel from dialogMode and hands
 * guardProductBean to both panels along with result callbacks. dialogMode is the shared state:
 * showBuyView and showInviteView set it together with panel and back-button visibility, and
 * dismissIfCancelable reads it to step back from buy to invite instead of closing. Each panel's
 * result callback shows any failure toast, or a success toast for an invite, and then closes the
 * dialog.
 */
package com.galleza.soulmatch.dialog

import android.view.Gravity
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
import com.galleza.soulmatch.view.FemaleGuardianBuyView
import com.galleza.soulmatch.view.FemaleGuardianInviteView
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.DialogConfig
import com.galleza.windmoon.Logger
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.ToastHelper
import com.galleza.windmoon.TrackInfo
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.getErrorCode
import com.galleza.windmoon.getErrorMsg
import com.quavatro.ingkee.common.plugin.model.UserModel
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView

/**
 * dialogMode defaults to MODE_INVITE, and buyResultCallback, if set, gets every buy result,
 * failures included, before the dialog closes.
 */
class FemaleGuardianDialog(
    activity: FragmentActivity,
    val guardProductBean: GuardProductBean,
    private var dialogMode: Int = MODE_INVITE,
    val buyResultCallback: ((ApiResult<*>, Int) -> Unit)? = null,
    dialogConfig: DialogConfig? = null
) : BottomBaseDialog(activity, dialogConfig) {

    init {
        MethodTracer.enter(3087)
        MethodTracer.exit(3087)
    }

    companion object {
        const val MODE_BUY = 0
        const val MODE_INVITE = 1
    }

    /**
     * Captured once from guardProductBean; the avatar, nickname and buy-shown event use it, while
     * the invite-shown events read guardProductBean.peerUser directly.
     */
    private var peerUser: UserModel = guardProductBean.peerUser

    /**
     * All view fields are assigned in bindViews, so touching them before setupContent runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var femaleGuardianBack: FrameLayout
    lateinit var avatarView: SafetySimpleDraweeView
    lateinit var femaleGuardianClose: SafetySimpleDraweeView
    lateinit var femaleGuardianInviteView: FemaleGuardianInviteView
    lateinit var femaleGuardianNick: AppCompatTextView
    lateinit var femaleGuardianBuyView: FemaleGuardianBuyView

    override fun setupContent(parent: FrameLayout) {
        MethodTracer.enter(3067)
        View.inflate(context, R.layout.female_guardian_dialog_layout, parent)
        // bindViews must come first because every later step reads the lateinit view fields.
        bindViews()
        bindUserInfo()
        setupListeners()
        bindData()

        // The invite-shown event is sent only when the dialog opens in invite mode; opening in buy
        // mode sends the buy-shown event from showBuyView inside bindData instead.
        if (dialogMode != MODE_BUY) UserManager.ins().let { parcelable ->
            UserGuardInviteDialogShow(
                parcelable.getUid(),
                guardProductBean.peerUser.id,
                System.currentTimeMillis().toString(),
                TrackInfo.current()
            ).send()
        }
        MethodTracer.exit(3067)
    }

    private fun bindViews() {
        MethodTracer.enter(3070)
        avatarView = contentView.findViewById(R.id.femaleGuardianAvatar)
        femaleGuardianNick = contentView.findViewById(R.id.femaleGuardianNick)
        femaleGuardianClose = contentView.findViewById(R.id.femaleGuardianClose)
        femaleGuardianBack = contentView.findViewById(R.id.femaleGuardianBack)
        femaleGuardianBuyView = contentView.findViewById(R.id.femaleGuardianBuyView)
        femaleGuardianInviteView = contentView.findViewById(R.id.femaleGuardianInviteView)
        MethodTracer.exit(3070)
    }

    private fun bindUserInfo() {
        MethodTracer.enter(3072)
        avatarView.setImageURI(peerUser.portrait)
        femaleGuardianNick.text = peerUser.nick
        femaleGuardianClose.setOnClickListener {
            MethodTracer.enter(3034)
            dismiss()
            MethodTracer.exit(3034)
        }
        MethodTracer.exit(3072)
    }

    private fun setupListeners() {
        MethodTracer.enter(3074)
        // Tapping buy on the invite panel swaps to the buy panel without closing the dialog.
        femaleGuardianInviteView.buyListener = (object : FemaleGuardianInviteView.BuyListener {
            override fun onBuyClick() {
                MethodTracer.enter(3025)
                showBuyView()
                MethodTracer.exit(3025)
            }
        })
        // The back button is visible only in buy mode; it sends the invite-shown event again and
        // returns to the invite panel.
        femaleGuardianBack.setOnClickListener {
            MethodTracer.enter(3008)
            UserManager.ins().let { parcelable ->
                UserGuardInviteDialogShow(
                    parcelable.getUid(),
                    guardProductBean.peerUser.id,
                    System.currentTimeMillis().toString(),
                    TrackInfo.current()
                ).send()
            }
            showInviteView()
            MethodTracer.exit(3008)
        }
        MethodTracer.exit(3074)
    }

    private fun bindData() {
        MethodTracer.enter(3075)
        // A dialogMode other than 0 or 1 matches no branch, so no panel visibility or back-button
        // visibility is set here and the views keep their inflated state.
        when (dialogMode) {
            MODE_BUY -> showBuyView()
            MODE_INVITE -> showInviteView()
        }

        femaleGuardianBuyView.setData(requireContext(), guardProductBean) { result, value ->
            MethodTracer.enter(3019)
            buyResultCallback?.invoke(result, value)
            // takeIf yields null for code 0, so only a nonzero code logs and toasts, falling back
            // to a fixed message when there is no error text; for example, code 0 forwards the
            // result, shows nothing and closes.
            result.getErrorCode().takeIf { it != 0 }?.let {
                Logger.log("FemaleGuardianDialog, buy failure, code = ${result.getErrorCode()}, msg = ${result.getErrorMsg()}")
                ToastHelper.show(result.getErrorMsg() ?: "购买失败")
            }
            dismiss()
            MethodTracer.exit(3019)
        }

        femaleGuardianInviteView.setData(requireContext(), guardProductBean) { result, productItem ->
            MethodTracer.enter(3002)
            // On success the toast includes productItem.guardDay, the day count of the product the
            // panel reports.
            if (result.getErrorCode() != 0) {
                Logger.log("FemaleGuardianDialog, invite failure, code = ${result.getErrorCode()}, msg = ${result.getErrorMsg()}")
                ToastHelper.show(result.getErrorMsg() ?: "邀请失败")
            } else {
                ToastHelper.show("已邀请对方成为你的${productItem.guardDay}天守护天使")
            }
            dismiss()
            MethodTracer.exit(3002)
        }
        MethodTracer.exit(3075)
    }

    private fun showBuyView() {
        MethodTracer.enter(3077)
        // The buy-shown event is sent on every switch to the buy panel, whether at open or from
        // the invite panel.
        UserManager.ins().let { parcelable ->
            UserGuardDialogShow(
                parcelable.getUid(),
                peerUser.id,
                System.currentTimeMillis().toString(),
                TrackInfo.current()
            ).send()
        }
        // Setting MODE_BUY here is what makes dismissIfCancelable step back to the invite panel
        // instead of closing.
        dialogMode = MODE_BUY
        femaleGuardianBack.visibility = View.VISIBLE
        femaleGuardianBuyView.visibility = View.VISIBLE
        femaleGuardianInviteView.visibility = View.GONE
        MethodTracer.exit(3077)
    }

    private fun showInviteView() {
        MethodTracer.enter(3078)
        dialogMode = MODE_INVITE
        femaleGuardianBack.visibility = View.GONE
        femaleGuardianBuyView.visibility = View.GONE
        femaleGuardianInviteView.visibility = View.VISIBLE
        MethodTracer.exit(3078)
    }

    // From the buy view, go back to the invite view instead of closing.
    override fun dismissIfCancelable() {
        MethodTracer.enter(3079)
        // The else branch covers MODE_INVITE and any other value, passing the request to the base
        // dialog.
        when (dialogMode) {
            MODE_BUY -> showInviteView()
            else -> super.dismissIfCancelable()
        }
        MethodTracer.exit(3079)
    }

    override fun getGravity(): Int {
        return Gravity.CENTER_HORIZONTAL
    }

    override fun getEnterAnimation(): Animation {
        MethodTracer.enter(3081)
        // Both enter and exit load the same no_anim resource; apply records the trace exit after
        // loading and returns the animation unchanged.
        return AnimationUtils.loadAnimation(context, R.anim.no_anim).apply {
            MethodTracer.exit(3081)
        }
    }

    override fun getExitAnimation(): Animation {
        MethodTracer.enter(3083)
        return AnimationUtils.loadAnimation(context, R.anim.no_anim).apply {
            MethodTracer.exit(3083)
        }
    }

    /**
     * Both this and isOutsideClickDismissEnabled return false, so the close button and the panel
     * result callbacks call dismiss directly.
     */
    override fun isCancelableByUser(): Boolean {
        return false
    }

    override fun isOutsideClickDismissEnabled(): Boolean {
        return false
    }

    override fun onDestroyView() {
        MethodTracer.enter(3094)
        super.onDestroyView()
        MethodTracer.exit(3094)
    }
}
