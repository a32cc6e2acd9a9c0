/*
 * Runs a red-packet rain feature for a one-to-one video link. It fetches a rain config and walks
 * that config's list of rain items with a cursor to work out countdowns. Requests go through
 * launchRequestActionWithCatchedCrash against RedPacketRainService. Config and earn results are
 * posted to LiveData for observers, while click and report results are only toasted or logged.
 * Callers load the config first, read times for the current item, then call promoteRainIndex to
 * move on.
 */
package com.galleza.soulmatch.link.viewmodel

import com.galleza.soulmatch.base.BaseViewModel
import com.galleza.soulmatch.link.service.ApiRainClickParams
import com.galleza.soulmatch.link.service.RainEarnBean
import com.galleza.soulmatch.link.service.RainItemBean
import com.galleza.soulmatch.link.service.RedPacketRainConfigBean
import com.galleza.windmoon.AppLiveData
import com.galleza.windmoon.RedPacketRainService
import com.galleza.windmoon.RequestFactory
import com.galleza.windmoon.debug
import com.galleza.windmoon.errorLine
import com.galleza.windmoon.launchRequestActionWithCatchedCrash
import com.galleza.windmoon.postToast
import com.tencent.bugly.crashreport.CrashReport

class VideoLinkOne2OneViewModel : BaseViewModel() {

    /**
     * Set only from a successful config response with errorCode 0 and non-null data. The cursor
     * and timing methods all read rainList from it.
     */
    var rainConfigBean: RedPacketRainConfigBean? = null

    /**
     * Cursor into rainList. It is only ever incremented here, so loading a new config keeps the
     * old position.
     */
    private var currentRainIndex: Int = 0

    val rainConfigBeanLiveData = AppLiveData<RedPacketRainConfigBean>()
    val rainEarnLiveData = AppLiveData<RainEarnBean>()

    fun getRedPacketRainConfig(liveId: String, uid: Int) {
        launchRequestActionWithCatchedCrash(RedPacketRainService::class.java, requestAction = {
            getRedPacketRainConfig(liveId, uid.toString())
        },
            onRequestSuccess = { response ->
                if (response != null && response.errorCode == 0 && response.data != null) {
                    // Cached before posting so that observers reacting to the LiveData can already
                    // query the timing methods.
                    rainConfigBean = response.data
                    rainConfigBeanLiveData.postValue(response.data)
                }
            }, onRequestFailure = { response ->
                errorLine("getRedPacketRainConfig failure, code = ${response?.errorCode}, msg = ${response?.errorMsg}")
                CrashReport.postCatchedException(Exception("获取红包雨配置失败，code = ${response?.errorCode}, msg = ${response?.errorMsg}"))
            }, factoryClass = RequestFactory::class.java)
    }

    fun getRedPacketRainEarn(liveId: String, uid: Int, rainId: Long) {
        launchRequestActionWithCatchedCrash(RedPacketRainService::class.java, requestAction = {
            getRedPacketRainEarn( liveId, uid.toString(), rainId)
        },
            onRequestSuccess = { response ->
                if (response != null && response.errorCode == 0 && response.data != null) {
                    rainEarnLiveData.postValue(response.data)
                }
            }, onRequestFailure = { }, factoryClass = RequestFactory::class.java)
    }

    fun redPacketClick(liveId: Long, uid: Int, rainId: Long) {
        val params = ApiRainClickParams(liveId, rainId)
        launchRequestActionWithCatchedCrash(RedPacketRainService::class.java, requestAction = {
            redPacketClick(params)
        },
            onRequestSuccess = { response ->
                if (response != null && response.errorCode == 0) {
                    // A toast is shown only when the click succeeds and the server sends a
                    // non-blank message.
                    if (!response.errorMsg.isNullOrBlank()) {
                        response.errorMsg.postToast()
                    }
                }
            },
            onRequestFailure = { }, factoryClass = RequestFactory::class.java)
    }

    fun redPacketRainReport(liveId: Long, uid: Int, rainId: Int, type: Int) {
        launchRequestActionWithCatchedCrash(RedPacketRainService::class.java, requestAction = {
            redPacketRainReport(liveId, uid, rainId, type)
        },
            onRequestSuccess = { response ->
                if (response != null && response.errorCode == 0) {
                    debug("Redpacket rain report success, liveId = $liveId, uid = $uid, rainId = $rainId")
                }
            },
            onRequestFailure = { response ->
               debug("红包雨埋点上报出错，code = ${response?.errorCode ?: -1}, msg = ${response?.errorMsg ?: "null msg"}")
            }, factoryClass = RequestFactory::class.java)
    }

    fun getCurrentRainItem(): RainItemBean? {
        rainConfigBean?.run {
            // Returns null once the cursor passes the end of the list. For example, cursor 3 with
            // 3 items gives null.
            return if (currentRainIndex < rainList.size) {
                rainConfigBean!!.rainList[currentRainIndex]
            } else {
                null
            }
        }
        return null
    }

    fun getRainTaskStartTime(currentTime: Int): Int {
        val taskTime = getRainTaskTime(true)
        // Example: a start of 120 at currentTime 100 gives 20. A start of 100 or less gives -1, as
        // does the 0 returned when the items are used up.
        return if (taskTime > currentTime) taskTime - currentTime else -1
    }

    fun promoteRainIndex() {
        currentRainIndex++
    }

    fun getRainTaskNextTime(currentTime: Int): Int {
        // Uses the start countdown, so after promoteRainIndex it measures time to the start of the
        // following item.
        return getRainTaskStartTime(currentTime)
    }

    fun hasNext(): Boolean {
        // Both lines use !!, so this needs the config to be loaded already.
        debug("currentRainIndex = $currentRainIndex, size = ${rainConfigBean!!.rainList.size}")
        return currentRainIndex < rainConfigBean!!.rainList.size
    }

    fun getRainTaskEndTime(currentTime: Int): Int {
        val taskTime = getRainTaskTime(false)
        // Example: an end of 150 at currentTime 130 gives 20. An end already reached gives -1.
        return if (taskTime > currentTime) taskTime - currentTime else -1
    }

    // -1 without a config, 0 once all rain items are used up
    private fun getRainTaskTime(isStart: Boolean): Int {
        rainConfigBean?.run {
            val rainItemBean = if (currentRainIndex < rainList.size) {
                rainConfigBean!!.rainList[currentRainIndex]
            } else {
                null
            }
            // The ?: 0 fallbacks cover the case where the cursor is past the list and rainItemBean
            // is null.
            return if (isStart) rainItemBean?.start ?: 0 else rainItemBean?.end ?: 0
        }
        return -1
    }
}
