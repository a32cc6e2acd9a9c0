package com.galleza.windmoon

// Written from their callers (ElementBuilder.kt, ElementIds.kt, the entity cache's filters), which use them
// as type bounds: the element an ElementBuilder builds (the entity cache's state, EntityCacheAdapter, through
// VersionedEntry) and the decorator it builds it with (the cache's notifier, EntitySubject).
interface NodeElement

interface ElementDecorator<T>

interface GuidelineEnd : NodeElement

interface ConstraintSpec<T> : ElementDecorator<T>

abstract class VersionedEntry : NodeElement
