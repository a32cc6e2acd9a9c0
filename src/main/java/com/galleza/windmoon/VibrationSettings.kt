/*
 * Keeps a process-wide vibration switch. A single instance is created lazily, under a lock, on the
 * first read of instance. It loads the persisted flag, which defaults to true, and caches it.
 * setVibrationEnabled writes the preference and the cache together, while isVibrationEnabled reads
 * only the cached field.
 */
package com.galleza.windmoon

class VibrationSettings {
    companion object{
        init {
            Trace.enter(9266)
        }

        private val lazyInstance =  lazy (LazyThreadSafetyMode.SYNCHRONIZED){
            Trace.enter(23950)
            Trace.enter(23952)
            val settings = VibrationSettings()
            Trace.exit(23952)
            Trace.exit(23950)
            settings
        }

        init {
            Trace.exit(9266)
        }

        val instance: VibrationSettings
            get() {
            Trace.enter(18416)
                val suspension = lazyInstance.value
                Trace.exit(18416)
                return suspension
            }

    }

    private var vibrationEnabled = true

    private constructor(){
        Trace.enter(9265)
        loadVibrationSetting()
        Trace.exit(9265)
    }

    private fun loadVibrationSetting() {
        Trace.enter(9260)
        vibrationEnabled =
            PreferenceStore.booleanStore("KEY_VIBRATION_SWITCH", true).value
        Trace.exit(9260)
    }

    fun setVibrationEnabled(enabled: Boolean) {
        Trace.enter(9262)
        // The default argument only affects reads. The assignment persists the given value, and
        // the cache is then updated to match.
        PreferenceStore.booleanStore("KEY_VIBRATION_SWITCH", !enabled).value = enabled
        vibrationEnabled = enabled
        Trace.exit(9262)
    }

    fun isVibrationEnabled(): Boolean {
        return vibrationEnabled
    }
}
