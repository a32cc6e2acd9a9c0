package com.galleza.soulmatch.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galleza.soulmatch.VoiceCardFeedFragment
import com.galleza.soulmatch.base.BaseViewModel
import com.galleza.soulmatch.model.RelationshipViewModel
import com.galleza.soulmatch.voicecard.CardPlayHolder

/**
 * The voice card tab: which tab page shows, the gender and timbre filter the feeds are fetched
 * with, the one card player its pages share, and the pages' refresh hooks.
 */
class VoiceCardFeedViewModel(@Suppress("UNUSED_PARAMETER") fragment: VoiceCardFeedFragment) : BaseViewModel() {

    /** What a page asks of the shared player for its top card. */
    enum class PlayState { BIND_NOT_PLAY, PAUSE, PLAY }

    /** The liked list, whose unread count badges the tab. */
    val likeViewModel = RelationshipViewModel()

    private val showing = MutableLiveData<Int>()

    /** The tab id of the page on show. */
    val showingIndex: LiveData<Int> = showing

    private val refreshes = ArrayList<() -> Unit>()

    private val playHolder = CardPlayHolder()

    private var filterGender = -1

    private var filterTimbre = -1

    fun setShowingIndex(tabId: Int) {
        showing.value = tabId
    }

    /** Only the page on show may play. */
    fun canPlay(tabId: Int) = showing.value == tabId

    fun addRefresh(refresh: () -> Unit) {
        refreshes.add(refresh)
    }

    fun removeRefresh(refresh: () -> Unit) {
        refreshes.remove(refresh)
    }

    fun getFilterGender() = filterGender

    fun getFilterTimbre() = filterTimbre

    /** A filter the user chose ([refresh]) reloads every page; one a feed reported is only kept. */
    fun setFilterAttr(gender: Int, timbre: Int, refresh: Boolean = false) {
        filterGender = gender
        filterTimbre = timbre
        if (refresh) refreshes.toList().forEach { it() }
    }

    /** Applies a page's [state] to the shared player, after [bind] points it at the page's top card. */
    fun postCardState(tabId: Int, state: PlayState, bind: (CardPlayHolder) -> Unit) {
        if (!canPlay(tabId)) return
        when (state) {
            PlayState.BIND_NOT_PLAY -> bind(playHolder)
            PlayState.PLAY -> {
                bind(playHolder)
                playHolder.play()
            }
            PlayState.PAUSE -> playHolder.pause()
        }
    }

    fun releasePlayHolder() {
        playHolder.release()
        playHolder.clearViews()
    }

    override fun onCleared() {
        super.onCleared()
        releasePlayHolder()
    }
}
