package com.galleza.windmoon

import android.text.SpannableStringBuilder
import com.google.gson.Gson
import com.google.gson.JsonParseException

/**
 * One highlight action ("color", "img", "replace", "router"). Its JSON param (actionJson) is read
 * once as beanClass; canHandle says whether the action can be applied, and execute applies it to
 * the ranges that lie within the text. applyHighlights runs the handlers by ascending priority.
 */
abstract class ActionHandler<T>(private val beanClass: Class<out T>, val priority: Int) {
    var actionJson: String = ""
    var ranges: List<Pair<Int, Int>>? = null

    private val bean: T? by lazy {
        try {
            Gson().fromJson(actionJson, beanClass)
        } catch (e: JsonParseException) {
            null
        }
    }

    /** False when the param does not parse or canHandle rejects it; worked out once. */
    val isValid: Boolean by lazy { bean?.let { canHandle(it) } ?: false }

    protected abstract fun canHandle(bean: T): Boolean

    protected abstract suspend fun execute(builder: SpannableStringBuilder, bean: T, list: List<Pair<Int, Int>>)

    suspend fun execute(builder: SpannableStringBuilder) {
        val value = bean ?: return
        execute(builder, value, ranges.orEmpty().filter { builder.checkRange(it) })
    }
}

// The handlers under the names the action factories use.
typealias HighlightHandler = TextColorActionHandler
typealias ColorActionHandler = TextColorActionHandler
internal typealias ImageStyleHandler = ImageSpanHandler
internal typealias ImageActionHandler = ImageSpanHandler
typealias ReplaceHandler = ReplaceActionHandler
typealias RouterHandler = RouterActionHandler
