/*
 * Sends one keep-alive request for a room link, identified by live id and slot, and returns a
 * ResultLiveData that is filled when the reply arrives. Nothing is scheduled here; each heartbeat
 * needs its own call, and each call gets a new LiveData.
 */
package com.galleza.windmoon

import androidx.lifecycle.LiveData
import com.galleza.soulmatch.link.model.HeartBeatBean
import com.galleza.soulmatch.link.model.HeartBeatRequest
import com.quavatro.ingkee.network.http.DefaultSubscriber
import rx.functions.Action1

object RoomLinkKeepAliveApi {
    @JvmStatic
    fun sendKeepAlive(liveId: String, slot: Int): LiveData<ResponseWrapper<HeartBeatBean>> {
        Trace.enter(14879)
        AppLog.debug(LogFormatter.formatLogMessage("apiRoomLinkKeepAliveHttp liveId: $liveId, slot: $slot"))
        val param = HeartBeatRequest()
        param.liveid = liveId
        param.slot = slot
        val resp = ResponseWrapper(HeartBeatBean::class.java)
        val liveData = ResultLiveData<ResponseWrapper<HeartBeatBean>>()
        // The LiveData is set only from doOnNext; on a failed request DefaultSubscriber gets the
        // error, with liveId and slot in its message, and observers receive nothing.
        RequestSender.sendRequest(param, resp, null, 0.toByte())
                .doOnNext(object : Action1<ResponseWrapper<HeartBeatBean>> {
                    override fun call(o: ResponseWrapper<HeartBeatBean>) {
                        Trace.enter(15338)
                        onResult(o)
                        Trace.exit(15338)
                    }

                    fun onResult(it: ResponseWrapper<HeartBeatBean>) {
                        Trace.enter(15339)
                        liveData.setValue(it)
                        Trace.exit(15339)
                    }
                })
                .subscribe(DefaultSubscriber("apiRoomLinkKeepAliveHttp liveId: $liveId, slot: $slot fail"))
        Trace.exit(14879)
        return liveData
    }
}
