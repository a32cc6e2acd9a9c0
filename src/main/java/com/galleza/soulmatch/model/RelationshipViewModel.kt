/*
 * Holds the list of users who liked the current user, plus its unread count, as LiveData for the
 * UI. loadFirstLikedList attaches a one-shot source from getFirstLikes to the mediator and keeps
 * the mediator active with a no-op observer that never unsubscribes on its own. loadMoreLikedList
 * attaches a paging source and also hands it back to the caller. A push observer reloads the first
 * page when a message arrives for a logged-in user, and reset or onCleared empty both values.
 */
package com.galleza.soulmatch.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.galleza.soulmatch.base.BaseViewModel
import com.galleza.soulmatch.bean.LikedData
import com.galleza.soulmatch.business.push.passthrough.PushModel
import com.galleza.windmoon.AppLogger
import com.galleza.windmoon.AppUtils
import com.galleza.windmoon.DataObserver
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.getFirstLikes
import com.galleza.windmoon.getLikes
import com.galleza.windmoon.UserManager

class RelationshipViewModel : BaseViewModel() {

    /**
     * Opens the construction trace; the matching exit sits in the last init block, so together
     * they wrap every property initializer, which Kotlin runs in declaration order.
     */
    init {
        MethodTracer.enter(23615)
    }

    /**
     * Does nothing on change; it exists so that likedList has an active observer, without which a
     * MediatorLiveData does not subscribe to the sources added to it.
     */
    private val likedListObserver: DataObserver<LikedData> = LikedDataNoOpObserver

    /**
     * Written only from inside the source callbacks below and cleared to null by reset.
     */
    val likedList = MediatorLiveData<LikedData>()

    val likeUnread = MutableLiveData<Int>()

    fun loadFirstLikedList() {
        MethodTracer.enter(23607)
        val source = getFirstLikes()
        likedList.addSource(source, object : DataObserver<LikedData> {
            override fun onChanged(t: LikedData?) {
                MethodTracer.enter(23662)
                onLikedListLoaded(t)
                MethodTracer.exit(23662)
            }

            private fun onLikedListLoaded(response: LikedData?) {
                MethodTracer.enter(23665)
                if (response != null) {
                    // A non-null response ends this source, so it is detached and later emissions
                    // are ignored; null emissions leave it attached and waiting.
                    likedList.removeSource(source)
                    if (response.isSuccess) {
                        AppLogger.handleMessage((AppUtils.formatLogMessage(
                                "loadfirstlikelist likeList: " + response.data.likeList + " unread: " + response.data.unreadCount)))
                        likedList.setValue(response)
                        likeUnread.setValue(response.data.unreadCount)
                    }
                }
                MethodTracer.exit(23665)
            }
        })
        // Starts the forever observation that makes the source above actually deliver; onCleared
        // removes this observer again.
        likedList.observeForever(likedListObserver)
        MethodTracer.exit(23607)
    }

    /**
     * Returns the source itself so the caller can watch this page directly, and start is passed
     * unchanged to getLikes.
     */
    fun loadMoreLikedList(start: Int): LiveData<LikedData> {
        MethodTracer.enter(23609)
        val source = getLikes(start)
        likedList.addSource(source, object : DataObserver<LikedData> {
            override fun onChanged(t: LikedData?) {
                MethodTracer.enter(23891)
                onMoreLikedListLoaded(t)
                MethodTracer.exit(23891)
            }

            private fun onMoreLikedListLoaded(response: LikedData?) {
                MethodTracer.enter(23893)
                if (response != null) {
                    // Same one-shot rule as the first page: the first non-null response detaches
                    // the source whether or not it succeeded.
                    likedList.removeSource(source)
                    if (response.isSuccess) {
                        likedList.getValue()?.let {
                            it.data?.likeList?.let {
                                it.toMutableList().addAll(response.data.likeList)
                            }
                        }
                    }
                }
                MethodTracer.exit(23893)
            }
        })
        MethodTracer.exit(23609)
        return source
    }

    fun reset() {
        MethodTracer.enter(23610)
        likedList.setValue(null)
        likeUnread.setValue(0)
        MethodTracer.exit(23610)
    }


    public override fun onCleared() {
        MethodTracer.enter(23612)
        reset()
        likedList.removeObserver(likedListObserver)
        super.onCleared()
        MethodTracer.exit(23612)
    }


    /**
     * Meant to be registered on a push channel, where each message triggers handleMessage.
     */
    val likedListPush = DataObserver<PushModel> {
        MethodTracer.enter(23673)
        handleMessage(it)
        MethodTracer.exit(23673)
    }

    private fun handleMessage(it: PushModel?) {
        MethodTracer.enter(23674)
        // A null message is ignored, and a message for a logged-out user stops before any load.
        it?.let {
            if (!UserManager.getInstance().isLoggedIn) {
                // The exit call comes before the early return so that every enter stays paired
                // with an exit.
                MethodTracer.exit(23674)
                return
            }
            loadFirstLikedList()
        }
        MethodTracer.exit(23674)
    }

    init {
        MethodTracer.exit(23615)
    }

    private object LikedDataNoOpObserver : DataObserver<LikedData> {
        init {
            MethodTracer.enter(23659)
            MethodTracer.exit(23659)
        }

        override fun onChanged(t: LikedData?) {
            MethodTracer.enter(23657)
            MethodTracer.exit(23657)
        }
    }
}
