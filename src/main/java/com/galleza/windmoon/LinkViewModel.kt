package com.galleza.windmoon

/** The one-to-one voice call's view model, as LinkAlertManager and the call screens name it. */
typealias LinkViewModel = CallSession
