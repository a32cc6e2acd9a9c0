package com.galleza.windmoon

/** The login state holder under the name the component center uses. */
typealias LoginStateManager = LoginManager
