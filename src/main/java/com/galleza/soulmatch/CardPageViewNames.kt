package com.galleza.soulmatch

import com.galleza.soulmatch.custom.HomeBigAvatarView

/** The wave shows once the card's player has started it (the wave animation may load later). */
fun HomeBigAvatarView.shouldShowWave(): Boolean = isWaving
