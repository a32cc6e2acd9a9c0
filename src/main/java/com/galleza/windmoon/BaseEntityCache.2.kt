/*
 * Adds nothing of its own; subclasses get AbstractEntityCache with the notifier passed straight
 * through.
 */
package com.galleza.windmoon

abstract class BaseEntityCache<T : CacheEntity>(notifier: EntityNotifier<T>) : AbstractEntityCache<T>(notifier)
