/*
 * Holds one set of stream statistics as an immutable value; every field has a default, so callers
 * name only the values they have.
 */
package com.galleza.soulmatch.link.track

import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * Counters such as timestamp, bitrate, encoder, connect and exposure_value are Ints, while fps,
 * delaytime and capturefps are Strings, so no single type fits every metric.
 */
class SDKLogEntity(val streamid: String = "",
                             val stream_type: String = "",
                             val server_ip: String = "",
                             val timestamp: Int = 0,   //时间戳
                             val bitrate: Int = 0, //码率
                             val encoder: Int = 0,
                             val connect: Int = 0,
                             val resolution: String = "",
                             val domain: String = "",
                             val fps: String = "",
                             val delaytime: String = "",
                             val capturefps: String = "",
                             val exposure_value: Int = 0,
                             val exposure_point: String = "",
                             val custom: String = ""
) : ProguardKeep
