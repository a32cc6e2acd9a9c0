/*
 * Shows one family's detail page and the actions on it. The page reads its family id from the
 * intent, watches FamilyStore for that id, and redraws every view in showFamily whenever a
 * matching entity arrives. On creation it asks the server for the detail, which is saved into the
 * store, and separately asks for the chat's forbid flag, which is kept only in a field. Buttons
 * are bound to small listener classes that hold the activity and the entity they were rendered
 * with; they drop throttled taps, then open dialogs or call the API. The companion object first
 * confirms the family loads on the server, and only then starts the page through Builder.
 */
package com.galleza.soulmatch.family.details

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.common.ui.dialog.IkAlertDialog
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.galleza.soulmatch.FamilyGroupChatActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.UserInfoActivity
import com.galleza.windmoon.ChatGroupApi
import com.galleza.windmoon.Logger
import com.galleza.windmoon.UserManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.family.http.ApiChatGroupForbiddenParams
import com.galleza.soulmatch.family.http.ApiChatGroupQuitParams
import com.galleza.soulmatch.repository.entity.FamilyModelEntity
import com.galleza.windmoon.ApiRequester
import com.galleza.windmoon.UserFamilyRepository
import com.galleza.windmoon.FamilyApiService
import com.galleza.windmoon.FamilyStore
import com.galleza.windmoon.bindToView
import com.galleza.windmoon.postToast
import com.galleza.windmoon.requestApi
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The listeners below read getFamilyId, getFamily and isFamilyForbidStatus from this instance when
 * they are clicked. The entity each listener holds comes from the render that bound it.
 */
class FamilyDetailActivity : BaseActivity() {

    /** The family shown, from the "family_id" extra (-1 when absent). */
    @get:JvmName("familyIdValue")
    val familyId: Int by lazy { intent.getIntExtra("family_id", -1) }

    /** The family as last loaded; null until it comes. */
    private var family: FamilyModelEntity? = null

    /** Whether the family's chat is forbidden (as last loaded). */
    private var familyForbidden = false

    /**
     * On the JVM this explicit getter would clash with the property's generated getter of the same
     * name. That is why the property's getter is renamed to familyIdValue. Both return the same
     * value.
     */
    fun getFamilyId(): Int = familyId

    /**
     * Returns the very object the page last rendered. When the quit and confirm paths set isMember
     * or status through it, they change that rendered entity in place before saving it.
     */
    fun getFamily(): FamilyModelEntity? = family

    /**
     * Stays false until loadForbidStatus receives data. Before that, the forbid dialog and its
     * request treat the chat as not forbidden.
     */
    fun isFamilyForbidStatus(): Boolean = familyForbidden

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_family_detail)
        findViewById<View>(R.id.familyDetailBack).setOnClickListener(FinishOnClickListener(this))
        findViewById<View>(R.id.familyDetailMore).setOnClickListener(DisbandDialogOnClickListener(this))
        findViewById<View>(R.id.familyDetailMembers).setOnClickListener(GroupChatMembersClickListener(this))
        // Emissions whose family is null or has a different fid are skipped. Each accepted
        // emission redraws the whole page.
        FamilyStore.forFamily(familyId).observeFamily(this) { wrapper ->
            wrapper?.family?.takeIf { it.fid == familyId }?.let { showFamily(it) }
        }
        // Only the observer above draws the page. checkFamilyStatus just saves the answer into
        // FamilyStore, and the forbid flag loads on its own.
        checkFamilyStatus()
        loadForbidStatus()
    }

    private fun showFamily(entity: FamilyModelEntity) {
        // Kept so the quit and confirm paths can later edit and save the cached model.
        family = entity
        findViewById<SimpleDraweeView>(R.id.familyDetailPortrait).setImageURI(entity.portrait)
        findViewById<TextView>(R.id.familyDetailName).text = entity.name
        findViewById<TextView>(R.id.familyDetailDescription).text = entity.description
        findViewById<TextView>(R.id.familyDetailCount).text =
            getString(R.string.family_detail_member_count, entity.fLevel, entity.mCount, entity.mLimit)
        // Compares the family's owner uid with the signed-in user. The result decides whether the
        // quit, forbid and more controls show.
        val isOwner = entity.oUid == UserManager.ins().uid
        val memberList = findViewById<LinearLayout>(R.id.familyDetailMemberList)
        // Cleared first because showFamily runs again on every accepted emission. Without this,
        // member rows would pile up.
        memberList.removeAllViews()
        entity.members.forEach { member ->
            val item = View.inflate(this, R.layout.item_family_detail_init, null)
            item.findViewById<TextView>(R.id.memberName).text = member.nick
            item.setOnClickListener(MemberClickListener(member))
            memberList.addView(item)
        }
        // Only members get the invite entry. It is added after every member row, so it always ends
        // the list.
        if (entity.isFamilyMember()) memberList.addView(createInviteItemView(this))
        findViewById<TextView>(R.id.familyDetailCheckIn).apply {
            visibility = if (entity.isFamilyMember()) View.VISIBLE else View.GONE
            setText(if (entity.hasCheckedIn()) R.string.family_detail_checked_in else R.string.family_detail_check_in)
            setOnClickListener(CheckInClickListener(this@FamilyDetailActivity, entity))
        }
        findViewById<TextView>(R.id.familyDetailConfirm).apply {
            setText(if (entity.isFamilyMember()) R.string.family_detail_enter_chat else R.string.family_detail_join)
            setOnClickListener(ConfirmClickListener(this@FamilyDetailActivity, entity))
        }
        findViewById<View>(R.id.familyDetailQuit).apply {
            // Members other than the owner can quit. The owner sees the forbid button and the more
            // menu instead.
            visibility = if (entity.isFamilyMember() && !isOwner) View.VISIBLE else View.GONE
            setOnClickListener(QuitClickListener(this@FamilyDetailActivity, entity))
        }
        findViewById<View>(R.id.familyDetailForbid).apply {
            visibility = if (isOwner) View.VISIBLE else View.GONE
            setOnClickListener(ForbidClickListener(this@FamilyDetailActivity, entity))
        }
        findViewById<View>(R.id.familyDetailMore).visibility = if (isOwner) View.VISIBLE else View.GONE
    }

    /** Reads whether the family's chat is forbidden. */
    fun loadForbidStatus() {
        // Null data leaves the flag at its previous value. Nothing on the page redraws; the flag
        // is read only when the forbid dialog opens and when its request is built.
        requestApi(ChatGroupApi::class.java, { fetchForbidStatus(familyId) }, { result ->
            result.data?.let { familyForbidden = it.isFamilyForbid() }
        })
    }

    /** Loads the family again; the page shows what comes. */
    fun refreshFamily() = FamilyStore.forFamily(familyId).refresh()

    /** Opens the family's group chat. */
    fun startChatActivity(params: GroupParams, from: String) {
        Logger.info("FamilyDetailActivity.startChatActivity(): ${params.groupId}, from $from")
        // Only groupId from the params is used here. The from tag goes only to the log.
        FamilyGroupChatActivity.launchIfAllowed(this, params.groupId)
    }

    fun showQuitGroupDialog(entity: FamilyModelEntity) {
        // Cancel has no listener and just closes the dialog. Confirm hands over to
        // QuitGroupDialogListener, which reads the family id from the activity at that moment.
        IkAlertDialog.Builder(this)
            .setMessage(getString(R.string.family_detail_quit_confirm, entity.name))
            .setNegativeButton(getString(R.string.family_detail_cancel), null)
            .setPositiveButton(getString(R.string.family_detail_quit), QuitGroupDialogListener(this))
            .show()
    }

    fun showForbidDialog(entity: FamilyModelEntity) {
        // The message follows the cached flag: when the chat is forbidden it asks to lift the ban,
        // otherwise it asks to forbid. The request then sends the opposite of that same flag.
        val message = if (familyForbidden) R.string.family_detail_unforbid_confirm else R.string.family_detail_forbid_confirm
        IkAlertDialog.Builder(this)
            .setMessage(getString(message, entity.name))
            .setNegativeButton(getString(R.string.family_detail_cancel), null)
            .setPositiveButton(getString(R.string.family_detail_ok), ForbidDialogListener(this))
            .show()
    }

    fun checkFamilyStatus() {
        // A missing data field is ignored, so the store keeps what it already had. A present model
        // is converted with toEntity before it is saved.
        requestApi(
            FamilyApiService::class.java,
            request = { getFamilyDetail(getFamilyId()) },
            onSuccess = { result ->
                result.data?.let { model ->
                    FamilyStore.getInstanceMap().saveModel(model.toEntity())
                }
            }
        )
    }

    private class ForbidDialogListener(private val activity: FamilyDetailActivity) :
        DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            // Example: with the flag true the request sends 0. On success, loadForbidStatus
            // reloads the flag so the next dialog offers forbidding again. Both toasts prefer a
            // non-blank server message over a fixed fallback text.
            activity.requestApi(
                FamilyApiService::class.java,
                request = {
                    // The last argument is the new state: 1 forbids, 0 lifts the ban
                    forbidGroup(
                        ApiChatGroupForbiddenParams(
                            activity.getFamilyId(),
                            -1,
                            if (activity.isFamilyForbidStatus()) 0 else 1)
                    )
                },
                onSuccess = { r ->
                    activity.loadForbidStatus()
                    postToast(r.errorMsg?.takeIf(CharSequence::isNotBlank) ?: "操作成功")
                },
                onError = { r ->
                    postToast(r.errorMsg?.takeIf(CharSequence::isNotBlank) ?: "操作失败")
                }
            )
            // The dialog is dismissed right after the request starts, without waiting for the
            // answer. Any exception from dismiss is ignored.
            try {
                di.dismiss()
            } catch (e: Exception) {
            }
        }
    }

    private class QuitGroupDialogListener(private val activity: FamilyDetailActivity) :
        DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            // On success the page closes first. Then the cached family, if it was ever loaded, is
            // marked non-member with status 0 and saved, so store observers see the quit. On
            // failure the page reloads the family to redraw from the server's state.
            activity.requestApi(
                FamilyApiService::class.java,
                request = { quitGroup(ApiChatGroupQuitParams(activity.getFamilyId())) },
                onSuccess = {
                    activity.finish()
                    UserFamilyRepository.repository.refreshUser(-1)
                    postToast("退出群组成功")
                    activity.getFamily()?.apply {
                        isMember = 0
                        status = 0
                        FamilyStore.getInstanceMap().saveModel(this)
                    }
                },
                onError = {
                    postToast(it.errorMsg?.takeIf(CharSequence::isNotBlank) ?: "退出群组失败")
                    activity.refreshFamily()
                }
            )
            // Dismissed as soon as the request starts, before any answer arrives.
            di.dismiss()
        }
    }

    private class ConfirmClickListener(private val activity: FamilyDetailActivity, private val entity: FamilyModelEntity) :
        View.OnClickListener {
        override fun onClick(view: View) {
            if (view.shouldThrottle()) return
            val job = GlobalScope.launch(Dispatchers.Main) many@{
                // Branches on the status of the entity captured when the page was rendered, not on
                // a fresh load.
                when (entity.status) {
                    // A checked member: opens the group chat, with the family id as the from tag,
                    // then closes this page.
                    FamilyModelEntity.STATUS_CHECKED_POSITIVE -> {
                        activity.startChatActivity(
                            GroupParams(entity.fid,
                                entity.conversationId,
                                entity.caption,
                                FamilyModelEntity.toFamilyModel(entity)
                            ),
                            entity.fid.toString()
                        )
                        activity.finish()
                        return@many
                    }
                    // Unchecked, negative and any other status all end in the join review request,
                    // run with this coroutine as its scope. They differ only in the reset done for
                    // the negative case.
                    FamilyModelEntity.STATUS_UNCHECKED -> {
                        RequestJoinFamilyReviewEvent(GlobalScope, activity).run(this)
                        return@many
                    }
                    FamilyModelEntity.STATUS_CHECKED_NEGATIVE -> {
                        // A negative result first resets the cached family to non-member with
                        // status 0 and saves it. Only then does it ask to join again.
                        activity.getFamily()?.apply {
                            isMember = 0
                            status = 0
                            FamilyStore.getInstanceMap().saveModel(this)
                        }
                        RequestJoinFamilyReviewEvent(GlobalScope, activity).run(this)
                    }
                    else -> {
                        RequestJoinFamilyReviewEvent(GlobalScope, activity).run(this)
                    }
                }
            }
            job.bindToView(view)
        }

    }

    private class QuitClickListener(private val activity: FamilyDetailActivity, private val entity: FamilyModelEntity) :
        View.OnClickListener {
        override fun onClick(view: View) {
            if (view.shouldThrottle()) return
            // The dialog opens from a Main coroutine. The entity passed in is used only for the
            // family name in the message.
            val job = GlobalScope.launch(Dispatchers.Main) {
                activity.showQuitGroupDialog(entity)
            }
            job.bindToView(view)
        }
    }

    private class ForbidClickListener(private val activity: FamilyDetailActivity, private val entity: FamilyModelEntity) :
        View.OnClickListener {
        override fun onClick(view: View) {
            if (view.shouldThrottle()) return
            // Same pattern as quitting: a throttled tap returns early, and the dialog decides the
            // new state from the activity's flag, not from this entity.
            val job = GlobalScope.launch(Dispatchers.Main) {
                activity.showForbidDialog(entity)
            }
            job.bindToView(view)
        }
    }

    companion object {
        /**
         * Loads the family's detail and opens its page. The returned value starts as null (loading)
         * and then turns true once the request is answered with the family, false when it fails.
         */
        fun fetchFamily(context: Context, fid: Int): LiveData<Boolean?> {
            // Starts as null, meaning no answer yet. Each later value is set with postValue, so
            // observers receive it on the main thread.
            val opened = MutableLiveData<Boolean?>(null)
            // Example: an answer with null data posts false and opens nothing. A failure shows the
            // server's message or a fixed fallback, then posts false. A null result passed to
            // onComplete also posts false.
            ApiRequester.request(FamilyApiService::class.java, { it.fetchFamilyDetail(fid) },
                onSuccess = { r ->
                    if (r.data != null) {
                        // The page starts only when the answer holds a family. The loaded data is
                        // not handed over; the page fetches the detail again itself.
                        Builder(context).launch(fid)
                    }
                    opened.postValue(r.data != null)
                },
                onFailure = { r ->
                    postToast(r.errorMsg?.takeIf(CharSequence::isNotBlank) ?: "群组异常")
                    opened.postValue(false)
                },
                onComplete = { r -> if (r == null) opened.postValue(false) })
            return opened
        }

        /** Opens the family's detail page; see [fetchFamily]. */
        fun launch(context: Context, fid: Int): LiveData<Boolean?> = fetchFamily(context, fid)

        /** Opens the family's detail page; see [fetchFamily]. */
        fun start(context: Context, fid: Int) {
            // The LiveData is dropped, so callers of start cannot learn whether the page opened.
            fetchFamily(context, fid)
        }

        fun getFamilyId(activity: FamilyDetailActivity): Int = activity.familyId

        /** The profile of the member [uid]. */
        fun handleMemberClick(activity: FamilyDetailActivity, uid: Int) {
            UserInfoActivity.Builder(activity, uid, source = "groupList").start()
        }

        /** The owner's menu: disbanding the family, after a confirmation. */
        fun showMoreMenu(activity: FamilyDetailActivity) {
            val disband = activity.getString(R.string.family_detail_disband)
            IkBottomSheetDialog.MenuBuilder(activity)
                .setItems(listOf(disband)) { menu, _ ->
                    menu.dismiss()
                    // The bottom-sheet menu closes before the confirmation opens. Only the confirm
                    // button goes on to DisbandDialogClickListener; cancel on either dialog does
                    // nothing more.
                    IkAlertDialog.Builder(activity)
                        .setMessage(activity.getString(R.string.family_detail_disband_confirm))
                        .setNegativeButton(activity.getString(R.string.family_detail_cancel), null)
                        .setPositiveButton(disband, DisbandDialogClickListener(activity))
                        .show()
                }
                .setNegativeButton(activity.getString(R.string.family_detail_cancel), null)
                .show2()
        }

        /** Opens the family's detail page; see [fetchFamily]. */
        fun observeFamilyMember(context: Context, fid: Int): LiveData<Boolean?> = fetchFamily(context, fid)
    }

    /** Opens the detail page of a family whose detail is loaded already. */
    class Builder(private val context: Context) {
        fun launch(fid: Int) {
            val intent = Intent(context, FamilyDetailActivity::class.java).putExtra("family_id", fid)
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context, such as an application context. Started from an Activity, the page joins
            // the caller's task.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
