/*
 * Declares an empty class, LiveDataFlow, with no members or state.
 */
package com.galleza.windmoon

class LiveDataFlow {
}
