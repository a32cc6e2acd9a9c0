package com.galleza.soulmatch

import com.quavatro.ingkee.network.http.param.ParamEntity

/** One entry of the remote app config (api/appconfig/get_raw), named by [key]; the caller sets requestUrl. */
class HostUpdateParam : ParamEntity() {
    @JvmField
    var key: String = ""
}
