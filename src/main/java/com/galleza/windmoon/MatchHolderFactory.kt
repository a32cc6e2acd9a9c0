/*
 * Function object that builds a MatchHolder bound to the MatchManager singleton on each call.
 */
package com.galleza.windmoon

internal class MatchHolderFactory : (() -> MatchHolder) {
    override fun invoke(): MatchHolder = MatchHolder(MatchManager)
}
