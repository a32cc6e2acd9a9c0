package com.galleza.windmoon

/** Opens an app link (soulmatch://app?pname=...) through the router's checks. */
typealias SchemeDispatcher = RouterManager.Router
