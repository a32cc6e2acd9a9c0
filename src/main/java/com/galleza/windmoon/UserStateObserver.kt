package com.galleza.windmoon

/** An observer of login and logout, under the name the dialogs use. */
typealias UserStateObserver = LoginObserver
