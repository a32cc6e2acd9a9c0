/*
 * Drives the video, voice and message dating screens by turning the video date on or off through
 * VideoAppointmentApi, loading candidate users and carousel text through ChatUpVoiceService, and
 * uploading the chosen users. Results are posted to StateLiveData fields that the UI observes. The
 * two selection lists are plain ArrayLists, rebuilt whenever a load returns data and flipped one
 * user at a time by the change methods. A load with isRefresh set then calls
 * refreshAppointmentState. Sending messages first fetches a token from NetMobSecComponent and
 * passes this view model to a sender subscriber.
 */
package com.galleza.soulmatch.viewmodel

import android.app.Activity
import com.galleza.soulmatch.MessageDateDialog
import com.galleza.soulmatch.base.BaseViewModel
import com.galleza.soulmatch.http.ApiUserAppointmentUploadParam
import com.galleza.soulmatch.http.DateType
import com.galleza.soulmatch.http.ExtendUserBean
import com.galleza.soulmatch.http.UserAppointState
import com.galleza.soulmatch.link.model.ApiVideoAppointmentApplyParam
import com.galleza.soulmatch.link.viewmodel.VideoDateMainPageViewModel
import com.galleza.windmoon.ChatUpVoiceService
import com.galleza.windmoon.NetMobSecComponent
import com.galleza.windmoon.StateLiveData
import com.galleza.windmoon.VideoAppointmentApi
import com.galleza.windmoon.GlobalContext
import com.galleza.windmoon.buildLogMessage
import com.galleza.windmoon.launchRequest
import com.galleza.windmoon.logI
import com.galleza.windmoon.showToast
import com.quavatro.ingkee.common.plugin.model.UserModel
import com.quavatro.ingkee.mechanism.network.Network

class DateUtilViewModel : BaseViewModel() {

    /**
     * Blocks overlapping toggleDate calls. It is set before the request starts and reset to false
     * only by the last callback given to launchRequest, so a second tap is ignored until the first
     * request has finished.
     */
    private var datingReq = false

    var isBoy = false

    /**
     * Holds a pair of date status and hint text. It starts as UN_START with a fixed hint and is
     * replaced by the server's status and hint on every successful status or toggle call.
     */
    val videoDateState =
        StateLiveData(VideoDateMainPageViewModel.VideoDateStatus.UN_START to "开始约会")
    val voiceDateUsersLiveData =
        StateLiveData<List<UserModel>>()
    val voiceDataExUsersLiveData =
        StateLiveData<List<ExtendUserBean>>()
    /**
     * Plain list, not LiveData, so adding or removing users here does not notify observers.
     */
    val voiceDateSelectUserList = ArrayList<UserModel>()
    val voiceDateCarouselInfo = StateLiveData<List<String>>()
    val messageDateUsersLiveData =
        StateLiveData<List<UserModel>>()
    val messageDataExUsersLiveData =
        StateLiveData<List<ExtendUserBean>>()
    val messageDateSelectUserList = ArrayList<UserModel>()
    val messageDateCarouselInfo = StateLiveData<List<String>>()
    val appointmentState = StateLiveData<UserAppointState>()

    fun getDateStatus() {
        // For boys the status is never queried, so videoDateState keeps its previous value.
        if (isBoy) return
        launchRequest(
            VideoAppointmentApi::class.java,
            { checkStatus() },
            { result ->
                result.data?.let { data ->
                    videoDateState.postValue(VideoDateMainPageViewModel.VideoDateStatus.from(data.status) to data.hint)
                }
            },
            onError = { }
        )
    }

    fun toggleDate(fail: ((Int, String?) -> Unit)) {
        logI(buildLogMessage("videoDate toggleDate datingReq: $datingReq, dateStatus: ${videoDateState.value}"))
        if (datingReq) return
        datingReq = true
        launchRequest(
            VideoAppointmentApi::class.java,
            {
                // Sends 0 when the current status is DATING and 1 in every other case, null
                // included. For example, DATING sends 0 and UN_START sends 1.
                applyAppointment(
                    ApiVideoAppointmentApplyParam(
                        if (videoDateState.value?.first == VideoDateMainPageViewModel.VideoDateStatus.DATING)
                            0 else 1
                    )
                )
            },
            { result ->
                result.data?.let { data ->
                    videoDateState.postValue(VideoDateMainPageViewModel.VideoDateStatus.from(data.status) to data.hint)
                }
            },
            { result -> fail(result.errorCode, result.errorMsg) },
            { datingReq = false }
        )
    }

    // 选择某个人语音约会
    fun changeVoiceDateSelectUserList(user: UserModel) {
        // Toggles by equals. A user that is already present is removed, otherwise it is appended,
        // so calling twice with an equal user restores the list.
        if (voiceDateSelectUserList.contains(user)) voiceDateSelectUserList.remove(user)
        else voiceDateSelectUserList.add(user)
    }

    // 选择某个消息约会
    fun changeMessageDateSelectUserList(user: UserModel) {
        if (messageDateSelectUserList.contains(user)) messageDateSelectUserList.remove(user)
        else messageDateSelectUserList.add(user)
    }

    fun loadVoiceDateUsers(isRefresh: Boolean = false) {
        launchRequest(
            ChatUpVoiceService::class.java,
            { loadVoiceDateUsers(this, isRefresh) },
            { result ->
                result.data?.let { data ->
                    val userList = data.userList.filter { user -> user.id != 0 }
                    // A null extended list is treated as empty, so the unlocked-user step below
                    // adds nothing.
                    val extendUserList = data.extendUserList ?: emptyList()
                    // Rebuilds the selection so that everyone starts selected: every regular user
                    // with a non-zero id, then the user of every unlocked extended entry. Extended
                    // users here are not filtered by id.
                    voiceDateSelectUserList
                        .also { list -> list.clear() }
                        .also { list -> list.addAll(userList) }
                        .addAll(extendUserList.filter { exUser -> exUser.isUnlock }
                            .map { user -> user.user })
                    // Observers get the filtered regular list, not the selection.
                    voiceDateUsersLiveData.postValue(userList)
                    voiceDataExUsersLiveData.postValue(extendUserList)
                }
                // Runs whether or not the response carried data.
                if (isRefresh) {
                    refreshAppointmentState()
                }
            },
            {
                // On failure the selection and both posted lists are emptied, so the screen shows
                // no users instead of stale ones.
                voiceDateSelectUserList.clear()
                voiceDateUsersLiveData.postValue(emptyList())
                voiceDataExUsersLiveData.postValue(emptyList())
            }
        )
    }

    fun loadMessageDateUsers(isRefresh: Boolean = false) {
        launchRequest(
            ChatUpVoiceService::class.java,
            { loadMessageDateUsers(this, isRefresh) },
            { result ->
                result.data?.let { data ->
                    val userList = data.userList.filter { user -> user.id != 0 }
                    val extendUserList = data.extendUserList ?: emptyList()
                    // Same rebuild as the voice list, except that unlocked extended users whose id
                    // is 0 are also dropped.
                    messageDateSelectUserList
                        .also { list -> list.clear() }
                        .also { list -> list.addAll(userList) }
                        .addAll(
                            extendUserList.filter { exUser -> exUser.isUnlock }
                                .map { user -> user.user }
                                .filter { user -> user.id != 0 }
                        )
                    messageDateUsersLiveData.postValue(userList)
                    messageDataExUsersLiveData.postValue(extendUserList)
                }
                if (isRefresh) {
                    refreshAppointmentState()
                }
            },
            {
                messageDateSelectUserList.clear()
                messageDateUsersLiveData.postValue(emptyList())
                messageDataExUsersLiveData.postValue(emptyList())
            }
        )
    }

    fun refreshAppointmentState() {
        launchRequest(
            ChatUpVoiceService::class.java,
            { refreshAppointmentState(this) },
            {
                it.data?.let { data ->
                    appointmentState.postValue(data)
                }
            },
            {
                // Failure posts an all-zero UserAppointState, so observers still receive a value.
                appointmentState.postValue(UserAppointState(0, 0, 0, 0))
            }
        )
    }

    /**
     * Posts null when the response has no data, because the success callback forwards
     * result.data?.carouselInfo as it is.
     */
    fun loadVoiceDateCarouselInfo() {
        launchRequest(
            ChatUpVoiceService::class.java,
            { loadVoiceDateCarouselInfo(this) },
            { result ->
                voiceDateCarouselInfo.postValue(result.data?.carouselInfo)
            }
        )
    }

    fun loadMessageDateCarouselInfo() {
        launchRequest(
            ChatUpVoiceService::class.java,
            { loadMessageDateCarouselInfo(this) },
            { result ->
                messageDateCarouselInfo.postValue(result.data?.carouselInfo)
            }
        )
    }

    fun sendVoiceMsgToUsers(handle: ((Int, String?) -> Unit)) {
        // The voice send checks connectivity before asking for a token. The message send below has
        // no such check.
        val netConnected = Network.isNetworkAvailable(GlobalContext.getContext())
        if (!netConnected) {
            showToast("当前网络不可用，请检查网络设置")
            return
        }
        val observable = NetMobSecComponent.getToken()
        // VoiceDateSender gets this view model and handle, which is called with an Int code and an
        // optional message.
        observable.subscribe(VoiceDateSender(this, handleMessage = handle))
    }

    fun sendDateMsgToUsers(activity: Activity, dialog: MessageDateDialog, dateText: String) {
        NetMobSecComponent.getToken()
            .subscribe(MessageDateSender(this, dateText, activity, dialog))
    }

    /**
     * Builds the upload body here from the VOICE date type and the users' ids. The success
     * callback is empty and no error callback is given.
     */
    fun uploadVoiceDateInfo(users: List<UserModel>) {
        launchRequest(ChatUpVoiceService::class.java, {
            uploadAppointment(ApiUserAppointmentUploadParam(DateType.VOICE.value, users.map {
                it.id
            }))
        }, { })
    }

    /**
     * Unlike the voice upload, building the request from the users is left to the service's
     * uploadMessageDateInfo.
     */
    fun uploadMessageDateInfo(users: List<UserModel>) {
        launchRequest(ChatUpVoiceService::class.java, { uploadMessageDateInfo(this, users) }, { })
    }
}
