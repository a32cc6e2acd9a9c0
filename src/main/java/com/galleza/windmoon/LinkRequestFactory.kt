package com.galleza.windmoon

/** The calling API under the name RefuseCallRunnable uses. */
typealias LinkRequestFactory = LinkCallApi
