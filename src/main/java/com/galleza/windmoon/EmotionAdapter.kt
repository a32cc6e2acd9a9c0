package com.galleza.windmoon

/** The group chat screens' name for the emotion suggestion list adapter. */
typealias EmotionAdapter = EmotionGifAdapter
