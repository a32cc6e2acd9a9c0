/*
 * Loads a single script, the list of script tabs, and the scripts of one tab, and pushes each
 * result into the ScriptViewModel. Each load builds a param, queries through RequestSender, and
 * converts the ResponseInfo with one of the extractor or mapper objects. It then updates the view
 * model in a side step and ends in a DefaultSubscriber that carries its own error message. Every
 * subscription is passed to viewModel.watch. The nested classes are the response types these
 * requests are read as.
 */
package com.galleza.soulmatch.voice.http

import com.galleza.soulmatch.voice.model.Background
import com.galleza.soulmatch.voice.model.Script
import com.galleza.soulmatch.voice.model.ScriptViewModel
import com.galleza.soulmatch.voice.model.Tab
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.RequestSender
import com.galleza.windmoon.ResponseInfo
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.common.plugin.model.BaseModel
import com.quavatro.ingkee.network.http.DefaultSubscriber

class ScriptModel(model: ScriptViewModel) {
    var viewModel: ScriptViewModel
        private set

    init {
        MethodTrace.enter(7838)
        viewModel = model
        MethodTrace.exit(7838)
    }

    /**
     * ScriptSuccessFilter drops a failed response or one without a body, so neither callback nor
     * updateScript runs. Otherwise callback receives the script first and updateScript runs
     * second.
     */
    fun loadScript(id: Int = 0, callback: ((Script) -> Unit)? = null) {
        MethodTrace.enter(7827)
        val param = ScriptParam()
        param.id = id
        val subscription = RequestSender.queryRequest(param, ResponseInfo(ScriptResponse::class.java), null, 0.toByte())
            .filter(ScriptSuccessFilter)
            .map(ScriptExtractor)
            .doOnNext(ScriptCallback(callback))
            .doOnNext {
                MethodTrace.enter(7809)
                viewModel.updateScript(it)
                MethodTrace.exit(7809)
            }
            .subscribe(
                DefaultSubscriber("Recommend script error.")
            )
        viewModel.watch(subscription)
        MethodTrace.exit(7827)
    }

    fun loadScriptsTabs() {
        MethodTrace.enter(7833)
        val param = ScriptsTabParam()
        // Unlike loadScript, this chain does not filter out failures. ScriptTabsExtractor turns
        // them into an empty list, so updateScriptsTab is still called, with no tabs.
        val subscription = RequestSender.queryRequest(param, ResponseInfo(ScriptsTabResponse::class.java), null, 0.toByte())
            .map(ScriptTabsExtractor)
            .map {
                MethodTrace.enter(7830)
                viewModel.updateScriptsTab(it)
                MethodTrace.exit(7830)
            }
            .subscribe(
                DefaultSubscriber("Request script tabs error.")
            )
        viewModel.watch(subscription)
        MethodTrace.exit(7833)
    }

    fun loadScriptsByTab(tabId: Int) {
        MethodTrace.enter(7834)
        val param = ScriptsByTabParam()
        param.tab_id = tabId
        // As with the tabs, a failed or bodiless response reaches updateScriptsBy as an empty list
        // for tabId.
        val subscription = RequestSender.queryRequest(param, ResponseInfo(ScriptsByTabResponse::class.java), null, 0.toByte())
            .map(SimpleScriptsMapper)
            .map {
                MethodTrace.enter(7820)
                viewModel.updateScriptsBy(tabId, it)
                MethodTrace.exit(7820)
            }
            .subscribe(
                DefaultSubscriber("Request tab{$tabId} scripts error.")
            )
        viewModel.watch(subscription)
        MethodTrace.exit(7834)
    }

    class ScriptResponse(val data: Script) : BaseModel() {
        init {
            MethodTrace.enter(7825)
            MethodTrace.exit(7825)
        }
    }

    /**
     * Every field has a default, so the class can also be built with no arguments, giving id 0, an
     * empty caption and a new Background.
     */
    class SimpleScript(
        val id: Int = 0,
        val caption: String = "",
        val background: Background = Background()
    ) : ProguardKeep {
        init {
            MethodTrace.enter(7852)
            MethodTrace.exit(7852)
        }
    }

    /**
     * tabs defaults to an empty list when no value is given.
     */
    class ScriptsTabResponseData(val tabs: List<Tab> = listOf()) : ProguardKeep {
        init {
            MethodTrace.enter(7805)
            MethodTrace.exit(7805)
        }
    }

    class ScriptsTabResponse(val data: ScriptsTabResponseData) : BaseModel() {
        init {
            MethodTrace.enter(7819)
            MethodTrace.exit(7819)
        }
    }

    class ScriptsByTabResponseData(val dramas: List<SimpleScript> = listOf()) : ProguardKeep {
        init {
            MethodTrace.enter(7841)
            MethodTrace.exit(7841)
        }
    }

    class ScriptsByTabResponse(val data: ScriptsByTabResponseData) : BaseModel() {
        init {
            MethodTrace.enter(7817)
            MethodTrace.exit(7817)
        }
    }
}
