package com.galleza.windmoon

/** A receiver of the long connection's room messages (live id, event, type, body). */
typealias LiveMessageListener = SurfaceConfig.ConfigType
