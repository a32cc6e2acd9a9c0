package com.galleza.windmoon

import androidx.core.app.ActivityCompat

/** Names the video call screen uses for existing parts. */
typealias BeautyConfig = BeautySettings
typealias QiXiConfig = QiXiActivityManager
typealias Ln = FloatViewManager
typealias Global = GiftResourceManager
/** isReady(): the hide config (prices hidden) is on. */
typealias DiamondManager = HideConfigTask
typealias PermissionRequest = ActivityCompat
