package com.galleza.windmoon

/** What a loader emits: a stored row with its load state ([StateEntity]). */
typealias LoaderResult = StateEntity
