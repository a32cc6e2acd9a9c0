package com.galleza.windmoon

/** Whether the app runs with its review settings: promotions such as the activity entry stay hidden. */
object AppReviewState {
    fun isInReview(): Boolean = HideConfigTask.isReady()
}
