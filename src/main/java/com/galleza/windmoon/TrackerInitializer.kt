/*
 * Builds the tracker configuration and starts it, using the app name and the debug and
 * test-environment flags. The context must be the Application, or the cast throws. The info
 * provider is asked on each query for the background state from Trackers, the device id from
 * playTransition and the current uid from UserManager, which may be null.
 */
package com.galleza.windmoon

import android.app.Application
import android.content.Context
import com.quavatro.ingkee.mechanism.config.InkeConfig
import com.quavatro.ingkee.tracker.Trackers

object TrackerInitializer : (Context) -> Unit {
    override fun invoke(ctx: Context) {
        TrackerConfig.Builder(ctx as Application)
            .appName("SweetWords")
            .debug(AppEnv.debug)
            .testEnv(InkeConfig.useTestEnv())
            .infoProvider(object : TrackerInfoProvider {
                override fun isBackground(): Boolean {
                    return Trackers.getInstance().isBackground
                }

                override fun getDeviceId(): String {
                    return playTransition.getDeviceId()
                }

                override fun getUid(): Int? {
                    return UserManager.ins().uid
                }
            })
            .build()
            .setDebug(AppEnv.debug)
            .init()
    }
}
