package com.galleza.windmoon

/** Opens app links (soulmatch://app?pname=...) and web links: RouterManager's router. */
typealias LinkRouter = RouterManager.Router
