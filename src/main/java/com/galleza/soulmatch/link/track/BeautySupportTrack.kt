/*
 * Turns a beauty-setting JSON response into a quality tracking event that reports beauty, hardcode
 * and white-list beauty support as strings. trackFromJson parses the outer BeautySettingRsp.
 * BeautySettingBean then parses its nested extra string, and the three values are sent through
 * Trackers.
 */
package com.galleza.soulmatch.link.track

import com.galleza.windmoon.DebugLog
import com.galleza.windmoon.GsonHolder
import com.galleza.windmoon.TrackEvent
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.mechanism.config.InkeConfig
import com.quavatro.ingkee.mechanism.track.Trackers
import com.quavatro.inke.base.track.LogType

@TrackEvent(linkModel = "beauty_support", logType = LogType.Quality, realTime = false, linkHelper = false)
class BeautySupportTrack(val isSupportBeauty: String,
                         val isSupportHardcode: String,
                         val isSupportBeautyByWhiteList: String
) : ProguardKeep {
    companion object {
        /**
         * Blank input, unparsable JSON or a missing info object all return without sending
         * anything.
         */
        fun trackFromJson(json: String) {
            if (json.isBlank()) {
                return
            }
            val rsp = try {
                GsonHolder.getGson().fromJson<BeautySettingRsp>(json, BeautySettingRsp::class.java)
            } catch (e: Exception) {
                if (InkeConfig.isDebugPkg) {
                    DebugLog.errorLine("$e")
                }
                null
            }
            val info = rsp?.info ?: return
            // The Int flags become strings; for example beauty 1 and hardcode 0 give "1" and "0".
            Trackers.sendTrackData(BeautySupportTrack(
                    info.beauty.toString(),
                    info.hardcode.toString(),
                    info.getBeautyByWhiteList()
            ))
        }
    }
}
