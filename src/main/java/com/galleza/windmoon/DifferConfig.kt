package com.galleza.windmoon

import androidx.recyclerview.widget.DiffUtil
import java.util.concurrent.Executor

/**
 * What a [ListDiffer] runs on: the item callback that compares rows, the executor that diffs, and
 * the one that applies results (null: the main thread).
 */
class DifferConfig<T> private constructor(
    val resultExecutor: Executor?,
    val diffExecutor: Executor,
    val itemCallback: DiffUtil.ItemCallback<T>
) {
    class Builder<T>(private val itemCallback: DiffUtil.ItemCallback<T>) {
        private var diffExecutor: Executor? = null

        /** The executor that computes diffs; without one, [DiffExecutors.DEFAULT]'s. */
        fun setBackgroundExecutor(executor: Executor) = apply { diffExecutor = executor }

        fun setBackgroundThreadExecutor(executor: Executor) = setBackgroundExecutor(executor)

        fun setSmoothScrolling(executor: Executor) = setBackgroundExecutor(executor)

        fun executor(executor: Executor) = setBackgroundExecutor(executor)

        fun build(): DifferConfig<T> =
            DifferConfig(null, diffExecutor ?: DiffExecutors.DEFAULT.get(), itemCallback)
    }
}
