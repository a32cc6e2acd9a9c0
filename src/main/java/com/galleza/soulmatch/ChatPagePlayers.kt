package com.galleza.soulmatch

import com.galleza.windmoon.AnimationPlayer

/** Whether the chat page's animation is playing, as SendMessageBackHandler asks it. */
fun AnimationPlayer.getPlaying(): Boolean = isAnimating
