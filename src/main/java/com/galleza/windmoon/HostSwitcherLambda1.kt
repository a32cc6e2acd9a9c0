/*
 * A callable taking a ShuntItem; invoke ignores the item and does nothing.
 */
package com.galleza.windmoon

class HostSwitcherLambda1 : (ShuntItem) -> Unit {
    override fun invoke(item: ShuntItem) {
    }
}
