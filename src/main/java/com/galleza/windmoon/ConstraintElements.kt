package com.galleza.windmoon

// Written from their callers (Group.kt, Constraints.kt), which use them only as type bounds: the
// element a Group builds, the decorator it builds it with, and their constraint-layout kinds.
interface NodeElement

interface ElementDecorator<T>

interface GuidelineEnd : NodeElement

interface ConstraintSpec<T> : ElementDecorator<T>
