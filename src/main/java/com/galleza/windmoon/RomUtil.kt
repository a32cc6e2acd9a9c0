package com.galleza.windmoon

import android.content.Context
import android.content.Intent
import com.huawei.android.hms.agent.common.handler.ICallbackCode

/** The EMUI checks of the Huawei push receiver. */
object RomUtil {
    fun isEmui(): Boolean = OSHelper.isEmui()

    /** The EMUI ROM and its version; null on other ROMs. */
    fun getVersionInfo(): RomInfo? = OSHelper.emuiInfo()?.let { EmuiRom(it.name, it.version) }
}

object PackageUtil {
    fun isAppInstalled(context: Context, packageName: String): Boolean =
        com.galleza.windmoon.isAppInstalled(context, packageName)
}

/** Sends app-wide broadcasts (the launcher's badge count) from the application context. */
object IntentDispatcher {
    fun send(intent: Intent) = GlobalContext.getAppContext().sendBroadcast(intent)
}

/** The HMS push agent's answer to enabling notification messages. */
fun interface EnableReceiveNotifyMsgHandler : ICallbackCode

/** The HMS push agent's answer to enabling pass-through messages. */
fun interface EnableReceiveNormalMsgHandler : ICallbackCode

/** The ROM facts as the push registration sends them (JSON). */
fun com.galleza.soulmatch.business.push.register.BuildProps.RomInfo.toRomString(): String =
    JsonUtils.getGson().toJson(this)
