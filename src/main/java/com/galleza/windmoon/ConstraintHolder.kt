/*
 * Empty abstract generic base with no members; subclasses supply everything.
 */
package com.galleza.windmoon

abstract class ConstraintHolder<E> {
    
}
