package com.galleza.windmoon

/** Root of the entity caches ([AbstractEntityCache]); it holds nothing itself. */
abstract class BaseCache<T>
