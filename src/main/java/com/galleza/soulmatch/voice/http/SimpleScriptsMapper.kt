/*
 * Reduces a scripts-by-tab response to its dramas list of SimpleScript for
 * ScriptModel.loadScriptsByTab, following the same rules as ScriptTabsExtractor.
 */
package com.galleza.soulmatch.voice.http

import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ResponseInfo
import rx.functions.Func1

object SimpleScriptsMapper :
    Func1<ResponseInfo<ScriptModel.ScriptsByTabResponse>, List<ScriptModel.SimpleScript>> {
    override fun call(child: ResponseInfo<ScriptModel.ScriptsByTabResponse>): List<ScriptModel.SimpleScript> {
        MethodTrace.enter(7822)
        val scripts = toSimpleScripts(child)
        MethodTrace.exit(7822)
        return scripts
    }

    private fun toSimpleScripts(child: ResponseInfo<ScriptModel.ScriptsByTabResponse>): List<ScriptModel.SimpleScript> {
        MethodTrace.enter(7823)
        val result = when {
            // A failed response, or a successful one with no body, maps to an empty list, which is
            // then stored for the tab just like a real empty result. Only a successful response
            // with a body returns body.data.dramas.
            child.success -> {
                val body = child.body
                when {
                    body != null -> {
                        body.data.dramas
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
        MethodTrace.exit(7823)
        return result
    }
}
