package com.galleza.windmoon

import android.content.Context
import android.net.Uri

/*
 * The router's routes (soulmatch://app?pname=...) and the router checks, under the names the
 * routes and the router give them. A route is a [RouteTarget]: its pname, whether its checks run,
 * the routes opened under it first ([RouteTarget.pages]) and the checks run before it
 * ([RouteTarget.getDefaultPages]).
 */

typealias RouteHandler = RouteTarget

/** The router checks named in getDefaultPages, run before the route. */
val RouteTarget.defaultPages: Array<String>
    get() = getDefaultPages().filter { it != "Login" || this !is DeepLinkHandler || requiresLogin() }.toTypedArray()

/** The pnames of the routes opened before this one (the home page under a detail page). */
fun RouteTarget.dependencies(): List<String> = pages.toList()

fun RouteTarget.execute(context: Context, uri: Uri, baseTag: Any, liveData: LiveValue<Boolean>) =
    route(context, uri, baseTag, liveData)

typealias RouteResult<T> = LiveValue<T>
typealias RouteFlag<T> = LiveValue<T>
typealias ResultData<T> = LiveValue<T>
typealias PostableValue<T> = LiveValue<T>

/** A route whose work is in [handle] (or, as some routes name it, the four-argument [navigate]). */
abstract class Route : RouteTarget() {
    open fun handle(context: Context, uri: Uri, extras: Any?, flag: LiveValue<Boolean>): Unit =
        navigate(context, uri, extras, flag)

    open fun navigate(context: Context, uri: Uri, extras: Any?, flag: LiveValue<Boolean>): Unit =
        handle(context, uri, extras, flag)

    final override fun route(context: Context, inkeUri: Uri, param: Any?, flag: RouteResult<Boolean>) =
        handle(context, inkeUri, param, flag)
}

typealias BaseRoute = Route
typealias UriHandler = Route
typealias DeepLinkRoute = Route
typealias BaseUriHandler = Route
typealias UriAction = Route

/** A route that may be opened without a logged-in user ([requiresLogin] false skips that check). */
abstract class DeepLinkHandler : Route() {
    override val isEnabled: Boolean
        get() = true

    open fun requiresLogin(): Boolean = true
}

/** The scheme of the app's own links. */
object AppSchemeConstants {
    const val SCHEME = "soulmatch"
}

typealias UriUtils = AppSchemeConstants

object ArrayUtils {
    @JvmStatic
    fun format(array: Array<out Any?>): String = array.joinToString(", ", "[", "]")
}

typealias ObserverUtils = AppUtils
typealias ObserveUtils = AppUtils
