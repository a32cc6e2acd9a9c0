/*
 * Holds the state for choosing a script: the current script, a pending background choice, a volume
 * pair and the tab list with each tab's scripts. The request methods ask ScriptModel to load data.
 * The matching update methods store the results and post to data or notifier. Observers of
 * notifier receive 0 for the tab list, or a tab id for that tab's scripts. Data already cached is
 * posted again instead of being reloaded.
 */
package com.galleza.soulmatch.voice.model

import com.galleza.soulmatch.base.BaseViewModel
import com.galleza.soulmatch.voice.http.ScriptModel
import com.galleza.windmoon.LiveValue
import com.galleza.windmoon.MethodTracer

class ScriptViewModel : BaseViewModel() {
    init {
        MethodTracer.linkHelper(8002)
    }

    val model = ScriptModel(this)

    var data = LiveValue<Script>()

    /**
     * Background chosen through select. The next script that updateScript accepts moves it to the
     * front, and then it is cleared.
     */
    private var select: Background? = null

    /**
     * The default pair is 1 and 0.5.
     */
    val DEFAULT_VOLUME = 1f to 0.5f
    var volume = LiveValue<Pair<Float, Float>>(DEFAULT_VOLUME)

    val tabs = mutableListOf<Tab>()
    val notifier = LiveValue<Int>()

    init {
        MethodTracer.releaseHelper(8002)
    }

    fun script(id: Int = 0) {
        MethodTracer.linkHelper(7959)
        model.loadScript(id)
        MethodTracer.releaseHelper(7959)
    }

    /**
     * A script with an id of zero or less, or with no backgrounds, is rejected. The current value,
     * if there is one, is posted again so observers still get an update.
     */
    fun updateScript(script: Script?) {
        MethodTracer.linkHelper(7968)
        if (null == script) return MethodTracer.releaseHelper(7968)
        if (script.id <= 0 || script.backgrounds.isEmpty()) {
            if (null != data.value) data.postValue(data.value)
            return MethodTracer.releaseHelper(7968)
        }
        // Moves the selected background to the front of the list.
        select?.let { s ->
            if (s.id > 0) {
                // remove relies on Background.equals, so a value-equal copy is removed. If no
                // match is found, add still inserts the background and the list grows by one.
                script.backgrounds.remove(s)
                script.backgrounds.add(0, s)
                select = null
            }
        }
        data.postValue(script)
        MethodTracer.releaseHelper(7968)
    }

    fun accompany(): String {
        MethodTracer.linkHelper(7970)
        // Falls back to an empty string when no script is loaded.
        return (data.value?.accompany ?: "").also { MethodTracer.releaseHelper(7970) }
    }

    fun background(change: Boolean = false): Background? {
        MethodTracer.linkHelper(7971)
        // Returns null when no script is loaded. With change true the script's index advances, so
        // repeated calls cycle through its backgrounds.
        return data.value?.getBackground(change).also { MethodTracer.releaseHelper(7971) }
    }

    fun id(): Int {
        MethodTracer.linkHelper(7974)
        return (data.value?.id ?: 0).also { MethodTracer.releaseHelper(7974) }
    }


    /**
     * Tabs already present are not loaded again; posting 0 lets observers read the cached list.
     */
    fun scriptsTab() {
        MethodTracer.linkHelper(7980)
        if (tabs.isNotEmpty()) {
            notifier.postValue(0)
            return MethodTracer.releaseHelper(7980)
        }
        model.loadScriptsTabs()
        MethodTracer.releaseHelper(7980)
    }

    /**
     * An empty list clears the tabs but still notifies with 0.
     */
    fun updateScriptsTab(list: List<Tab> = emptyList()) {
        MethodTracer.linkHelper(7982)
        tabs.clear()
        if (list.isNotEmpty()) {
            tabs.addAll(list)
        }
        notifier.postValue(0)
        MethodTracer.releaseHelper(7982)
    }

    /**
     * Ignores ids of zero or less, an empty tab list and unknown ids. A tab that already has
     * scripts is posted by its id instead of being loaded.
     */
    fun scriptsBy(tab: Int) {
        MethodTracer.linkHelper(7990)
        if (tab <= 0) return MethodTracer.releaseHelper(7990)
        if (tabs.isEmpty()) return MethodTracer.releaseHelper(7990)
        val index = tabs.indexOfFirst { it.id == tab }
        if (index < 0) return MethodTracer.releaseHelper(7990)
        if (tabs[index].dramas.isNotEmpty()) {
            notifier.postValue(tab)
            return MethodTracer.releaseHelper(7990)
        }
        model.loadScriptsByTab(tab)
        MethodTracer.releaseHelper(7990)
    }

    fun updateScriptsBy(tab: Int, list: List<ScriptModel.SimpleScript> = emptyList()) {
        MethodTracer.linkHelper(7993)
        if (tab <= 0) return MethodTracer.releaseHelper(7993)
        if (tabs.isEmpty()) return MethodTracer.releaseHelper(7993)
        val index = tabs.indexOfFirst { it.id == tab }
        if (index < 0) return MethodTracer.releaseHelper(7993)
        // Goes through the Tab setter. If the list is empty, the next scriptsBy call for this tab
        // loads it again.
        tabs[index].dramas = list
        notifier.postValue(tab)
        MethodTracer.releaseHelper(7993)
    }

    fun select(background: Background) {
        MethodTracer.linkHelper(7998)
        // Ids of zero or less are ignored, so any earlier selection is kept.
        if (background.id <= 0) return MethodTracer.releaseHelper(7998)
        select = background
        MethodTracer.releaseHelper(7998)
    }
}
