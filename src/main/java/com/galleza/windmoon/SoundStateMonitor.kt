package com.galleza.windmoon

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * Whether a wired headset is plugged in, from the (sticky) ACTION_HEADSET_PLUG broadcast, so the
 * current state arrives as soon as the monitor is first used.
 */
object SoundStateMonitor {
    val headsetStateLive = StateLiveData<Boolean>()

    init {
        GlobalContext.getAppContext().registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                headsetStateLive.postValue(intent.getIntExtra("state", 0) == 1)
            }
        }, IntentFilter(Intent.ACTION_HEADSET_PLUG))
    }

    fun isHeadsetOn(): Boolean = headsetStateLive.value == true
}
