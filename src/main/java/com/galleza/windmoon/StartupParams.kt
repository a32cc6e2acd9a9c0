package com.galleza.windmoon

import java.util.concurrent.Executor

/**
 * 启动参数
 */
data class StartupParams(
    /**
     * 最大请求数
     */
    internal val maxRequests: Int,
    /**
     * 关联的[Executor]
     */
    internal val executor: Executor?,
    internal val projectCallback: ProjectCallback?,
    /**
     * 阻塞等待时间
     */
    internal val awaitTimeout: Long
)
