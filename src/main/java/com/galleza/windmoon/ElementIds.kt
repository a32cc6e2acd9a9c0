/*
 * Each Counter instance keeps its own count, so nextId returns 1, 2, 3 and so on for that
 * instance.
 */
package com.galleza.windmoon

abstract class ElementIds {
    abstract class Counter<S : GuidelineEnd, A : ElementBuilder<S, out ConstraintSpec<*>>> {
        private var counter = 0L
        fun nextId() = ++counter
    }
}
