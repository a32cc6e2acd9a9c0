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
typealias CallStateManager = LinkAlertManager
typealias LinkStateMonitor = LinkAlertManager
typealias LinkEventBus = LinkAlertManager

/** The idle check as a property, as the callers in this package read it. */
val LinkAlertManager.isIdle get() = isIdle()

/** A value the link manager hands to the screens that follow it (received gifts). */
typealias EventData<T> = LiveValue<T>

/** Toasts of the link manager. */
typealias KeToast = ToastUtil
