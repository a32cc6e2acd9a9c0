/*
 * Returns the system audio service from the global application context.
 */
package com.galleza.windmoon

import android.media.AudioManager

object AudioManagerProvider : () -> AudioManager {
    override fun invoke(): AudioManager {
        return GlobalContext.getApplication().getSystemService("audio") as AudioManager
    }
}
