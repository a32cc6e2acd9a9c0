package com.galleza.windmoon

/**
 * Base class holding a mutable version, zero when not given.
 */
abstract class VersionedEntity(var version: Long = 0)
