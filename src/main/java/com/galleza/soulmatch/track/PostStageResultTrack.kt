/*
 * Quality event post_stage_result for one stage of posting. Callers set stage, code and error,
 * then call send, which passes the object to Trackers.
 */
package com.galleza.soulmatch.track

import com.galleza.windmoon.TrackEvent
import com.galleza.windmoon.UserManager
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.mechanism.track.Trackers
import com.quavatro.inke.base.track.LogType

/**
 * 发动态的不同阶段的结果
 */
@TrackEvent(linkModel = "post_stage_result", logType = LogType.Quality, linkSwitch = false, linkHelper = false)
class PostStageResultTrack : ProguardKeep{

    var error: String = ""

    var code = 0

    /**
     * Captured at construction, not when send runs.
     */
    var uid: Int = UserManager.ins().uid

    var stage = 0 //1 为准备,2为上传,3为请求

    var type = 0

    fun send() {
        Trackers.sendTrackData(this)
    }

    companion object {

        /**
         * These are the values for code. Its default of 0 equals success.
         */
        const val POST_CODE_SUCCESS = 0
        const val POST_CODE_FAIL = -1
        const val POST_CODE_CANCEL = 1


        const val POST_STAGE_RESULT_STAGE_PREPARE = 1
        const val POST_STAGE_RESULT_STAGE_UPLOAD = 2
        const val POST_STAGE_RESULT_STAGE_REQ = 3
    }
}
