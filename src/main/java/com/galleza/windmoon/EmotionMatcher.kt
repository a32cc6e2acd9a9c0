package com.galleza.windmoon

/**
 * The chat screens' name for the emotion search that suggests emotions for the typed text.
 */
typealias EmotionMatcher = EmotionSearcher
