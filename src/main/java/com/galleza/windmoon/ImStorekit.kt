package com.galleza.windmoon

/** The IM screens' name for one named preferences file. */
internal typealias ImStorekit = SharedPrefsHelper
