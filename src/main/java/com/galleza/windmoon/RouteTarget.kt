package com.galleza.windmoon

import android.content.Context
import android.net.Uri

abstract class RouteTarget {
    abstract val pname: String

    abstract val isEnabled: Boolean

    /**
     * Fixed list returned by getDefaultPages. Unlike pages, it cannot be reassigned.
     */
    private val defaultPages = arrayOf("host", "phone_bind", "Login", "info_complete")
    var pages: Array<out String> = arrayOf("homepage")

    fun getDefaultPages(): Array<out String> {
        return defaultPages
    }

    /**
     * 跳转到[pname]指定的目的地，默认实现会创建[Uri]并通过
     * [route]导航到实际的目的地。子类可以覆该方法，进行预处理
     * 调用[super.navigate]手动导航或绕过
     *
     * @param context 上下文对象
     */
    open fun navigate(context: Context, param: Any?) {
        // Only pname goes into the query, so targets that read other parameters get none through
        // this path. The RouteResult created here is not handed back to the caller.
        val uri = Uri.parse("${UriUtils.SCHEME}://app?pname=$pname")
        route(context, uri, param, RouteResult())
    }

    /**
     * Handles the action with URI endpoint
     *
     * @param context 上下文对象
     * @param inkeUri the URI
     * @param param extra parameter
     * @param flag receives whether the action was handled
     */
    abstract fun route(
        context: Context,
        inkeUri: Uri,
        param: Any?,
        flag: RouteResult<Boolean>
    )
}
