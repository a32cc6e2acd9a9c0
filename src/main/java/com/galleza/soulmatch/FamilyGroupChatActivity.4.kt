package com.galleza.soulmatch

import android.content.Context
import android.content.DialogInterface
import android.widget.FrameLayout
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.bean.GiftBean
import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.soulmatch.family.http.ApiChatGroupFamilyGroupInfo
import com.galleza.soulmatch.family.http.ApiChatGroupForbiddenParams
import com.galleza.soulmatch.http.GroupChatInfo
import com.galleza.soulmatch.view.GroupChatGiftWallView
import com.galleza.windmoon.ApiRequester
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.FamilyApiService
import com.galleza.windmoon.GiftStore
import com.galleza.windmoon.GiftWallHelper
import com.galleza.windmoon.GiftWallInterpolator
import com.galleza.windmoon.GiftWallTransitionHandler
import com.galleza.windmoon.InstrumentationCallbacks
import com.galleza.windmoon.LiveApiService
import com.galleza.windmoon.RequestTag
import com.galleza.windmoon.ToastHelper
import com.galleza.windmoon.launch
import com.quavatro.ingkee.common.plugin.model.UserModel

class FamilyGroupChatActivity : BaseActivity() {

    object ForbidResultHandler : (ApiResult<*>) -> Unit {
        override fun invoke(r: ApiResult<*>) {
            InstrumentationCallbacks.methodEnter(24493)
            // A null or blank server message falls back to the fixed mute-failure text, so a toast
            // is always shown.
            ToastHelper.postToast(r.errorMsg.takeIf { !it.isNullOrBlank() } ?: "禁言失败")
            InstrumentationCallbacks.methodExit(24493)
        }
    }

    inner class ForbidMemberAction(
        private val groupChatBean: GroupChatBean,
    ) : DialogInterface.OnClickListener {
        inner class ForbidMemberRequest : suspend (FamilyApiService) -> Any? {
            override suspend fun invoke(service: FamilyApiService): Any? {
                InstrumentationCallbacks.methodEnter(19404)
                // Mutes the sender of this message in the room from getFamilyInfoRoomId(). The
                // final argument is always 1 here.
                return service.onCommand(ApiChatGroupForbiddenParams(getFamilyInfoRoomId(), groupChatBean.senderId(), 1))
                    .also { InstrumentationCallbacks.methodExit(19404) }
            }
        }

        override fun onClick(di: DialogInterface, i: Int) {
            InstrumentationCallbacks.methodEnter(8333)
            // The request is launched before the dialog is dismissed, so a failing dismiss cannot
            // stop the mute from being sent.
            this@FamilyGroupChatActivity.launch(
                FamilyApiService::class.java,
                ForbidMemberRequest(),
                resultHandler = ForbidResultHandler
            )
            // Dismiss errors are swallowed, and finally still records the method exit.
            try {
                di.dismiss()
            } catch (e: Exception) {
                // dismiss failures are ignored
            } finally {
                InstrumentationCallbacks.methodExit(8333)
            }
        }
    }

    class SendFamilyInfoCoroutine(
        private val familyId: Int,
    ) : suspend (FamilyApiService) -> Any? {
        override suspend fun invoke(service: FamilyApiService): Any? {
            InstrumentationCallbacks.methodEnter(18540)
            val r = service.fetchFamilyInfo(familyId)
            InstrumentationCallbacks.methodExit(18540)
            return r
        }
    }

    class FamilyGroupInfoHandler(
        private val context: Context,
        private val familyId: Int,
    ) : (ApiResult<ApiChatGroupFamilyGroupInfo>) -> Unit {
        class SendLiveInfoCoroutine(
            private val groupChatInfo: GroupChatInfo?,
        ) : suspend (LiveApiService) -> Any? {
            override suspend fun invoke(service: LiveApiService): Any? {
                InstrumentationCallbacks.methodEnter(9707)
                // If the group info is null, the check is sent with liveId 0.
                val r = service.checkJoinRequest(groupChatInfo?.liveId ?: 0)
                InstrumentationCallbacks.methodExit(9707)
                return r
            }
        }

        object JoinFailureHandler : (ApiResult<*>) -> Unit {
            override fun invoke(id: ApiResult<*>) {
                InstrumentationCallbacks.methodEnter(9025)
                // A null or blank server message falls back to the fixed join-failure text.
                ToastHelper.postToast(id.errorMsg.takeIf { !it.isNullOrBlank() } ?: "进入交友大厅失败")
                InstrumentationCallbacks.methodExit(9025)
            }
        }

        inner class JoinAction(
            private val groupChatInfo: GroupChatInfo?,
        ) : (ApiResult<*>) -> Unit {
            override fun invoke(id: ApiResult<*>) {
                InstrumentationCallbacks.methodEnter(19762)
                // groupChatInfo may be null here, for example when the family response had no
                // data.
                IntentLauncher(context, groupChatInfo, familyId).start()
                InstrumentationCallbacks.methodExit(19762)
            }
        }

        override fun invoke(id: ApiResult<ApiChatGroupFamilyGroupInfo>) {
            InstrumentationCallbacks.methodEnter(8973)
            val groupChatInfo = id.data?.info
            // This copies the response's sendInterval onto the info object, using 0 when it is
            // missing. Nothing is written when info is null.
            groupChatInfo?.sendInterval = id.data?.sendInterval ?: 0
            // The screen is not opened here. That happens in JoinAction, which is passed together
            // with JoinFailureHandler, so opening waits on the checkJoinRequest call.
            ApiRequester.request(
                LiveApiService::class.java,
                SendLiveInfoCoroutine(groupChatInfo),
                JoinAction(groupChatInfo),
                JoinFailureHandler,
                tagClass = RequestTag::class.java
            )
            InstrumentationCallbacks.methodExit(8973)
        }
    }

    // Bound reference to atAction.
    class UserActionReference(
        private val activity: FamilyGroupChatActivity
    ) : (UserModel) -> Unit {
        override fun invoke(model: UserModel) {
            InstrumentationCallbacks.methodEnter(21168)
            activity.atAction(model)
            InstrumentationCallbacks.methodExit(21168)
        }
    }

    object FamilyGroupFailureHandler : (ApiResult<ApiChatGroupFamilyGroupInfo>) -> Unit {
        override fun invoke(r: ApiResult<ApiChatGroupFamilyGroupInfo>) {
            InstrumentationCallbacks.methodEnter(15526)
            ToastHelper.postToast(r.errorMsg.takeIf { !it.isNullOrBlank() } ?: "进入交友大厅失败")
            InstrumentationCallbacks.methodExit(15526)
        }
    }

    inner class GroupChatGiftWallCallback(
        private val giftWallView: GroupChatGiftWallView,
        initialDuration: Int,
        interpolator: GiftWallInterpolator,
        enterTransitionHandler: GiftWallTransitionHandler,
        exitTransitionHandler: (Any?) -> Unit,
        completionHandler: (Any?) -> Unit,
    ) : GiftWallHelper(
        initialDuration,
        interpolator,
        enterTransitionHandler,
        exitTransitionHandler,
        completionHandler
    ) {
        /**
         * isActive is ignored, so the message container is relaid out both when the wall turns on
         * and when it turns off.
         */
        override fun setActive(isActive: Boolean) {
            InstrumentationCallbacks.methodEnter(10106)
            findViewById<FrameLayout>(R.id.messageContainer).requestLayout()
            InstrumentationCallbacks.methodExit(10106)
        }

        override fun getGiftList(): List<GiftBean> {
            InstrumentationCallbacks.methodEnter(10107)
            // toList() copies the list, so later changes to GiftStore.giftList do not reach a list
            // that was already returned.
            val list = GiftStore.giftList.toList()
            InstrumentationCallbacks.methodExit(10107)
            return list
        }
    }
}
