package com.galleza.soulmatch.repository.user

import com.galleza.soulmatch.repository.entity.UserTimelineEntity
import com.galleza.windmoon.ListUtils
import androidx.annotation.Keep

@Keep
class UserTimelineWrapper(state: Int = 0, error: String = "",
                          private val errorState: UserTimelineRepository.ErrorState = UserTimelineRepository.ErrorState.NORMAL,
                          val timelines: List<UserTimelineEntity> = emptyList())
    : EntityWrapper(state, error) {

    /**
     * Identity comparison works because the ErrorState values are single enum constants.
     */
    val isEmpty: Boolean
        get() = errorState === UserTimelineRepository.ErrorState.EMPTY

    val isNetError: Boolean
        get() = errorState === UserTimelineRepository.ErrorState.NET_ERROR

    /**
     * Hash uses only the list; state, error and errorState do not change it.
     */
    override fun hashCode(): Int {
        return timelines.hashCode()
    }

    // A wrapper in error or refresh state never counts as equal
    override fun equals(other: Any?): Boolean {
        if (other !is UserTimelineWrapper) return false
        // The error and refresh checks read only the other wrapper. The list comparison is
        // delegated to ListUtils.sameContents.
        return !(other.isError || other.isRefresh) && ListUtils.sameContents(timelines, other.timelines)
    }
}
