package com.galleza.windmoon

/** Base of the per-user rows: id, unique key (from the uid), uid and timestamp. */
typealias BaseEntity = UserBaseEntity

/** The same row base, as the card, cavalier and friend entities name it. */
typealias BaseUserEntity = UserBaseEntity

/** The same row base, as the friend-recommend and intimacy-score entities name it. */
typealias IdentifiedEntity = UserBaseEntity

/** The same row base, as the query conditions name it. */
typealias UserEntity = UserBaseEntity
