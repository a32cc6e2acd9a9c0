/*
 * Sealed base whose subclasses each supply a kshark reference pattern.
 */
package com.galleza.windmoon

import kshark.ReferencePattern

sealed class LeakRule {

    abstract fun getPattern(): ReferencePattern
}
