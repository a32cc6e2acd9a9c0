/*
 * Builds the push unregister request body with the same identity, device and ROM fields as
 * registration, but with no meta list. It adds a flag that records whether notifications are
 * enabled at construction time.
 */
package com.galleza.soulmatch.business.push.register

import android.os.Build
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.NotificationHelper
import com.galleza.windmoon.ShuzilmManager
import com.galleza.windmoon.UrlConfig
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.toRomString
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

@UrlConfig.Path(cacheKey = "/api/push/unregister", builder = InkeDefineUrlBuilder::class)
class UnRegisterPushParams : ParamEntity() {
    /**
     * Split init blocks keep the tracer enter before, and the exit after, every property
     * initializer.
     */
    init {
        MethodTracer.enter(6129)
    }

    val platform: Int = 2
    val app: String = "windmoon"
    val version: Int = 103
    val model: String? = Build.BRAND
    val id: String = UserManager.getInstance().uid.toString()
    val device_id: String? = ShuzilmManager.getInstance().smid
    val rom: String = BuildProps.getRomInfo()?.toRomString() ?: ""
    /**
     * Sent as an integer: 1 when enabled, 0 otherwise.
     */
    val notify_enable = if (NotificationHelper.isNotificationEnabled()) 1 else 0

    init {
        MethodTracer.exit(6129)
    }
}
