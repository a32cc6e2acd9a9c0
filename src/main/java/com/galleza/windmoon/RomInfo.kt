package com.galleza.windmoon

/** A detected ROM: its name (e.g. "EMUI") and version string. */
open class RomInfo(val name: String, val version: String)
