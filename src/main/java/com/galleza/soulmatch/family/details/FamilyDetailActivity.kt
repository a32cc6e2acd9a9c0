package com.galleza.soulmatch.family.details

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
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

class FamilyDetailActivity : BaseActivity() {

    fun checkFamilyStatus() {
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
            // Any exception from dismissing is swallowed, so onClick still returns normally once
            // the request has been issued.
            try {
                di.dismiss()
            } catch (e: Exception) {
            }
        }
    }

    private class QuitGroupDialogListener(private val activity: FamilyDetailActivity) :
        DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            activity.requestApi(
                FamilyApiService::class.java,
                request = { quitGroup(ApiChatGroupQuitParams(activity.getFamilyId())) },
                onSuccess = {
                    activity.finish()
                    UserFamilyRepository.repository.refreshUser(-1)
                    postToast("退出群组成功")
                    activity.getFamily()?.apply {
                        // Writing these back to FamilyStore lets other readers of the store see
                        // the user as no longer a member.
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
            // The dialog closes right away; the result arrives later through the request
            // callbacks.
            di.dismiss()
        }
    }

    /**
     * The entity is captured when the listener is built, so its status is the value from that
     * moment, not a fresh one.
     */
    private class ConfirmClickListener(private val activity: FamilyDetailActivity, private val entity: FamilyModelEntity) :
        View.OnClickListener {
        override fun onClick(view: View) {
            // A throttled tap returns here without launching any coroutine.
            if (view.shouldThrottle()) return
            val job = GlobalScope.launch(Dispatchers.Main) many@{
                // Only an approved status opens the chat; every other status, including
                // unrecognised ones, sends a join review request.
                when (entity.status) {
                    FamilyModelEntity.STATUS_CHECKED_POSITIVE -> {
                        activity.startChatActivity(
                            GroupParams(entity.id,
                                entity.conversationId,
                                entity.caption,
                                FamilyModelEntity.toFamilyModel(entity)
                            ),
                            entity.id.toString()
                        )
                        // The detail screen closes once the chat is opened, and return@many ends
                        // the coroutine.
                        activity.finish()
                        return@many
                    }
                    FamilyModelEntity.STATUS_UNCHECKED -> {
                        RequestJoinFamilyReviewEvent(GlobalScope, activity).run(this)
                        return@many
                    }
                    FamilyModelEntity.STATUS_CHECKED_NEGATIVE -> {
                        // A rejected request first resets the cached family to non-member with
                        // status 0, then asks for review again like the unchecked and unknown
                        // cases.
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
            val opened = MutableLiveData<Boolean?>(null)
            ApiRequester.request(FamilyApiService::class.java, { it.fetchFamilyDetail(fid) },
                onSuccess = { r ->
                    if (r.data != null) {
                        val intent = Intent(context, FamilyDetailActivity::class.java).putExtra("family_id", fid)
                        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    }
                    opened.postValue(true)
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
        fun observeFamilyMember(context: Context, fid: Int): LiveData<Boolean?> = fetchFamily(context, fid)
    }
}
