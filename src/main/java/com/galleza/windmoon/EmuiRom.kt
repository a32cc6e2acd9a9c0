/*
 * Wraps a ROM name and version string and parses the version into numeric major, sub and phase
 * parts the first time it is needed. The parsed value is cached, and both toString and isOlderThan
 * read it through getVersion. isOlderThan parses its argument the same way but compares only the
 * major numbers.
 */
package com.galleza.windmoon

class EmuiRom(name: String, version: String) : RomInfo(name, version) {
    /**
     * Parsed once, on the first getVersion call, and the same EmuiVersion is reused after that.
     */
    private val versionInfo by lazy {
        MethodTrace.enter(4525)
        val result = EmuiVersion(version)
        MethodTrace.exit(4525)
        result
    }
    init {
        MethodTrace.enter(4528)
        MethodTrace.exit(4528)
    }
    override fun toString(): String {
        MethodTrace.enter(4522)
        val result = "EmUI(name=${name}, version=${version}, ver=${getVersion()})"
        MethodTrace.exit(4522)
        return result
    }
    override fun isOlderThan(ver: String): Boolean {
        MethodTrace.enter(4524)
        // A blank target never counts as newer, so the method returns false without parsing it.
        if (ver.isBlank()) {
            MethodTrace.exit(4524)
            return false
        }
        // Only the major parts are compared. "EmotionUI_10.1" against "11.0" gives 10 < 11, which
        // is true. "10.0" against "10.1" gives 10 < 10, which is false, because sub and phase are
        // ignored.
        val result = getVersion().major < EmuiVersion(ver).major
        MethodTrace.exit(4524)
        return result
    }
    private fun getVersion(): EmuiVersion {
        MethodTrace.enter(4520)
        val result = versionInfo
        MethodTrace.exit(4520)
        return result
    }
    class EmuiVersion(version: String) {
        val major: Int
        private val sub: Int
        private val phase: Int
        init {
            MethodTrace.enter(4546)
            // Keeps only the text after the first underscore, so "EmotionUI_9.1.0" becomes
            // "9.1.0". A string without an underscore is used whole.
            val str = version.let {
                val idx = it.indexOf("_")
                if (idx >= 0) try {
                    it.substring(idx + 1)
                } catch (e: Exception) {
                    ""
                } else it
            }
            if (str.isNotBlank()) {
                // Each dot-separated part is parsed on its own, and a non-numeric part becomes 0.
                // For example, "10.x.2" gives major 10, sub 0 and phase 2. Any parts after the
                // third are ignored.
                val parts = str.split(".")
                if (parts.isNotEmpty()) {
                    major = try {
                        parts[0].toInt()
                    } catch (e: Exception) {
                        0
                    }
                    sub = if (parts.size > 1) {
                        try {
                            parts[1].toInt()
                        } catch (e: Exception) {
                            0
                        }
                    } else {
                        0
                    }
                    phase = if (parts.size > 2) {
                        try {
                            parts[2].toInt()
                        } catch (e: Exception) {
                            0
                        }
                    } else {
                        0
                    }
                } else {
                    major = 0
                    sub = 0
                    phase = 0
                }
            } else {
                // A blank version string gives 0.0.0, so any target with a positive major number
                // counts as newer.
                major = 0
                sub = 0
                phase = 0
            }
            MethodTrace.exit(4546)
        }
        override fun toString(): String {
            MethodTrace.enter(4542)
            val result = "EmUIVersion(major=${major}, sub=${sub}, phase=${phase})"
            MethodTrace.exit(4542)
            return result
        }
    }
}
