/*
 * Wraps the HttpResult of a heartbeat call in a PortState subtype.
 */
package com.galleza.soulmatch.link.model

import com.galleza.windmoon.HttpResult

class HttpHeartBeat(
    val data: HttpResult<HeartBeatBean>
) : PortState()
