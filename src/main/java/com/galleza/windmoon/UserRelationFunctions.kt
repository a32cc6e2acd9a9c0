/*
 * Top-level helpers for likes, cards, follows and new-fan counts. Each helper builds a request
 * param, sends it through NetBooster and returns a new ValueLiveData that holds no value until a
 * reply reaches doOnNext. When a request fails, the stream ends in a DefaultSubscriber with a log
 * label, and the returned LiveData gets no value. The file-level newFansCount holds the unread fan
 * count for every caller: getNewFansCount sets it from the server and clearFansUnread resets it to
 * 0.
 */
@file:JvmName("UserRelationFunctions")

package com.galleza.windmoon

import androidx.lifecycle.LiveData
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.CardBean
import com.galleza.soulmatch.bean.GetCard
import com.galleza.soulmatch.bean.LikedData
import com.galleza.soulmatch.bean.NewFansNumBean
import com.galleza.soulmatch.http.ApiUserRelationNewFansnum
import com.galleza.soulmatch.http.ApiUserRelationResetNewfansnum
import com.galleza.soulmatch.http.CardLikedParam
import com.galleza.soulmatch.http.CleanLikedUnreadParam
import com.galleza.soulmatch.http.FollowParam
import com.galleza.soulmatch.http.GetCardParam
import com.galleza.soulmatch.http.UnfollowParam
import com.quavatro.ingkee.common.plugin.model.BaseModel
import com.quavatro.ingkee.network.http.DefaultSubscriber

/**
 * A single holder for the whole process, so every observer of getNewFansCountData sees the same
 * count.
 */
private val newFansCount = ValueLiveData<Int>()

fun getFirstLikes(count: Int = 20) : LiveData<LikedData> {
    ActionLog.d("get frist likeList")
    // Same as getLikes, starting from offset 0.
    return getLikes(0, count)
}

fun getLikes(start: Int, count: Int = 20): LiveData<LikedData> {
    ActionLog.d("get likeList")
    val param = CardLikedParam()
    param.uid = UserManager.ins().uid
    param.start = start
    param.count = count
    val model = UserModelNull<LikedData>(LikedData::class.java)
    val result = ValueLiveData<LikedData>()
    NetBooster.sendListRequest(param, model, null, 0.toByte())
        .doOnNext {
            // This uses setValue rather than postValue, so LiveData requires the callback to run
            // on the main thread.
            result.value = it.data
        }
            .subscribe(DefaultSubscriber("get likelist fail"))
    return result
}

fun getCard(cardId: Int): ValueLiveData<CardBean> {
    ActionLog.d("get card:$cardId")
    val param = GetCardParam()
    param.card_id = cardId
    val model = UserModelNull<GetCard>(GetCard::class.java)
    val result = ValueLiveData<CardBean>()
    NetBooster.sendListRequest(param, model, null, 0.toByte())
        .doOnNext {
            // Unwraps the nested data so callers get the CardBean itself rather than the GetCard
            // wrapper.
            result.postValue(it.data.data)
        }
            .subscribe(DefaultSubscriber("get card bean error.$cardId"))
    return result
}

fun cleanLikedUnread() {
    ActionLog.d("clean liked unread")
    val param = CleanLikedUnreadParam()
    param.uid = UserManager.ins().uid
    // The reply is ignored and nothing is returned to the caller.
    NetBooster.sendListRequest(param, UserModelNull<BaseModel>(BaseModel::class.java), null, 0.toByte())
            .subscribe(DefaultSubscriber("clean liked unread fail"))
}

fun follow(id: Int): ValueLiveData<Boolean> {
    val result = ValueLiveData<Boolean>()

    val param = FollowParam()
    param.check_id = UserManager.ins().uid
    param.id = id
    NetBooster.sendListRequest(param, UserModelNull<BaseModel>(BaseModel::class.java), null, 0.toByte())
            .doOnNext {
                // The server's success flag is posted first. When it is false, the server message
                // is shown as a toast, or the net_tips string when that message is null or blank.
                result.postValue(it.success)
                if (!it.success) {
                    val message = it.message
                    val errorMsg = if (message.isNullOrBlank()) AppContext.getInstance().getString(R.string.net_tips) else it.message
                    ToastUtil.postToast(errorMsg)
                }
            }
            .subscribe(DefaultSubscriber("follow user error.$id"))
    return result
}

fun unfollow(id: Int): ValueLiveData<Boolean> {
    val result = ValueLiveData<Boolean>()

    val param = UnfollowParam()
    param.check_id = UserManager.ins().uid
    // Builds the same param as follow: check_id is the current user and id is the target user.
    param.id = id
    NetBooster.sendListRequest(param, UserModelNull<BaseModel>(BaseModel::class.java), null, 0.toByte())
            .doOnNext {
                result.postValue(it.success)
                if (!it.success) {
                    val message = it.message
                    val errorMsg = if (message.isNullOrBlank()) AppContext.getInstance().getString(R.string.net_tips) else it.message
                    ToastUtil.postToast(errorMsg)
                }
            }
            .subscribe(DefaultSubscriber("unfollow user error.$id"))
    return result
}

/**
 * Returns the shared holder itself, so callers can observe it or post to it.
 */
fun getNewFansCountData() = newFansCount

fun clearFansUnread(): LiveData<ApiRspModel<Any>> {
    ActionLog.d(LogFormatter.formatLogMessage("clearFansUnread"))
    val param = ApiUserRelationResetNewfansnum()
    val resetNewFansBeanBaseModel = ApiRspModel<Any>(Any::class.java)
    val result = ValueLiveData<ApiRspModel<Any>>()

    NetBooster.sendRequest(param, resetNewFansBeanBaseModel, null, 0.toByte())
            .doOnNext {
                result.value = it
                // Any reply that reaches doOnNext sets the shared count to 0, without checking a
                // success flag.
                getNewFansCountData().postValue(0)
            }
            .subscribe(DefaultSubscriber("clearFansUnread fail"))
    return result
}

fun getNewFansCount(): LiveData<ApiRspModel<NewFansNumBean>> {
    ActionLog.d(LogFormatter.formatLogMessage("getNewFansCount"))
    val param = ApiUserRelationNewFansnum()
    val model = ApiRspModel<NewFansNumBean>(NewFansNumBean::class.java)
    val result = ValueLiveData<ApiRspModel<NewFansNumBean>>()

    NetBooster.sendRequest(param, model, null, 0.toByte())
            .doOnNext {
                result.value = it
                // Reads model.data, the object passed to sendRequest, rather than the emitted
                // reply, and posts 0 when data is null.
                getNewFansCountData().postValue(model.data?.count ?: 0)
            }
            .subscribe(DefaultSubscriber("getNewFansCount fail"))
    return result
}
