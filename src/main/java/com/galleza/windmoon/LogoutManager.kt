package com.galleza.windmoon

/** The login state's observers, under the names the match code uses for its logout hook. */
typealias LogoutManager = LoginManager

typealias LogoutListener = LoginObserver
