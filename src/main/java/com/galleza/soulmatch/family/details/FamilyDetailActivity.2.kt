/*
 * Click handlers for the family detail screen, each acting on the `FamilyDetailActivity` it holds.
 * The disband confirmation sends a delete request through `requestWithHandlers`, which takes three
 * lambdas: one to build the call, one for success and one for failure. The view listeners drop
 * repeated taps, then launch a main-thread coroutine whose job is passed to `ViewJobBinder` with
 * the tapped view. The nested holder classes read ids or a group bean from their source objects
 * and route profile, member and group-chat taps to the activity. Every method pairs its
 * `MethodTracer.enter` with an exit.
 */
package com.galleza.soulmatch.family.details

import android.content.DialogInterface
import android.view.View
import com.galleza.soulmatch.FamilyGroupChatActivity
import com.galleza.soulmatch.UserInfoActivity
import com.galleza.soulmatch.family.http.ApiChatGroupDeleteParams
import com.galleza.windmoon.ApiResponse
import com.galleza.windmoon.ChatGroupApi
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.FamilyStore
import com.galleza.windmoon.UserFamilyRepository
import com.galleza.windmoon.FamilyJoinDialog
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.ToastHelper
import com.galleza.windmoon.ViewJobBinder
import com.galleza.windmoon.getErrorMsg
import com.galleza.windmoon.refreshFamilyConversation
import com.galleza.windmoon.requestWithHandlers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// Confirms disbanding the group: deletes it on the server, then closes the page and refreshes family data.
internal class DisbandDialogClickListener(private val activity: FamilyDetailActivity) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        MethodTracer.enter(4384)
        // The first lambda builds the delete call from the activity's family id and returns the
        // server result; the later lambdas handle success and failure.
        activity.requestWithHandlers(ChatGroupApi::class.java, { api ->
            MethodTracer.enter(4128)
            val result = api.deleteGroup(ApiChatGroupDeleteParams(FamilyDetailActivity.getFamilyId(activity)))
            MethodTracer.exit(4128)
            result
        }, {
            MethodTracer.enter(4336)
            // `finish` is requested first, but the activity is still read afterwards to get the
            // family id for the cache removal.
            activity.finish()
            UserFamilyRepository.repository.refreshUser(-1)
            ToastHelper.postToast("解散群组成功")
            // Removing the family from the shared store and refreshing conversations stops the
            // deleted group from showing elsewhere.
            FamilyStore.getInstanceMap().removeFamily(FamilyDetailActivity.getFamilyId(activity))
            refreshFamilyConversation()
            MethodTracer.exit(4336)
        }, { response: ApiResponse<*> ->
            MethodTracer.enter(4363)
            val msg = response.getErrorMsg()
            // Falls back to a generic message when the server gives none
            ToastHelper.postToast(if (msg.isNullOrBlank()) "解散群组失败" else msg)
            MethodTracer.exit(4363)
        })
        // The dialog is dismissed once the request is handed off, whichever handler later runs.
        di.dismiss()
        MethodTracer.exit(4384)
    }
}

class FinishOnClickListener(private val activity: FamilyDetailActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        MethodTracer.enter(4161)
        // A throttled tap returns early but still calls the matching exit, so the tracer calls
        // stay paired.
        if (ClickThrottle.shouldThrottle(view)) {
            MethodTracer.exit(4161)
            return
        }
        // The coroutine is launched on the main dispatcher so `finish` runs on the UI thread.
        ViewJobBinder.attachNodeHost(GlobalScope.launch(Dispatchers.Main) {
            MethodTracer.enter(4186)
            activity.finish()
            MethodTracer.exit(4186)
        }, view)
        MethodTracer.exit(4161)
    }
}

class DisbandDialogOnClickListener(private val activity: FamilyDetailActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        MethodTracer.enter(4249)
        if (ClickThrottle.shouldThrottle(view)) {
            MethodTracer.exit(4249)
            return
        }
        // This also throttles taps, then opens the activity's more-options menu instead of a
        // dialog directly.
        ViewJobBinder.attachNodeHost(GlobalScope.launch(Dispatchers.Main) {
            MethodTracer.enter(4339)
            FamilyDetailActivity.showMoreMenu(activity)
            MethodTracer.exit(4339)
        }, view)
        MethodTracer.exit(4249)
    }
}

private class ConfirmClickListener(private val activity: FamilyDetailActivity, private val ownerbean: GroupIdSource) {

    // Opens the user profile only for a valid id
    fun showUserInfo() {
        MethodTracer.enter(4229)
        // Ids of zero or below skip navigation, so a missing owner opens nothing.
        if (ownerbean.getGroupId() > 0) {
            UserInfoActivity.Builder(activity, ownerbean.getGroupId(), source = "groupList").start()
        }
        MethodTracer.exit(4229)
    }

    class MemberClickListener(private val activity: FamilyDetailActivity, private val ownerbean: MemberIdSource) {

        fun handleMember() {
            MethodTracer.enter(4256)
            // The member id goes unchanged to the activity's static click handler, which decides
            // what happens.
            FamilyDetailActivity.handleMemberClick(activity, ownerbean.memberId())
            MethodTracer.exit(4256)
        }

        class GroupChatClickListener(private val activity: FamilyDetailActivity, private val ownerbean: GroupBeanSource) {

            // Owners go straight to the group chat, everyone else gets the join flow
            fun handleGroup() {
                MethodTracer.enter(4219)
                // `isOwner` alone picks the branch; the group bean is only read on the owner path.
                if (ownerbean.isOwner()) {
                    FamilyGroupChatActivity.openFamilyChat(activity, ownerbean.getGroupBean())
                } else {
                    FamilyJoinDialog.showJoinDialogDefault(activity, FamilyDetailActivity.getFamilyId(activity))
                }
                MethodTracer.exit(4219)
            }
        }
    }
}
