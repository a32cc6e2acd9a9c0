/*
 * Collects what a profile screen shows for one user id into LiveData fields. On construction it
 * registers observers on that user's UserGlue, and each one turns a wrapper update into a posted
 * value: timelines are sorted newest first and cavaliers by descending point. It also starts
 * requests for the authentication status, the post count and a timeline refresh. ApiRequester
 * callbacks post their results straight into fields. Family level is loaded only when
 * reqFamilyLevel is called, and single posts are observed through timeline().
 */
package com.galleza.soulmatch.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import com.galleza.soulmatch.MiddleGroundParam
import com.galleza.soulmatch.UserInfoActivity
import com.galleza.soulmatch.base.BaseViewModel
import com.galleza.soulmatch.family.bean.FamilyDetailModel
import com.galleza.soulmatch.family.bean.FamilyLevelBean
import com.galleza.soulmatch.http.ApiPostFeedListBean
import com.galleza.soulmatch.http.UserAuthenticationStatus
import com.galleza.soulmatch.http.UserSignatureBean
import com.galleza.soulmatch.repository.entity.UserCardEntity
import com.galleza.soulmatch.repository.entity.UserCavalierEntity
import com.galleza.soulmatch.repository.entity.UserLevelEntity
import com.galleza.soulmatch.repository.entity.UserModelEntity
import com.galleza.soulmatch.repository.entity.UserPhotoEntity
import com.galleza.soulmatch.repository.entity.UserTimelineEntity
import com.galleza.soulmatch.repository.family.FamilyModelWrapper
import com.galleza.soulmatch.repository.user.UserAlbumWrapper
import com.galleza.soulmatch.repository.user.UserCardWrapper
import com.galleza.soulmatch.repository.user.UserCavalierWrapper
import com.galleza.soulmatch.repository.user.UserLevelWrapper
import com.galleza.soulmatch.repository.user.UserModelWrapper
import com.galleza.soulmatch.repository.user.UserTimelineWrapper
import com.galleza.windmoon.ApiRequester
import com.galleza.windmoon.DataObserver
import com.galleza.windmoon.FamilyGlue
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.galleza.windmoon.PostApi
import com.galleza.windmoon.UserApi
import com.galleza.windmoon.UserGlue
import com.galleza.windmoon.UserGlueObservers
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.ValueLiveData
import java.util.ArrayList
import kotlin.Pair

/**
 * View model that is its own LifecycleOwner, so every glue observer below is bound to this
 * object's lifetime rather than to a screen's. The state is STARTED from construction and
 * DESTROYED in onCleared.
 */
class UserInfoViewModel @JvmOverloads constructor(val userId: Int, val param: MiddleGroundParam? = null) : BaseViewModel(), LifecycleOwner {
    /**
     * True when userId differs from the uid held by UserManager.
     */
    val isWatchOther = userId != UserManager.getInstance().uid

    val glue = UserGlue.forUser(userId)
    /**
     * On one's own profile this reuses the same glue instance instead of looking it up a second
     * time.
     */
    val me = when {
        isWatchOther -> UserGlue.forUser(UserManager.getInstance().uid)
        else -> glue
    }

    /**
     * Holds an enum ordinal, not the enum itself, and starts at the info tab.
     */
    var userInfoTab = UserInfoActivity.UserInfoTab.TAB_INFO.ordinal

    val userInfo = ValueLiveData<UserModelEntity>()
    val timeline = ValueLiveData<List<UserTimelineEntity>>()
    val card = ValueLiveData<List<UserCardEntity>>()
    val userAlbum = ValueLiveData<List<UserPhotoEntity>>()
    val level = ValueLiveData<UserLevelEntity>()
    val cavalier = ValueLiveData<List<UserCavalierEntity>>()
    val voiceSignature = ValueLiveData<UserSignatureBean>()
    val authenticationStatus = ValueLiveData<UserAuthenticationStatus>()
    val giftNum = ValueLiveData<Int>()
    val family = ValueLiveData<FamilyDetailModel>()
    val familyLevel = ValueLiveData<FamilyLevelBean>()
    val showGiftInfo = ValueLiveData<Boolean>()
    val showLevelInfo = ValueLiveData<Boolean>()
    val timelineNum = ValueLiveData<Int>()

    //时间线入口预览数据
    val timelinePreviewData = ArrayList<Pair<String, UserTimelineEntity>>()

    var msgFrom = ""
        set(value) {
            field = value
        }

    /**
     * This must stay declared above the init block, because property initializers and init blocks
     * run in source order. If it were moved below, the registry would be unset when init calls
     * setCurrentState and registers observers against this owner.
     */
    private val mLifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)

    init {
        // Moved to STARTED before any observer is registered, so each one sees an active owner
        // from the start.
        mLifecycleRegistry.setCurrentState(Lifecycle.State.STARTED)

        UserGlueObservers.observeUser(glue, this@UserInfoViewModel, object : DataObserver<UserModelWrapper> {
            override fun onChanged(value: UserModelWrapper?) {
                bindUser(value)
            }

            private fun bindUser(wrapper: UserModelWrapper?) {
                (wrapper?.user ?: glue.loadUserModel())?.apply {
                    userInfo.postValue(this)
                }
            }
        })

        UserGlueObservers.observeTimelines(glue, this@UserInfoViewModel, object : DataObserver<UserTimelineWrapper> {
            override fun onChanged(value: UserTimelineWrapper?) {
                bindTimelines(value)
            }

            private fun bindTimelines(wrapper: UserTimelineWrapper?) {
                // Every timeline update also re-requests the total post count, so timelineNum
                // follows list changes. sortedWith returns a new list, which leaves the wrapper's
                // own list order untouched.
                wrapper?.apply {
                    reqTimelineNum()
                    //倒序
                    timeline.postValue(timelines.sortedWith(TimelineComparator()))
                }
            }
        })

        UserGlueObservers.observeCards(glue, this@UserInfoViewModel, object : DataObserver<UserCardWrapper> {
            override fun onChanged(value: UserCardWrapper?) {
                bindCards(value)
            }

            private fun bindCards(wrapper: UserCardWrapper?) {
                wrapper?.apply {
                    card.postValue(cards)
                }
            }
        })

        UserGlueObservers.observeAlbum(glue, this@UserInfoViewModel, object : DataObserver<UserAlbumWrapper> {
            override fun onChanged(value: UserAlbumWrapper?) {
                bindAlbum(value)
            }

            private fun bindAlbum(wrapper: UserAlbumWrapper?) {
                wrapper?.apply {
                    userAlbum.postValue(album)
                }
            }
        })

        UserGlueObservers.observeLevel(glue, this@UserInfoViewModel, object : DataObserver<UserLevelWrapper> {
            override fun onChanged(value: UserLevelWrapper?) {
                bindLevel(value)
            }

            private fun bindLevel(wrapper: UserLevelWrapper?) {
                wrapper?.apply {
                    // The qualifier is needed because, inside apply, a bare level means the
                    // wrapper's level rather than this view model's field.
                    this@UserInfoViewModel.level.postValue(level)
                }
            }
        })

        UserGlueObservers.observeCavaliers(glue, this@UserInfoViewModel, object : DataObserver<UserCavalierWrapper> {
            override fun onChanged(value: UserCavalierWrapper?) {
                bindCavaliers(value)
            }

            private fun bindCavaliers(wrapper: UserCavalierWrapper?) {
                wrapper?.apply {
                    // Sorted by CavalierComparator, highest point first; for example, points 3, 10
                    // and 7 post as 10, 7, 3.
                    cavalier.postValue(cavaliers.sortedWith(CavalierComparator()))
                }
            }
        })

        // The refresh started by reqTimeline delivers its result through the timelines observer
        // above, which repeats the count request.
        reqAuthenticationStatus()

        reqTimelineNum()

        reqTimeline()
    }

    /**
     * Bound to the caller's owner rather than this view model, so it ends with the caller's
     * lifecycle.
     */
    fun timeline(owner: LifecycleOwner, postId: String,
                 observer: DataObserver<UserTimelineEntity>): LiveData<UserTimelineEntity> {
        return UserGlueObservers.observeTimeline(glue, owner, postId, observer)
    }

    /**
     * Ids of zero or below are ignored. Each valid call registers another observer tied to this
     * view model, and only familyLevel is posted from it.
     */
    fun reqFamilyLevel(fid: Int) {
        if (fid <= 0) {
            return
        }
        //fetch family info
        FamilyGlue.forFamily(fid).observeFamily(this, object : DataObserver<FamilyModelWrapper> {
            override fun onChanged(value: FamilyModelWrapper?) {
                bindFamily(value)
            }

            private fun bindFamily(wrapper: FamilyModelWrapper?) {
                wrapper?.let {
                    val family = it.family
                    // Takes the family's fLevel, flCurrentLevelMax and flTotal, in that order.
                    familyLevel.postValue(FamilyLevelBean(family.fLevel, family.flCurrentLevelMax, family.flTotal))
                }
            }
        })
    }

    private fun reqTimelineNum() {
        // Only allPostCount is read from the response. When data is null, 0 is posted.
        ApiRequester.request(PostApi::class.java, { apiService ->
            apiService.fetchFeed(ApiPostFeedListBean(this.userId, 0, 1))
        }, { result ->
            timelineNum.postValue(result.data?.allPostCount ?: 0)
        })
    }

    private fun reqTimeline() {
        glue.refreshTimelines()
    }

    fun reqAuthenticationStatus() {
        // Public so a screen can refresh the status later. When data is null nothing is posted and
        // the last status stays.
        ApiRequester.request(UserApi::class.java, { apiService ->
            apiService.getAuthenticationStatus(this.userId)
        }, { it ->
            it.data?.apply {
                authenticationStatus.postValue(this)
            }
        })
    }

    override fun getLifecycle(): Lifecycle {
        return mLifecycleRegistry
    }

    override fun onCleared() {
        super.onCleared()
        // Moving to DESTROYED after super lets LiveData observers bound to this owner be removed
        // once the view model is cleared.
        mLifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED)
    }

    /**
     * Clears the list and then copies into it, without notifying anyone. Passing
     * timelinePreviewData itself would leave it empty, because clear runs first.
     */
    fun updateTimelinePreviewData(list: List<Pair<String, UserTimelineEntity>>) {
        timelinePreviewData.clear()
        timelinePreviewData.addAll(list)
    }
}
