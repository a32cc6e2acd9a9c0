/*
 * Sends the call signalling requests (start, respond, stop, hang up and the wait-status check) and
 * exposes each server reply as LiveData. Each method builds a request param, hands it to
 * RequestSender and returns a new ResultLiveData at once. That LiveData is filled later from
 * doOnNext when a response arrives, while DefaultSubscriber receives errors, so a failed request
 * leaves it without a value. startCall first waits for a token from NetMobSecTokenUtil before it
 * builds anything. startCall and respondCall also tell MatchManager whether the link succeeded and
 * report tracking events, each mapping the incoming type to its own tracking code.
 */
package com.galleza.windmoon

import androidx.lifecycle.LiveData
import com.galleza.soulmatch.link.model.ApiCallingCall
import com.galleza.soulmatch.link.model.ApiCallingCheckWaitStatus
import com.galleza.soulmatch.link.model.ApiCallingHangup
import com.galleza.soulmatch.link.model.ApiCallingRespCall
import com.galleza.soulmatch.link.model.ApiCallingStopCall
import com.galleza.soulmatch.link.model.ApiVideoSpeedCalling
import com.galleza.soulmatch.link.model.ApiVoiceSpeedCalling
import com.galleza.soulmatch.link.model.BaseFailMsgBean
import com.galleza.soulmatch.link.model.CallingCheckWaitStatusBean
import com.galleza.soulmatch.link.track.LinkRequestTrack
import com.galleza.soulmatch.link.track.LinkResponseTrack
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.quavatro.ingkee.network.http.param.ParamEntity
import rx.functions.Action1

/**
 * Keeps no state between calls: every method creates its own LiveData, so two calls never share a
 * result holder.
 */
object LinkCallApi {
    /**
     * 发起请求
     * @param targetUid 被拨打者
     * @param callType 拨打方式 2 速配音频 3 速配视频
     */
    @JvmStatic
    fun startCall(targetUid: Int, callType: Int): LiveData<ResponseWrapper<BaseFailMsgBean>> {
        Trace.enter(15188)
        AppLog.debug(LogFormatter.formatLogMessage("apiCallingCall targetId: $targetUid, type=$callType"))
        val liveData = ResultLiveData<ResponseWrapper<BaseFailMsgBean>>()
        // The request is built and sent only inside this token callback, so the LiveData can be
        // returned before any request exists; if fetchToken never emits, nothing is sent and the
        // LiveData stays empty.
        NetMobSecTokenUtil.fetchToken().subscribe(object : Action1<String?> {
            override fun call(o: String?) {
                Trace.enter(15091)
                onToken(o)
                Trace.exit(15091)
            }

            fun onToken(token: String?) {
                Trace.enter(15093)
                // Type 2 sends target and call_type, type 3 sends only the target, and every other
                // type also sends the token.
                val param: ParamEntity = when (callType) {
                    2 -> ApiVoiceSpeedCalling().apply {
                        target_uid = targetUid
                        call_type = callType
                    }
                    3 -> ApiVideoSpeedCalling().apply {
                        target_uid = targetUid
                    }
                    else -> ApiCallingCall().apply {
                        target_uid = targetUid
                        call_type = callType
                        // The token is used only in this branch; a null token throws
                        // NullPointerException inside the callback, and no request goes out.
                        yd_token = token!!
                    }
                }
                // 埋点上报用的拨打类型
                val finalType = when (callType) {
                    // Maps the request type to the tracking type: 2 gives 3, 3 gives 4, 0 gives 2,
                    // and any other value, such as 1, gives 5.
                    2 -> 3
                    3 -> 4
                    0 -> 2
                    else -> 5
                }
                val drag = ResponseWrapper(BaseFailMsgBean::class.java)
                // doOnNext runs only for a delivered response; on an error DefaultSubscriber takes
                // it, so the LiveData is not set and nothing is tracked.
                RequestSender.sendRequest(param, drag, null, 0.toByte())
                        .doOnNext(object : Action1<ResponseWrapper<BaseFailMsgBean>> {
                            override fun call(o: ResponseWrapper<BaseFailMsgBean>) {
                                Trace.enter(15284)
                                onResult(o)
                                Trace.exit(15284)
                            }

                            fun onResult(it: ResponseWrapper<BaseFailMsgBean>) {
                                Trace.enter(15287)
                                // A response without data makes this null == 0, which is false, so
                                // it counts as a failure.
                                val success = it.data?.success == 0
                                // MatchManager hears the outcome before LiveData observers are
                                // notified.
                                MatchManager.noticeLinkResult(success)
                                liveData.value = it
                                val resultCode = it.resultCode
                                // Tracking waits for the reply so it can carry the server result
                                // code, unlike respondCall, which reports before any reply.
                                TrackReporter.report(LinkRequestTrack(uid = targetUid, result = resultCode, type = finalType))
                                Trace.exit(15287)
                            }
                        })
                        .subscribe(DefaultSubscriber("apiCallingCall targetId: $targetUid fail"))
                Trace.exit(15093)
            }
        })
        Trace.exit(15188)
        return liveData
    }

    /**
     * Answers an incoming call with respCode; the responder is always the logged-in user from
     * UserManager, not a parameter.
     */
    @JvmStatic
    fun respondCall(respCode: Int, type: Int): LiveData<ResponseWrapper<BaseFailMsgBean>> {
        Trace.enter(15194)
        AppLog.debug(LogFormatter.formatLogMessage("apiCallingRespCall respCode: $respCode, type=$type"))
        // Only type 7 sends call_type 1; every other type, including the 0 to 4 values tracked
        // below, sends 0.
        val callType = when (type) {
            7 -> 1
            else -> 0
        }
        val param = ApiCallingRespCall()
        param.resp_uid = UserManager.ins().uid
        param.resp_code = respCode
        param.call_type = callType
        val resp = ResponseWrapper(BaseFailMsgBean::class.java)
        val liveData = ResultLiveData<ResponseWrapper<BaseFailMsgBean>>()
        RequestSender.sendRequest(param, resp, null, 0.toByte())
                .doOnNext(object : Action1<ResponseWrapper<BaseFailMsgBean>> {
                    override fun call(o: ResponseWrapper<BaseFailMsgBean>) {
                        Trace.enter(16176)
                        onResult(o)
                        Trace.exit(16176)
                    }

                    fun onResult(it: ResponseWrapper<BaseFailMsgBean>) {
                        Trace.enter(16179)
                        liveData.setValue(it)
                        // Success needs both respCode 0 and server success 0, so any nonzero
                        // respCode reports failure whatever the server says; here the LiveData is
                        // set before MatchManager is told, the reverse of startCall.
                        val success = respCode == 0 && it.data?.success == 0
                        MatchManager.noticeLinkResult(success)
                        Trace.exit(16179)
                    }
                }).subscribe(DefaultSubscriber("apiCallingRespCall respCode: $respCode fail"))
        // Tracking codes differ from call_type: 0 gives 2, 1 gives 5, 2 gives 3, 3 gives 4, 4
        // gives 6, and anything else gives 1, so type 7 sends call_type 1 and tracks 1.
        val channelType = when (type) {
            0 -> 2
            1 -> 5
            2 -> 3
            3 -> 4
            4 -> 6
            else -> 1
        }
        // Reported right after subscribing, without waiting for the reply, so the event holds the
        // local respCode and is sent even when the request fails.
        TrackReporter.report(LinkResponseTrack(result = respCode, type = channelType))
        Trace.exit(15194)
        return liveData
    }

    /**
     * Sends a stop request for the logged-in user with the same type 7 rule as respondCall; the
     * reply is untyped, and neither MatchManager nor tracking is involved.
     */
    @JvmStatic
    fun stopCall(type: Int): LiveData<ResponseWrapper<Any>> {
        Trace.enter(15197)
        AppLog.debug(LogFormatter.formatLogMessage("apiCallingStopCall:type=$type"))
        val callType = when (type) {
            7 -> 1
            else -> 0
        }
        val param = ApiCallingStopCall()
        param.uid = UserManager.ins().uid
        param.call_type = callType
        val resp = ResponseWrapper(Any::class.java)
        val liveData = ResultLiveData<ResponseWrapper<Any>>()
        // Unlike the other requests here this goes through executeRequest rather than sendRequest;
        // the result still reaches the LiveData only through doOnNext.
        RequestSender.executeRequest(param, resp, null, 0.toByte())
                .doOnNext(object :Action1<ResponseWrapper<Any>>{
                    override fun call(o: ResponseWrapper<Any>) {
                        Trace.enter(15123)
                        onResult(o)
                        Trace.exit(15123)
                    }

                    fun onResult(it: ResponseWrapper<Any>){
                        Trace.enter(15125)
                        liveData.setValue(it)
                        Trace.exit(15125)
                    }

                }).subscribe(DefaultSubscriber("apiCallingStopCall fail"))
        Trace.exit(15197)
        return liveData
    }

    /**
     * Uses the same user id and type 7 rule as stopCall, and sends the given liveId as it is.
     */
    @JvmStatic
    fun hangup(type: Int, liveId: String): LiveData<ResponseWrapper<Any>> {
        Trace.enter(15200)
        AppLog.debug(LogFormatter.formatLogMessage("apiCallingHangup:type=$type"))
        val callType = when (type) {
            7 -> 1
            else -> 0
        }
        val param = ApiCallingHangup()
        param.uid = UserManager.ins().uid
        param.call_type = callType
        param.liveId = liveId
        val resp = ResponseWrapper(Any::class.java)
        val liveData = ResultLiveData<ResponseWrapper<Any>>()
        RequestSender.sendRequest(param, resp, null, 0.toByte())
                .doOnNext(object : Action1<ResponseWrapper<Any>> {
                    override fun call(o: ResponseWrapper<Any>) {
                        Trace.enter(14878)
                        onResult(o)
                        Trace.exit(14878)
                    }

                    fun onResult(it: ResponseWrapper<Any>){
                        Trace.enter(14881)
                        liveData.setValue(it)
                        Trace.exit(14881)
                    }
                }).subscribe(DefaultSubscriber("apiCallingHangup fail"))
        Trace.exit(15200)
        return liveData
    }

    @JvmStatic
    fun checkWaitStatus(targetUid: Int): LiveData<ResponseWrapper<CallingCheckWaitStatusBean>> {
        Trace.enter(15204)
        AppLog.debug(LogFormatter.formatLogMessage("apiCallingCheckWaitStatus targetUid: $targetUid"))
        // No request field is set here; targetUid only labels the log and error messages.
        val param = ApiCallingCheckWaitStatus()
        val resp = ResponseWrapper(CallingCheckWaitStatusBean::class.java)
        val liveData = ResultLiveData<ResponseWrapper<CallingCheckWaitStatusBean>>()
        RequestSender.sendRequest(param, resp, null, 0.toByte())
                .doOnNext(object : Action1<ResponseWrapper<CallingCheckWaitStatusBean>>{
                    override fun call(o: ResponseWrapper<CallingCheckWaitStatusBean>) {
                        Trace.enter(14833)
                        onResult(o)
                        Trace.exit(14833)
                    }

                    fun onResult(it: ResponseWrapper<CallingCheckWaitStatusBean>) {
                        Trace.enter(14834)
                        liveData.setValue(it)
                        Trace.exit(14834)
                    }
                }).subscribe(DefaultSubscriber("apiCallingCheckWaitStatus targetUid: $targetUid fail"))
        Trace.exit(15204)
        return liveData
    }
}
