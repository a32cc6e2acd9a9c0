package com.galleza.windmoon

/** Plays an animated webp frame on a drawee view: WebpPlayer under the name the avatar frame uses. */
typealias FrameAnimator = WebpPlayer

val FrameAnimator.url: String
    get() = uri
