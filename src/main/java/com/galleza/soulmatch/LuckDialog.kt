/*
 * Shows a bottom dialog that lets the user send a message to several listed users in one step. The
 * companion's show queues a DialogBean whose factory fetches a fate list and returns a LuckDialog
 * only when the data has users and needPop() is true, otherwise null. setupContent inflates the
 * layout, sends a presentation event, preselects every user and wires the close and submit
 * buttons. selectedUsers is the state shared between the selection toggles in onUserSelect and the
 * submit handler, which fetches a token first and then sends the batch message.
 */
package com.galleza.soulmatch

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import com.galleza.soulmatch.track.LuckDialogPresent
import com.galleza.soulmatch.track.LuckDialogTease
import com.galleza.soulmatch.http.ApiV2MessageBatchSendParam
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.soulmatch.view.GiftAnimDialog
import com.galleza.windmoon.SoulMatchApi as ApiService
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.DialogBean
import com.galleza.windmoon.DialogQueue
import com.galleza.windmoon.NetMobSecComponent
import com.galleza.windmoon.NetworkClient
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.dpToPx
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.postToast
import com.galleza.windmoon.requestApi
import com.quavatro.ingkee.common.plugin.model.UserModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LuckDialog(
    fragmentActivity: FragmentActivity,
    userList: List<UserModel>
) : BottomBaseDialog(fragmentActivity) {

    private val users: List<UserModel> = userList

    companion object {
        fun show(priority: Int) {
            // The factory gets the top activity and a scope from the queue; the success handler
            // decides whether a dialog exists, and the error handler always yields null.
            DialogQueue.enqueue(DialogBean(priority) { topActivity, scope ->
                NetworkClient.requestAsync(
                    ApiService::class.java,
                    { getFateList() },
                    { result ->
                        result.data?.takeIf { it.users != null }?.let {
                            // A null needPop() counts as false. users is non-null here because of
                            // the takeIf check just above.
                            if (result.data?.needPop()?:false){
                                LuckDialog(topActivity, it.users!!)
                            } else {
                                null
                            }
                        }
                    },
                    { null },
                    scope
                )
            })
        }
    }

    /**
     * Starts as a copy of all users, is changed only by onUserSelect, and its ids are exactly what
     * submit sends.
     */
    private val selectedUsers = ArrayList<UserModel>()

    override fun setupContent(parent: FrameLayout) {
        View.inflate(context,R.layout.dialog_luck,parent)
        LuckDialogPresent().apply {
            // Reports the ids of every offered user as soon as the content is built, before any
            // interaction.
            bind(users.map { it.id })
            send()
        }

        parent.findViewById<ConstraintLayout>(R.id.luckContent).run {
            // More than three users gets the taller content. For example, four users give 416dp
            // and three give 310dp.
            layoutParams?.height = dpToPx(if(users.size>3) 416 else 310)
        }

        parent.findViewById<LuckUserGroupView>(R.id.luckGroupView).run {
            onUserSelect = this@LuckDialog::onUserSelect
        }
        // Filled before the group view is populated, so every user starts out selected and submit
        // starts with the full list.
        selectedUsers.addAll(users)
        parent.findViewById<LuckUserGroupView>(R.id.luckGroupView).setUserGroup(users)

        parent.findViewById<ImageView>(R.id.luckClose).apply {
            installAccessibilityClick()
            setOnClickListener {
                if (!ClickThrottle.shouldThrottle(it)) {
                    // The close request's result is not checked. dismiss follows the requestApi
                    // call in the same main-thread coroutine either way.
                    GlobalScope.launch(Dispatchers.Main) {
                        requestApi(ApiService::class.java, {
                            //忽略
                            popCloseBatchMessage(ApiV2MessageBatchSendParam(userIds = users.map { it.id }, ydToken = ""))
                        })
                        dismiss()
                    }.also { track ->
                        attachNodeHost(scope = track,anchor = it)
                    }

                }
            }
        }

        parent.findViewById<TextView>(R.id.luckSubmit).apply {
            installAccessibilityClick()
            setOnClickListener {
                if (!ClickThrottle.shouldThrottle(it)) {
                    GlobalScope.launch(Dispatchers.Main) {
                        // An empty selection sends nothing. onUserSelect also disables the button
                        // once the last user is removed.
                        if(selectedUsers.isNotEmpty()){
                            // The batch send runs inside the token callback, so the message goes
                            // out only after a token arrives, and that token is passed as ydToken.
                            NetMobSecComponent.getToken().subscribe { ydToken ->
                                requestApi(ApiService::class.java, {
                                    sendBatchMessage(
                                        ApiV2MessageBatchSendParam(
                                            selectedUsers.map { it.id }, ydToken = ydToken))
                                }, onSuccess = {
                                    it.data?.userIds?:return@requestApi
                                    it.data?.sendGiftAnimate?:return@requestApi
                                    LuckDialogTease().apply {
                                        // This is reached only when both userIds and
                                        // sendGiftAnimate are non-null. Otherwise the early
                                        // returns leave the dialog open without tracking.
                                        bind(it.data!!.userIds!!)
                                        send()
                                    }
                                    if(it.data!!.sendGiftAnimate!!.isNotBlank()){
                                        // A blank animation name skips the gift dialog, but
                                        // dismiss below still runs.
                                        GiftAnimDialog.show(it.data!!.sendGiftAnimate!!,6)
                                    }
                                    dismiss()
                                }, onError = {
                                    postToast(it.errorMsg?.takeIf { it.isNotBlank() }?:"一键搭讪失败")
                                })
                            }
                        }
                    }.also { track ->
                        attachNodeHost(scope = track,anchor = it)
                    }

                }
            }
        }

    }

    /**
     * Toggles membership using UserModel equality. Removing the last selected user disables
     * submit, and any addition re-enables it.
     */
    private fun onUserSelect(user: UserModel) {
        if (selectedUsers.contains(user)) {
            selectedUsers.remove(user)
            if (selectedUsers.isEmpty()) {
                parent.findViewById<TextView>(R.id.luckSubmit).apply {
                    isEnabled = false
                }
            }
        } else {
            selectedUsers.add(user)
            parent.findViewById<TextView>(R.id.luckSubmit).apply {
                isEnabled = true
            }
        }
    }

    /**
     * Enter and exit both load the same no_anim resource.
     */
    override fun getEnterAnimation(): Animation {
        return AnimationUtils.loadAnimation(context,R.anim.no_anim)
    }

    override fun getExitAnimation(): Animation {
        return AnimationUtils.loadAnimation(context,R.anim.no_anim)
    }

    /**
     * Back presses and outside taps do not close the dialog. Within this class, the close button
     * and a successful submit are the only calls to dismiss.
     */
    override fun isCancelableByUser(): Boolean {
        return false
    }

    override fun isOutsideClickDismissEnabled(): Boolean {
        return false
    }

    override fun getGravity(): Int {
        return 1
    }

    override fun isDimEnabled(): Boolean {
        return true
    }
}
