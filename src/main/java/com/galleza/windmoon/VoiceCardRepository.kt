/*
 * Voice card requests built on HttpWorkerWrapper, which Java sees as static methods of
 * VoiceCardRepository. The reads subscribe at once and write the response data into a LiveData
 * that is returned to the caller. The writes return their Observable without subscribing.
 * otherDeskModel forwards four of them through an object.
 */
@file:JvmName("VoiceCardRepository")

package com.galleza.windmoon

import androidx.lifecycle.LiveData
import com.galleza.soulmatch.bean.VoiceCardRelationWapper
import com.galleza.soulmatch.bean.VoiceDataBean
import com.galleza.soulmatch.http.PosListData
import com.galleza.soulmatch.http.VoiceCardListDeleteParam
import com.galleza.soulmatch.http.VoiceCardListParam
import com.galleza.soulmatch.http.VoiceCardListUpdatePosParam
import com.galleza.soulmatch.http.VoiceCardRecommendParam
import com.galleza.soulmatch.http.VoiceCardRelationListParam
import com.quavatro.ingkee.common.plugin.model.BaseModel
import com.quavatro.ingkee.network.http.DefaultSubscriber
import rx.Observable

/**
 * 获取制定用户声音卡片列表数据
 */
fun getVoiceCards(userId: Int): ResultLiveData<VoiceDataBean> {
    log("获取声音卡片列表 userId = $userId")
    // Only user_id is set on the request. getOwnVoiceCards reaches this path with the current uid.
    val voiceCardList = VoiceCardListParam().apply {
        user_id = userId
    }

    val voiceCardListCommitResponse =
        HttpResult(VoiceDataBean::class.java)
    val result = ResultLiveData<VoiceDataBean>()

    HttpWorkerWrapper.sendListRequest(
            voiceCardList,
            voiceCardListCommitResponse,
            null,
            0.toByte()
        )
        .doOnNext {
            // On error, DefaultSubscriber receives the failure with this userId in its message,
            // and nothing is written to the LiveData here.
            result.value = it.data
        }
        .subscribe(DefaultSubscriber("VoiceCard get error $userId"))
    return result
}

/**
 * 获取自己的声音卡片列表数据
 */
fun getOwnVoiceCards(): ResultLiveData<VoiceDataBean> {
    log("获取自己声音卡片列表")
    return getVoiceCards(
        UserManager.getInstance().uid
    )
}

/**
 * 调整声音卡片的位置
 */
fun updateCardPositions(posList: List<PosListData>): Observable<HttpResult<BaseModel>> {
    log("调整声音卡片位置")

    // pos_infos takes the list as given; nothing here checks its order or contents.
    val updatePosParam = VoiceCardListUpdatePosParam().apply {
        pos_infos = posList
    }

    // The Observable is returned unsubscribed, so the caller attaches its own handling of the
    // BaseModel result.
    return HttpWorkerWrapper.post(
            updatePosParam,
            HttpResult(BaseModel::class.java),
            null,
            0.toByte()
        )
}

/**
 * 删除声音卡片
 */
fun deleteCards(deleteList: List<Int>): Observable<HttpResult<BaseModel>> {
    log("调整声音卡片位置")

    val voiceCardListDel = VoiceCardListDeleteParam().apply {
        ids = deleteList
    }

    return HttpWorkerWrapper.post(
            voiceCardListDel,
            HttpResult(BaseModel::class.java),
            null,
            0.toByte()
        )
}

/**
 * 推荐声音卡片
 */
fun recommendCard(recommendCardId: Int): Observable<HttpResult<BaseModel>> {
    log("设为推荐声音")
    val voiceCardRecommendParam = VoiceCardRecommendParam().apply {
        card_id = recommendCardId
    }

    // This call is sent through sendListRequest like getVoiceCards, while the other two writes use
    // post.
    return HttpWorkerWrapper.sendListRequest(
        voiceCardRecommendParam,
        HttpResult(BaseModel::class.java),
        null,
        0.toByte()
    )
}

/**
 * 获取声卡关联列表
 */
fun getRelationList(
    cardId: Int,
    authorUid: Int,
    start: Int = 0,
    count: Int = 50
): LiveData<VoiceCardRelationWapper> {
    log("get voicecard relation list cardId: $cardId userId: $authorUid")
    // Callers that omit start and count send 0 and 50.
    val param = VoiceCardRelationListParam().apply {
        card_id = cardId
        author_uid = authorUid
        this.start = start
        this.count = count
    }

    // It is built as a ResultLiveData but returned as a plain LiveData, whose setValue is
    // protected, so callers can only observe it.
    val result = ResultLiveData<VoiceCardRelationWapper>()
    val response = HttpResult(VoiceCardRelationWapper::class.java)

    HttpWorkerWrapper.post(
            param,
            response,
            null,
            0.toByte()
        )
        .doOnNext {
            result.value = it.data
        }
        .subscribe(DefaultSubscriber("get voicecard relation list fail"))

    return result
}

/** The requests above under the name the voice card view model calls them by. */
object otherDeskModel {
    /**
     * The fully qualified names are required, because an unqualified call here would resolve to
     * this member and recurse without end.
     */
    fun getOwnVoiceCards() = com.galleza.windmoon.getOwnVoiceCards()

    fun updateCardPositions(posList: List<PosListData>) = com.galleza.windmoon.updateCardPositions(posList)

    fun deleteCards(deleteList: List<Int>) = com.galleza.windmoon.deleteCards(deleteList)

    fun recommendCard(id: Int) = com.galleza.windmoon.recommendCard(id)
}
