package com.galleza.windmoon

/** A cached row known by a unique key ([UniqueEntity]). */
typealias CacheEntity = UniqueEntity
