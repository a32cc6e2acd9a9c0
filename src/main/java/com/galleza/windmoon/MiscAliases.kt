package com.galleza.windmoon

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MarginLayoutParamsCompat
import kotlinx.coroutines.Job

/** Names the code uses for existing view, click, job and screen helpers. */
fun View.applyClickStyle() = installAccessibilityClick()

/** True when this click comes too soon after the last one and should be dropped. */
fun View.checkClick(): Boolean = ClickThrottle.shouldThrottle(this)

fun Job.setParent(view: View): NodeHost = attachNodeHost(view)

fun Job.bindView(view: View): NodeHost = attachNodeHost(view)

fun Job.attach(view: View): NodeHost = attachNodeHost(view)

fun getScreenHeight(context: Context): Int = ScreenUtils.getScreenHeight(context)

/** The object as JSON text (Gson). */
fun Any?.toJsonString(): String = JsonUtils.toJson(this)

typealias LifecycleListener = LifecycleWatcher

object MarginUtils {
    fun getMarginStart(lp: ViewGroup.MarginLayoutParams): Int = MarginLayoutParamsCompat.getMarginStart(lp)

    fun getMarginEnd(lp: ViewGroup.MarginLayoutParams): Int = MarginLayoutParamsCompat.getMarginEnd(lp)
}

object ScreenHelper {
    fun getScreenWidth(context: Context): Int = ScreenUtils.getScreenWidth(context)

    /** The screen's current orientation; float views lay out again when it changes. */
    fun getWindowFlags(context: Context): Int = context.resources.configuration.orientation
}

/** The activity-center service that answers the treasure box switch. */
typealias TreasureBoxService = ActivityApi

/** App string lookups (getString(resId)). */
typealias ResourceText = AppContext

/** The service of the recent-online list (getOnlineUserList). */
typealias SoulMatchApiService = OnlineUserApi

/** The behaviour value a click report carries for a post's author: {"uid":uid}. */
fun formatUid(uid: Int): String = org.json.JSONObject().put("uid", uid).toString()
