/*
 * Keeps the signed-in user's voice card list in LiveData and sends reorder, delete and recommend
 * requests through otherDeskModel. loadVoiceCard replaces the held list only when the fetched
 * cards differ from it. A successful position update triggers a full reload. A delete writes each
 * response into the LiveData it returns, and only successful responses remove the deleted ids from
 * the held list. reset and onCleared set the list back to null, so the next load always publishes.
 */
package com.galleza.soulmatch.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import com.galleza.soulmatch.base.BaseViewModel
import com.galleza.soulmatch.bean.VoiceCardBean
import com.galleza.soulmatch.bean.VoiceDataBean
import com.galleza.soulmatch.http.PosListData
import com.galleza.windmoon.HttpResult as ApiResult
import com.galleza.windmoon.ListFormatter
import com.galleza.windmoon.`MediaBrowserCompat$MediaBrowserImplBase$6`
import com.galleza.windmoon.MethodTrace as TickerMark
import androidx.lifecycle.MutableLiveData
import com.galleza.windmoon.getChangingConfigurations
import com.galleza.windmoon.observeNonNullOnce
import com.galleza.windmoon.otherDeskModel
import com.quavatro.ingkee.common.plugin.model.BaseModel
import com.quavatro.ingkee.network.http.DefaultSubscriber
import rx.functions.Action1
import rx.functions.Func1

class VoiceCardViewModel : BaseViewModel() {

    init {
        TickerMark.enter(17104)
    }

    /**
     * Null until the first load and after reset; deleteVoiceCards edits this same list object in
     * place.
     */
    val voiceCardList = MutableLiveData<MutableList<VoiceCardBean>>()

    init {
        TickerMark.exit(17104)
    }

    fun loadVoiceCard() {
        TickerMark.enter(17096)
        observeNonNullOnce(otherDeskModel.getOwnVoiceCards()) { cards: VoiceDataBean ->
            TickerMark.enter(17140)
            TickerMark.enter(17143)
            val oldCards = this@VoiceCardViewModel.voiceCardList.value
            // A null voiceCards becomes an empty list, so an empty response still replaces a
            // non-empty held list.
            val newCards = cards.data.voiceCards.orEmpty().toMutableList()
            // Because of the short-circuit ||, sizes are compared first, so newCards[index] is
            // read only when both lists have equal length and cannot go out of range. Example: old
            // [A, B] and new [A, C] differ at index 1, so cardsChanged is true. A null old list
            // also counts as changed.
            val cardsChanged = oldCards?.run {
                size != newCards.size || withIndex().any { (index, value) ->
                    newCards[index] != value
                }
            } ?: true
            // Skipping the assignment for identical contents keeps observers from being notified
            // again after a reload that changed nothing.
            if (cardsChanged) {
                this@VoiceCardViewModel.voiceCardList.value = newCards
            }
            TickerMark.exit(17143)
            TickerMark.exit(17140)
        }
        TickerMark.exit(17096)
    }

    fun changeVoiceCardsPos(voiceCardList: List<PosListData>) {
        TickerMark.enter(17097)
        // Success does not reorder locally; it refetches through loadVoiceCard. On error
        // DeleteErrorHandler only logs the submitted positions, and the held list stays as it was.
        otherDeskModel.updateCardPositions(voiceCardList)
                .subscribe({
                    TickerMark.enter(17054)
                    TickerMark.enter(17055)
                    loadVoiceCard()
                    TickerMark.exit(17055)
                    TickerMark.exit(17054)
                }, DeleteErrorHandler(voiceCardList))
        TickerMark.exit(17097)
    }

    fun deleteVoiceCards(deleteList: List<Int>): MutableLiveData<ApiResult<BaseModel>> {
        TickerMark.enter(17098)
        val result = MutableLiveData<ApiResult<BaseModel>>()
        // ResultRecordingFilter stores every response in result before it checks isSuccess. Failed
        // responses stop there, so the held list changes only on success.
        otherDeskModel.deleteCards(deleteList)
                .filter(ResultRecordingFilter(result))
                .map(ModelExtractor)
                .doOnNext { TickerMark.enter(17133)
                    TickerMark.enter(17134)
                    // Assigning the mutated list back to value re-notifies observers even though
                    // the object is the same. Example: ids [1, 2, 3] with deleteList [2] become
                    // [1, 3]. A null list stays null.
                    this@VoiceCardViewModel.voiceCardList.run {
                        value = value?.apply {
                            removeAll(filter { deleteList.contains(it.id) })
                        }
                    }
                    TickerMark.exit(17134)
                    TickerMark.exit(17133) }
                .subscribe(DefaultSubscriber("delete voice card error.${ListFormatter.format(deleteList)}"))
        TickerMark.exit(17098)
        return result
    }

    fun setRecommend(id: Int): MutableLiveData<ApiResult<BaseModel>> {
        TickerMark.enter(17100)
        val result: MutableLiveData<ApiResult<BaseModel>> = MutableLiveData()
        // Every emitted response is written to result whatever its success, and the held card list
        // is not touched.
        otherDeskModel.recommendCard(id)
                .doOnNext(ResultSetter(result))
                .subscribe(DefaultSubscriber("recommend voice card error.$id"))
        TickerMark.exit(17100)
        return result
    }

    fun reset() {
        TickerMark.enter(17101)
        voiceCardList.value = null
        TickerMark.exit(17101)
    }

    fun checkHasVoiceCard(): LiveData<Boolean> {
        TickerMark.enter(17102)
        // The fetched VoiceDataBean is turned into a Boolean by HasCardsMapper.
        val data = getChangingConfigurations.handleMessage(otherDeskModel.getOwnVoiceCards(), HasCardsMapper)
        TickerMark.exit(17102)
        return data
    }

    private class ResultSetter(private val data: MutableLiveData<ApiResult<BaseModel>>)
        : Action1<ApiResult<BaseModel>> {
        override fun call(r: ApiResult<BaseModel>) {
            TickerMark.enter(17070)
            setResult(r)
            TickerMark.exit(17070)
        }

        fun setResult(r: ApiResult<BaseModel>) {
            TickerMark.enter(17072)
            data.value = r
            TickerMark.exit(17072)
        }
    }

    private object ModelExtractor : Func1<ApiResult<BaseModel>, BaseModel> {
        override fun call(r: ApiResult<BaseModel>): BaseModel {
            TickerMark.enter(16913)
            val model = extractModel(r)
            TickerMark.exit(16913)
            return model
        }

        init {
            TickerMark.enter(16915)
            TickerMark.exit(16915)
        }

        fun extractModel(r: ApiResult<BaseModel>): BaseModel {
            TickerMark.enter(16914)
            val model = r.model
            TickerMark.exit(16914)
            return model
        }
    }

    /**
     * Works as a side-effecting predicate: it records the response for the caller and lets only
     * successful ones continue down the chain.
     */
    private class ResultRecordingFilter(private val data: MutableLiveData<ApiResult<BaseModel>>) : Func1<ApiResult<BaseModel>, Boolean> {
        override fun call(r: ApiResult<BaseModel>): Boolean {
            TickerMark.enter(17131)
            val passed = recordResult(r)
            TickerMark.exit(17131)
            return passed
        }

        fun recordResult(r: ApiResult<BaseModel>): Boolean {
            TickerMark.enter(17132)
            data.value = r
            val success = r.isSuccess
            TickerMark.exit(17132)
            return success
        }
    }

    private object HasCardsMapper : `MediaBrowserCompat$MediaBrowserImplBase$6`<VoiceDataBean, Boolean> {
        override fun XI(cards: VoiceDataBean): Boolean {
            TickerMark.enter(16943)
            val hasCards = hasCards(cards)
            TickerMark.exit(16943)
            return hasCards
        }

        private fun hasCards(cards: VoiceDataBean): Boolean {
            TickerMark.enter(16944)
            // A failed response returns true, so a request error is reported as having cards
            // rather than as having none.
            if (!cards.isSuccess) {
                TickerMark.exit(16944)
                return true
            }
            // Success with a null or empty voiceCards list gives false.
            val notEmpty = !cards.data.voiceCards.isNullOrEmpty()
            TickerMark.exit(16944)
            return notEmpty
        }
    }

    private class DeleteErrorHandler(val list: List<PosListData>) : Action1<Throwable> {
        override fun call(r: Throwable) {
            TickerMark.enter(16754)
            handleError(r)
            TickerMark.exit(16754)
        }

        fun handleError(r: Throwable) {
            TickerMark.enter(16756)
            Log.e("VoiceCardViewModel", "update voice card pos error.${ListFormatter.format(list)}", r)
            TickerMark.exit(16756)
        }
    }

    /**
     * Clears the held list after the base class's cleanup.
     */
    override fun onCleared() {
        TickerMark.enter(17103)
        super.onCleared()
        reset()
        TickerMark.exit(17103)
    }

}
