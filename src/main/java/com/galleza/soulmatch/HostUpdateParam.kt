package com.galleza.soulmatch

import com.galleza.windmoon.HttpAnnotations
import com.quavatro.ingkee.network.builder.DefaultURLBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

/** One entry of the remote app config (api/appconfig/get_raw), named by [key]; the caller sets requestUrl. */
@HttpAnnotations.Request(builder = DefaultURLBuilder::class)
class HostUpdateParam : ParamEntity() {
    @JvmField
    var key: String = ""
}
