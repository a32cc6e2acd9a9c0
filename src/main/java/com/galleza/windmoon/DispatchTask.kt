/*
 * Describes a unit of work for a dispatcher. By default it is async, needs waiting, has priority
 * Int.MAX_VALUE and supplies no executor.
 */
package com.galleza.windmoon

import java.util.concurrent.Executor

/**
 * 待分发的任务
 */
interface DispatchTask {

    /**
     * 是否是异步任务
     */
    fun isAsync(): Boolean {
        return true
    }

    /**
     * 是否需要等待结果
     */
    fun needWait(): Boolean {
        return true
    }

    /**
     * 任务入队的优先级
     */
    fun getPriority(): Int {
        return Int.MAX_VALUE
    }

    /**
     * 任务实际执行时运行的线程池
     */
    fun getExecutor(): Executor? {
        return null
    }

    /**
     * 执行的具体任务
     */
    fun execute()

}
