package com.galleza.windmoon

/** Names the video call screen uses for existing parts. */
typealias BeautyConfig = BeautySettings
typealias QiXiConfig = QiXiActivityManager
/** isReady(): the hide config (prices hidden) is on. */
typealias DiamondManager = HideConfigTask
