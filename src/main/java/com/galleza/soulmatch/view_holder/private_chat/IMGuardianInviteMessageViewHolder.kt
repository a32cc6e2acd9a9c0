/*
 * Renders a chat message that invites the user to become a guardian, and lets the user accept or
 * refuse it. The holder binds each message in two states: an action area with accept and refuse
 * buttons, or a result label. The state comes from the user's stored answer for that message. The
 * two click listeners send tracking events and call GuardDialogHelper.buyGuard. After a successful
 * reply they save the new status and switch the holder's views to the result label, so a later
 * rebind reads the same answer back from the store.
 */
package com.galleza.soulmatch.view_holder.private_chat

import android.graphics.Color
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.repository.entity.UserGuardianInviteEntity
import com.galleza.soulmatch.track.UserGuardConfirmBuyClick
import com.galleza.soulmatch.track.UserGuardConfirmBuyShow
import com.galleza.soulmatch.track.UserGuardInviteMessageClick
import com.galleza.soulmatch.view_holder.IMMessageViewHolder
import com.galleza.soulmatch.view_holder.IMNoSourceViewHolder
import com.galleza.windmoon.UserDataRepository
import com.galleza.windmoon.GuardDialogHelper
import com.galleza.windmoon.ScreenUtils
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.detachNodeHost
import com.galleza.windmoon.dpToPx
import com.galleza.windmoon.postToast
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.base.ui.dialog.InkeDialogTwoButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Carries no state of its own. Every bind rebuilds the view state from the message and the
 * guardian invite store, because a recycled holder may still show the previous message's result.
 */
class IMGuardianInviteMessageViewHolder(itemView: View) : IMNoSourceViewHolder(itemView) {
    /**
     * Runs once when the content frame is built. It strips the frame's padding and margins, so the
     * invite layout fills a frame exactly half the screen wide.
     */
    override fun buildContent(content: FrameLayout) {
        content.setPadding(0, 0, 0, 0)
        val lp = content.layoutParams as ViewGroup.MarginLayoutParams
        lp.leftMargin = 0
        lp.rightMargin = 0
        lp.topMargin = 0
        lp.bottomMargin = 0
        content.layoutParams = lp
        // Sets the width after the margins, so the half-screen width is what the frame keeps.
        content.layoutParams.width = ScreenUtils.getHalfScreenWidth(context)

        View.inflate(itemView.context, R.layout.item_user_guardian_invite, content)
    }

    /**
     * Calls super first so the shared message binding runs before this holder resets margins and
     * rebinds its own views. It returns this, as the base signature requires.
     */
    override fun bindMessage(
        message: IMMessageReceiveBean,
        actions: SparseArray<(IMMessageReceiveBean) -> Unit>
    ): IMMessageViewHolder {
        super.bindMessage(message, actions)
        // The item's margins are zeroed on every bind, since the base bind may set them again on
        // the reused item view.
        val lp = itemView.layoutParams as ViewGroup.MarginLayoutParams
        lp.leftMargin = 0
        lp.rightMargin = 0
        lp.topMargin = 0
        lp.bottomMargin = 0
        itemView.layoutParams = lp

        val textView: TextView = itemView.findViewById(R.id.tvGuardianInvite)
        textView.text = message.messageContent.guardianInviteContent.text
        val guardianDao = UserDataRepository.getInstance().getGuardianInviteStore()
        val uid = UserManager.getInstance().uid
        // Builds a throwaway entity only to get its providerUnique key from uid, peer and message
        // id. The store lookup below then matches the record that the listeners save with those
        // same three fields.
        val unique = UserGuardianInviteEntity().let {
            it.uid = UserManager.getInstance().uid
            it.peerId = message.senderUserId
            it.messageId = message.msgId
            it.providerUnique()
        }
        // A null result means this message was never answered on this device, and it is treated
        // the same as status 0.
        val uniqueResult = guardianDao.get(uid, unique)
        // status 0: not answered yet, 1: guarded, otherwise refused
        if (uniqueResult == null || uniqueResult.status == 0) {
            // Unanswered case: the result label is hidden and the accept and refuse buttons are
            // shown.
            itemView.findViewById<TextView>(R.id.btnGuardianRefuse).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.actionArea).visibility = View.VISIBLE
        } else {
            // Any status other than 0 reaches here. Status 1 shows the guarded text, colour and
            // icon, and every other value, such as the 2 saved by the refuse listener, shows the
            // refused ones.
            val states: Int = uniqueResult.status
            itemView.findViewById<TextView>(R.id.btnGuardianRefuse).text =
                if (states == 1) "已守护" else "已拒绝"
            itemView.findViewById<TextView>(R.id.btnGuardianRefuse).setTextColor(
                if (states == 1) Color.parseColor("#FF648F") else Color.parseColor("#CCCCCC")
            )
            itemView.findViewById<TextView>(R.id.btnGuardianRefuse).setCompoundDrawables(
                itemView.context.getDrawable(
                    if (states == 1) R.mipmap.ic_guardian_invite_ok else R.mipmap.ic_guardian_invite_refuse
                )?.apply {
                    // setCompoundDrawables draws with the drawable's own bounds, so without
                    // setBounds the icon would have no size. Here it is set to 32dp by 32dp.
                    setBounds(
                        0,
                        0,
                        32.dpToPx(),
                        32.dpToPx()
                    )
                },
                null,
                null,
                null
            )
            itemView.findViewById<TextView>(R.id.btnGuardianRefuse).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.actionArea).visibility = View.GONE
        }

        val okButton: FrameLayout = itemView.findViewById(R.id.btnGuardianOK)
        // detachNodeHost is called on each bind before a new listener is attached, which pairs
        // with the attachNodeHost call made when a listener launches its coroutine.
        okButton.detachNodeHost()
        // The accept listener gets the action table so it can hand the message to other handlers
        // after a purchase.
        okButton.setOnClickListener(GuardianOkClickListener(this, message, actions))
        val refuseButton: FrameLayout = itemView.findViewById(R.id.btnGuardianNo)
        refuseButton.detachNodeHost()
        refuseButton.setOnClickListener(GuardianRefuseClickListener(this, message))

        return this
    }

    /**
     * Asks for confirmation of the coin cost before buying. It holds the holder so the callback
     * can update that holder's views in place.
     */
    class GuardianOkClickListener(
        private val holder: IMGuardianInviteMessageViewHolder,
        private val message: IMMessageReceiveBean,
        private val actions: SparseArray<(IMMessageReceiveBean) -> Unit>
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // Repeated taps within the throttle window are dropped before any tracking or dialog
            // work.
            if (v.shouldThrottle()) {
                return
            }
            // Runs on the main dispatcher because it builds and shows a dialog and later changes
            // views. The job is tied to the clicked view through attachNodeHost.
            GlobalScope.launch(Dispatchers.Main) {
                val targetUid = message.senderUserId
                // Records an invite message click. The final argument 2 is what the accept path
                // sends, and the refuse listener sends 1.
                UserGuardInviteMessageClick(
                    UserManager.getInstance().uid,
                    targetUid,
                    System.currentTimeMillis().toString(),
                    2
                ).send()
                val invite = message.messageContent.guardianInviteContent
                val dialog = InkeDialogTwoButton(holder.itemView.context)
                // The prompt states the cost taken from the invite content, so the amount shown
                // comes from the message and not from local data.
                dialog.setContent("是否确认消耗" + invite.cost + "金币进行购买？")
                dialog.setCancelText("取消")
                dialog.setConfirmText("确定")
                dialog.setConfirmTextColor(Color.parseColor("#FFF34F64"))
                dialog.setOnBtnClickListener(object : InkeDialogTwoButton.OnBtnClickListener {
                    override fun onConfirm(dialog: InkeDialogTwoButton) {
                        // The confirm click is tracked with 1 and the "invite_im" source before
                        // the dialog closes and the purchase starts.
                        UserGuardConfirmBuyClick(
                            UserManager.getInstance().uid,
                            targetUid,
                            System.currentTimeMillis().toString(),
                            1,
                            "invite_im"
                        ).send()
                        dialog.dismiss()
                        // Passes 1 as the last argument to buy. The refuse listener calls the same
                        // helper with 2.
                        GuardDialogHelper.buyGuard(
                            UserManager.getInstance().uid,
                            targetUid,
                            invite.productId,
                            1
                        ) {
                            // On errorCode 0 the message is first passed to the action under key
                            // 4096. Then status 1 is saved, and the views are switched exactly as
                            // bindMessage shows a stored status 1.
                            if (it.errorCode == 0) {
                                "购买成功，您已成为她的守护者".postToast()
                                actions.get(4096)(message)
                                UserDataRepository.getInstance().getGuardianInviteStore().save(
                                    UserGuardianInviteEntity().apply {
                                        uid = UserManager.getInstance().uid
                                        peerId = message.senderUserId
                                        messageId = message.msgId
                                        status = 1
                                    }
                                )
                                holder.itemView.findViewById<TextView>(R.id.btnGuardianRefuse).text =
                                    "已守护"
                                holder.itemView.findViewById<TextView>(R.id.btnGuardianRefuse).setTextColor(
                                    Color.parseColor("#FF648F")
                                )
                                holder.itemView.findViewById<TextView>(R.id.btnGuardianRefuse).setCompoundDrawables(
                                    holder.itemView.context.getDrawable(com.galleza.soulmatch.R.mipmap.ic_guardian_invite_ok)
                                        ?.apply {
                                            setBounds(
                                                0,
                                                0,
                                                32.dpToPx(),
                                                32.dpToPx()
                                            )
                                        },
                                    null,
                                    null,
                                    null
                                )
                                holder.itemView.findViewById<TextView>(R.id.btnGuardianRefuse).visibility =
                                    View.VISIBLE
                                holder.itemView.findViewById<LinearLayout>(R.id.actionArea).visibility =
                                    View.GONE
                            } else {
                                // Only errorCode 100005 also calls the action under key 256. Every
                                // failure shows the server message, or a fallback text when
                                // errorMsg is null.
                                if (100005 == it.errorCode) {
                                    actions[256](message)
                                }
                                (it.errorMsg ?: "购买失败").postToast()
                            }
                        }
                    }

                    // Cancel only dismisses the dialog and tracks the choice with 0. No purchase
                    // call is made.
                    override fun onCancel(dialog: InkeDialogTwoButton) {
                        dialog.dismiss()
                        UserGuardConfirmBuyClick(
                            UserManager.getInstance().uid,
                            targetUid,
                            System.currentTimeMillis().toString(),
                            0,
                            "invite_im"
                        ).send()
                    }
                })
                dialog.show()
                // The show event is sent right after the dialog appears, so every confirm or
                // cancel event has a show event before it.
                UserGuardConfirmBuyShow(
                    UserManager.getInstance().uid,
                    targetUid,
                    System.currentTimeMillis().toString(),
                    "invite_im"
                ).send()
            }.attachNodeHost(v)
        }
    }

    /**
     * Handles refuse without a confirmation dialog. On errorCode 0 its callback saves status 2 and
     * shows "已拒绝".
     */
    class GuardianRefuseClickListener(
        private val holder: IMGuardianInviteMessageViewHolder,
        private val message: IMMessageReceiveBean
    ) : View.OnClickListener {
        /**
         * Uses the same throttle as the accept listener and the main-dispatcher coroutine tied to
         * the clicked view.
         */
        override fun onClick(v: View) {
            if (v.shouldThrottle()) {
                return
            }
            GlobalScope.launch(Dispatchers.Main){

                // Records the invite click with 1, which marks the refuse path.
                UserGuardInviteMessageClick(
                    UserManager.getInstance().uid,
                    message.senderUserId,
                    System.currentTimeMillis().toString(),
                    1
                ).send()
                // The refusal goes through buyGuard with 2 as the last argument and the invite's
                // product id, so the server records the answer.
                GuardDialogHelper.buyGuard(
                    UserManager.getInstance().uid,
                    message.senderUserId,
                    message.messageContent.guardianInviteContent.productId,
                    2
                ) {
                    // On any non-zero errorCode a toast appears only if errorMsg is not null.
                    // Nothing is saved and the buttons stay visible, so the user can try again.
                    if (it.errorCode != 0) {
                        it.errorMsg?.postToast()
                        return@buyGuard
                    }
                    // Saving status 2 makes later binds take the refused branch of bindMessage.
                    UserDataRepository.getInstance().getGuardianInviteStore().save(
                        UserGuardianInviteEntity().apply {
                            uid = UserManager.getInstance().uid
                            peerId = message.senderUserId
                            messageId = message.msgId
                            status = 2
                        }
                    )
                    holder.itemView.findViewById<TextView>(R.id.btnGuardianRefuse).text =
                        "已拒绝"
                    holder.itemView.findViewById<TextView>(R.id.btnGuardianRefuse).setTextColor(
                        Color.parseColor("#CCCCCC")
                    )
                    holder.itemView.findViewById<TextView>(R.id.btnGuardianRefuse).setCompoundDrawables(
                        holder.itemView.context.getDrawable(com.galleza.soulmatch.R.mipmap.ic_guardian_invite_refuse)
                            ?.apply {
                                setBounds(
                                    0,
                                    0,
                                    32.dpToPx(),
                                    32.dpToPx()
                                )
                            },
                        null,
                        null,
                        null
                    )
                    holder.itemView.findViewById<TextView>(R.id.btnGuardianRefuse).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<LinearLayout>(R.id.actionArea).visibility =
                        View.GONE
                }
            }.attachNodeHost(v)
        }
    }
}
