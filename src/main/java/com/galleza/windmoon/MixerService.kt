package com.galleza.windmoon

/** The session's mixer is the link service client, LinkDelegate. */
typealias MixerService = LinkDelegate

/** Pausing the call closes the service's mixer; a restart request opens it again. */
fun LinkDelegate.pause() = closeMixer()
