/*
 * Function object that hands out the shared MatchSuccessHandler instance instead of creating a new
 * observer.
 */
package com.galleza.windmoon

internal class MatchObserverFactory : (() -> DataObserver<Int?>) {
    override fun invoke(): DataObserver<Int?> = MatchSuccessHandler.INSTANCE
}
