package com.galleza.windmoon

/** The entity cache base ([AbstractEntityCache]) under the name the repositories extend. */
typealias EntityRepository<T> = AbstractEntityCache<T>
