/*
 * Reduces a script tabs response to its list of tabs for ScriptModel.loadScriptsTabs. A bad
 * response becomes an empty list instead of being dropped.
 */
package com.galleza.soulmatch.voice.http

import com.galleza.soulmatch.voice.model.Tab
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ResponseInfo
import rx.functions.Func1

object ScriptTabsExtractor : Func1<ResponseInfo<ScriptModel.ScriptsTabResponse>, List<Tab>> {
    override fun call(child: ResponseInfo<ScriptModel.ScriptsTabResponse>): List<Tab> {
        MethodTrace.enter(7848)
        val result = extractTabs(child)
        MethodTrace.exit(7848)
        return result
    }

    private fun extractTabs(child: ResponseInfo<ScriptModel.ScriptsTabResponse>): List<Tab> {
        MethodTrace.enter(7849)
        val result = when {
            // A failed response and a successful one without a body both give an empty list. The
            // caller therefore cannot tell them apart from a tab list that is truly empty.
            child.success -> {
                val body = child.body
                when {
                    body != null -> {
                        body.data.tabs
                    }
                    else -> {
                        listOf()
                    }
                }
            }
            else -> {
                listOf()
            }
        }
        MethodTrace.exit(7849)
        return result
    }
}
