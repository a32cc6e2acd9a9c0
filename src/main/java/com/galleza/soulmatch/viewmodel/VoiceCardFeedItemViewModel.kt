/*
 * Ties one tab's voice-card feed fragment to a shared parent view model. Construction registers
 * the fragment's refresh with the parent and builds canPlay from the parent's showing index, and
 * onCleared undoes both. getFeed loads this tab's recommendations off the main thread, passes the
 * list to the caller and sends gender and timbre filters to the parent, while changePlayState
 * forwards play state for this tab.
 */
package com.galleza.soulmatch.viewmodel

import androidx.lifecycle.LiveData
import com.galleza.soulmatch.VoiceCardFeedItemFragment
import com.galleza.soulmatch.base.BaseViewModel
import com.galleza.soulmatch.bean.VoiceCardFeedBean
import com.galleza.soulmatch.bean.VoiceCardFeedFeedBean
import com.galleza.windmoon.ApiResponse
import com.galleza.windmoon.AppStatus
import com.galleza.windmoon.ResponseCallback
import com.galleza.windmoon.VoiceFeedService
import com.galleza.windmoon.createRadioButton
import com.galleza.windmoon.getChangingConfigurations
import com.galleza.windmoon.getMinimumHeight
import androidx.lifecycle.ViewModel
import com.galleza.windmoon.onBgThread
import com.galleza.windmoon.viewModel
import kotlin.Lazy
import kotlin.collections.emptyList

class VoiceCardFeedItemViewModel(private val fragment: VoiceCardFeedItemFragment): BaseViewModel() {
    /**
     * Held in a field so the same reference object is passed to both addRefresh and removeRefresh.
     */
    private val refreshSelf = fragment::refresh

    // The parent view model must already exist; its factory refuses to create one.
    private val parentViewModelLazy: Lazy<VoiceCardFeedViewModel> = viewModel(VoiceCardFeedViewModel::class, fragment) {
        object: getMinimumHeight.XI_3 {
            /**
             * This factory only looks up an existing parent: if none exists, it throws
             * IllegalStateException instead of creating one.
             */
            override fun <T : ViewModel> `K0$XI`(c: Class<T>): T = throw IllegalStateException("parentViewModel does not init")
        }
    }

    private val canPlay: LiveData<Boolean>
    private val nothingObserver = NoopObserver

    init {
        // This works because parentViewModelLazy is initialized above this block, and the getter
        // below has no backing field.
        parentViewModel.addRefresh(refreshSelf)
        // canPlay is true only when the parent allows playing this tab and the app is not in the
        // background.
        canPlay = getChangingConfigurations.handleMessage(parentViewModel.showingIndex) {
            parentViewModel.canPlay(fragment.tabId) && !AppStatus.isInBackground()
        }
        // observeForever has no lifecycle owner, so this observer must be removed in onCleared.
        canPlay.observeForever(nothingObserver)
    }

    fun getFragment() = fragment
    fun getFeed(
        loadSuccess: (List<VoiceCardFeedBean>) -> Unit,
        fail: (ApiResponse<VoiceCardFeedFeedBean>) -> Unit = {},
        loadEnd: (ApiResponse<VoiceCardFeedFeedBean>?) -> Unit) {
        onBgThread(VoiceFeedService::class.java,
            { it.apiHomepageRecommend(fragment.tabId) },
            {
                val bean = it.data
                // A null body gives an empty list, and a missing gender or timbre becomes -1
                // before setFilterAttr.
                val list = bean?.voiceFeeds ?: emptyList()
                loadSuccess(list)
                val sex = bean?.gender ?: -1
                val timbre = bean?.timbre ?: -1
                parentViewModel.setFilterAttr(sex, timbre)
            },
            fail,
            ResponseCallback {
                loadEnd(it)
            })
    }

    fun changePlayState(state: VoiceCardFeedViewModel.PlayState) {
        parentViewModel.postCardState(fragment.tabId, state, fragment::bindPlayHolder)
    }
    /**
     * A null value, before any value is set, counts as not showing.
     */
    fun isShowingPage() = canPlay.value ?: false

    override fun onCleared() {
        super.onCleared()
        parentViewModel.removeRefresh(refreshSelf)
        canPlay.removeObserver(nothingObserver)
    }

    private val parentViewModel: VoiceCardFeedViewModel
        get() = parentViewModelLazy.value

    private object NoopObserver: createRadioButton<Boolean> {
        override fun handleMessage(t: Boolean?) { // Noop
        }
    }
}
