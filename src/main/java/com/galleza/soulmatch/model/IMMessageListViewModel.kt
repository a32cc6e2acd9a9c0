/*
 * Receives pushed IM messages through a PortReceiver that is created in init and disposed in
 * onCleared, and turns some of them into LiveData events. onMessageArrival drops any message whose
 * live id differs from getLive. It then looks up a handler by event name in handleMap and launches
 * it on the main dispatcher in the view model scope. The only registered handler, for event "s.m",
 * parses guardian purchase and mystery box payloads into UserModel objects. It posts them to
 * userGuardMsgLiveData or userBoxMsgLiveData.
 */
package com.galleza.soulmatch.model

import com.galleza.soulmatch.base.BaseViewModel
import com.galleza.windmoon.LogFormatter
import com.galleza.windmoon.Logger
import com.galleza.windmoon.MessageLiveData
import com.galleza.windmoon.SurfaceConfig
import com.galleza.windmoon.PortReceiver
import com.galleza.windmoon.Trace
import com.galleza.windmoon.UserBoxMsg
import com.galleza.windmoon.UserGuardMsg
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.ViewModelScopes
import com.quavatro.ingkee.common.plugin.model.UserModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class IMMessageListViewModel : BaseViewModel(), SurfaceConfig.ConfigType {

    // Message handlers keyed by event name
    var handleMap: Map<String, (String, JSONObject) -> Unit>
    /**
     * Bound to this view model in init and disposed in onCleared, so no messages are handled after
     * the view model is cleared.
     */
    private val portReceiver: PortReceiver

    val userGuardMsgLiveData = MessageLiveData<UserGuardMsg>()
    val userBoxMsgLiveData = MessageLiveData<UserBoxMsg>()


    init {
        Trace.enter(23878)
        handleMap = mapOf(
            "s.m" to ::onSMMessage
        )
        portReceiver = PortReceiver(this)
        portReceiver.observe()
        Trace.exit(23878)
    }

    override fun onCleared() {
        Trace.enter(23862)
        super.onCleared()
        portReceiver.dispose()
        Trace.exit(23862)
    }

    /**
     * onMessageArrival compares each message's live id with this value, so only messages whose
     * live id is "0" are handled.
     */
    override fun getLive(): String {
        return "0"
    }

    override fun onMessageArrival(live: String, event: String, type: String, message: JSONObject) {
        Trace.enter(23864)
        if (live != getLive()) {
            Logger.errorLine(LogFormatter.formatLogMessage("IMMessageListViewModel liveId not match"))
            Trace.exit(23864)
            return
        }

        // Events with no entry in handleMap are ignored without logging. A matched handler runs
        // later on the main thread, so this method returns before the handler executes.
        val func = handleMap[event]
        func?.run {
            ViewModelScopes.getViewModelScope(this@IMMessageListViewModel)
                .launch(Dispatchers.Main) {
                    invoke(type, message)
                }
            Trace.exit(23864)
            return
        }
        Trace.exit(23864)
    }

    private fun onSMMessage(action: String, data: JSONObject) {
        Trace.enter(23870)
        Logger.debug("message = $data")
        when (action) {
            "user.guardianbuysucc" -> data.run {
                // A missing uid reads as 0 and skips the event. A missing gender falls back to -1
                // and a missing effect to 0.
                val uid = optInt("uid", 0)
                val portrait = optString("portrait", "")
                val gender = optInt("gender", -1)
                val effectId = optInt("effect", 0)
                if (uid > 0) {
                    val userModel = UserModel()
                    userModel.id = uid
                    userModel.portrait = portrait
                    userModel.gender = gender
                    onUserGuardMsg(userModel, effectId)
                }
            }
            "user.openmysteryboxsucc" -> data.run {
                val uid = optInt("uid", 0)
                val peerId = optInt("peer_id", 0)
                val picArray = optJSONArray("pictures")
                val effectId = optInt("effect", 0)
                // Only boxes opened by the current user are posted, and the model carries the
                // peer's id. For example, if uid 5 is the logged-in user and peer_id is 9, the
                // posted model has id 9.
                if (uid > 0 && uid == UserManager.getInstance().getUid() &&
                    peerId > 0
                ) {
                    val userModel = UserModel()
                    userModel.id = peerId
                    val params = HashMap<String, Any>()
                    // Without a pictures array, params stays empty. Missing or null entries become
                    // empty strings, so the list keeps the array's length and order.
                    if (picArray != null) {
                        val picSize = picArray.length()
                        val imageList = ArrayList<String>()
                        for (i in 0 until picSize) {
                            val url = picArray.optString(i, "")
                            imageList.add(url)
                        }
                        params["pictures"] = imageList
                    }
                    onUserBoxMsg(userModel, effectId, params)
                }
            }
        }
        Trace.exit(23870)
    }

    private fun onUserGuardMsg(peerUserModel: UserModel, effect: Int) {
        Trace.enter(23873)
        userGuardMsgLiveData.postValue(UserGuardMsg(peerUserModel, effect))
        Trace.exit(23873)
    }

    private fun onUserBoxMsg(peerUserModel: UserModel, effect: Int, params: Map<String, Any>) {
        Trace.enter(23876)
        userBoxMsgLiveData.postValue(UserBoxMsg(peerUserModel, effect, params))
        Trace.exit(23876)
    }


}
