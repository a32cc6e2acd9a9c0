package com.galleza.windmoon

/** The moments' video player ([VideoPlaybackController]) under the name its views use. */
typealias VideoPlayer = VideoPlaybackController
