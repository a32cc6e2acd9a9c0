package com.galleza.windmoon

/** The store over the app's own preferences file of that name ("launch", ...). */
fun PreferenceStore(name: String): Preferences = Preferences(name)
