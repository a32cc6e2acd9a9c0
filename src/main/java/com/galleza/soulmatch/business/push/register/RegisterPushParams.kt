/*
 * Builds the push register request body: each field is read once at construction from build info,
 * the current user, the device and ROM details. The meta list starts empty, and callers add Meta
 * entries before the request is sent.
 */
package com.galleza.soulmatch.business.push.register

import android.os.Build
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.ShuzilmManager
import com.galleza.windmoon.UrlConfig
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.toRomString
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

@UrlConfig.Path(cacheKey = "/api/push/register", builder = InkeDefineUrlBuilder::class)
class RegisterPushParams : ParamEntity() {
    /**
     * Init blocks and property initializers run in declaration order, so this enter and the
     * closing exit bracket all field setup.
     */
    init {
        MethodTracer.enter(4514)
    }

    val platform: Int = 2
    val app: String = "windmoon"
    val version: Int = 103
    val model: String? = Build.BRAND
    val id: String = UserManager.getInstance().uid.toString()
    val device_id: String? = ShuzilmManager.getInstance().smid
    /**
     * An empty string replaces missing ROM info, so rom is never null.
     */
    val rom: String = BuildProps.getRomInfo()?.toRomString() ?: ""
    val meta: MutableList<Meta> = ArrayList()

    init {
        MethodTracer.exit(4514)
    }
}
