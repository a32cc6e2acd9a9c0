/*
 * A callable taking any nullable value; invoke ignores it and does nothing.
 */
package com.galleza.windmoon

class HostSwitcherLambda2: (Any?) -> Unit {
    override fun invoke(value: Any?) {
    }
}
