package com.galleza.windmoon

import android.app.Activity
import android.net.Uri
import androidx.lifecycle.LiveData

/** The app's link router under the name the banner and notice screens use. */
typealias PageRouter = RouterManager.Router

/** The link as a Uri (an app-scheme link without pname gets one), as [RouterManager.Router.parseUri]. */
fun RouterManager.Router.parse(link: String): Uri = parseUri(link)

/** Opens [link] from [activity]; [needCheckModule] runs the route's module checks first. */
fun RouterManager.Router.open(activity: Activity, link: String, needCheckModule: Boolean = true): LiveData<Boolean> =
    navigate(activity, link, needCheckModule)
