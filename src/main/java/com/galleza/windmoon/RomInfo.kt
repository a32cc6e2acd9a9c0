package com.galleza.windmoon

/** A detected ROM: its name (e.g. "EMUI") and version string. */
open class RomInfo(val name: String, val version: String) {
    /** Whether this ROM is older than version [ver]; a ROM whose versions are not compared never is. */
    open fun isOlderThan(ver: String): Boolean = false
}
