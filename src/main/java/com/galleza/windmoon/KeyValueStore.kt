package com.galleza.windmoon

/** One named preferences file ([SharedPrefsHelper]). */
internal typealias KeyValueStore = SharedPrefsHelper
