/*
 * AppInitializer calls this with the new state after updating isForeground.
 */
package com.galleza.windmoon

/**
 * 应用前后台状态回调接口
 *
 * 应用进入前台，应用进入后台时会有消息通知
 */
interface ForegroundListener {

    fun onForegroundChanged(foreground: Boolean)
}
