package com.galleza.windmoon

/** The resource managers' base: an app component with its phase tasks and memory callbacks. */
typealias BaseResourceManager = AppCallbacks

/** The privilege resource list ([ApiPrivilegeResourceData]) under the name its manager reads. */
typealias PrivilegeResourceData = ApiPrivilegeResourceData

/** The long-connection message bus, under the name the web page helper registers with. */
typealias MessageRouter = JsonEventBus

/** The mystery box requests, under the name the share dialog sends them through. */
typealias BlindBoxApi = BlindBoxService

/** The lifecycle of a list row's view, under the name the share dialog's rows keep it by. */
typealias ViewLifecycleHolder = UseCase.State

/** A window's system bars, under the name the share dialog sets them through. */
typealias WindowBars = SystemBarStyle

/** The QR code drawing helpers, under the name the share dialog uses. */
typealias QRCodeUtils = QRCodeUtil
