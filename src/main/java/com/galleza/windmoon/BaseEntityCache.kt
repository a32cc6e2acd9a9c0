/*
 * Adds nothing; the constructor hands the notifier to AbstractEntityCache.
 */
package com.galleza.windmoon

abstract class BaseEntityCache<T : CachedEntity>(notifier: EntityNotifier<T>) : AbstractEntityCache<T>(notifier)
