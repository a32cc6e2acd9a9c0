package com.galleza.windmoon

/** Base of the per-user rows: id, unique key (from the uid), uid and timestamp. */
typealias ObjectBoxEntity = UserBaseEntity
