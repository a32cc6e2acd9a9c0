/*
 * Holds a process-wide counter used by sprites and a CameraView-derived interface.
 */
package com.galleza.windmoon

class ExtensionsManager {

    object EffectMode {
        @JvmStatic
        var count = 0
    }
    interface ExtensionsAvailability : CameraView {

    }
}
