package com.galleza.windmoon

/** The one-to-one voice link manager, under the names its callers use. */
typealias LinkManager = LinkAlertManager
typealias LinkChecker = LinkAlertManager
typealias LinkState = LinkAlertManager
typealias LinkStatus = LinkAlertManager
typealias LinkGate = LinkAlertManager
typealias LinkStateManager = LinkAlertManager
typealias VideoLinkLaunchChecker = LinkAlertManager
typealias SystemConfigProvider = LinkAlertManager
typealias CallManager = LinkAlertManager

val LinkAlertManager.instance get() = this

val LinkAlertManager.model get() = getModel()

val LinkAlertManager.receiveLinkGift get() = getReceiveLinkGift()

var LinkAlertManager.onGetTaUserInfoListener
    get() = getOnGetTaUserInfoListener()
    set(listener) = setOnGetTaUserInfoListener(listener)

val LinkAlertManager.isInviting get() = isInviting()

val LinkAlertManager.isIdle get() = isIdle()
