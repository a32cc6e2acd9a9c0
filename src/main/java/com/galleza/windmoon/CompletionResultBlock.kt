package com.galleza.windmoon

/**
 * Pairs an owner with a result of any type, possibly null.
 */
class CompletionResultBlock(
    private val owner: SyncUserEntityLambda,
    private val result: Any?
) {

    // Runs on the main thread and ignores the result.
    operator fun invoke() {
    }
}
