package com.galleza.windmoon

/** Screen sizes (ScreenUtils) under the name the video call screen uses. */
typealias Ui = ScreenUtils
