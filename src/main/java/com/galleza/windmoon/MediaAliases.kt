package com.galleza.windmoon

/** The resource managers' base: an app component with its phase tasks and memory callbacks. */
typealias BaseResourceManager = AppCallbacks

/** The privilege resource list ([ApiPrivilegeResourceData]) under the name its manager reads. */
typealias PrivilegeResourceData = ApiPrivilegeResourceData

/** The long-connection message bus, under the name the web page helper registers with. */
typealias MessageRouter = JsonEventBus
