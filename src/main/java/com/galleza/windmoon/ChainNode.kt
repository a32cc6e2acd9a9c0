/*
 * A mutable singly linked node holding an Int value and an optional next node.
 */
package com.galleza.windmoon

class ChainNode(val value: Int, var next: ChainNode?)
