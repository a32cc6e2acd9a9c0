/*
 * Lets the user search groups by keyword, pages the results into a list, and keeps a per-user
 * history of up to ten recent keywords. Typing schedules a search after a 750 ms pause. The search
 * button, the keyboard's search key and the list's load-more callback call searchFamilyWithInput
 * directly. That method and the result adapter share searchAdapter.query and searchInProgress to
 * tell a fresh query from the next page. Each response goes through showSearchResult, which
 * updates the rows, the load-more switch and which of the empty and history panels shows. History
 * is stored in the activity's private preferences as one "|"-joined string; it is read and written
 * on the IO dispatcher and applied to the list on the main thread.
 */
package com.galleza.soulmatch.family.search

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.family.http.SimpleFamily
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.FamilyService
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.bindLifecycle
import com.galleza.windmoon.ellipsizeWith
import com.galleza.windmoon.getStatusBarHeight
import com.galleza.windmoon.hideInputMethod
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.onDataLoad
import com.galleza.windmoon.postToast
import com.galleza.windmoon.trimSpecialChars
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FamilySearchActivity : BaseActivity() {

    /**
     * Holds the rows for the current query. query records the keyword those rows belong to, and
     * searchFamilyWithInput compares against it to tell a new search from a next page.
     */
    inner class ResultAdapter : RecyclerView.Adapter<ResultViewHolder>() {
        var query: String = ""
        private val families: MutableList<SimpleFamily> = mutableListOf()

        override fun getItemCount(): Int = families.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultViewHolder {
            return ResultViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_family_search, parent, false))
        }

        /**
         * Binds only a row already on screen. A row bound before attachment is filled by
         * onViewAttachedToWindow when it attaches, so each row is bound from the list at its
         * current position.
         */
        override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
            if (holder.itemView.isAttachedToWindow) {
                onViewAttachedToWindow(holder)
            }
        }

        override fun onViewAttachedToWindow(holder: ResultViewHolder) {
            // adapterPosition can be -1 or past the end after the list has changed, so such rows
            // are skipped rather than indexing out of range.
            if (holder.adapterPosition >= 0 && holder.adapterPosition < itemCount) {
                holder.bindFamily(families[holder.adapterPosition])
            }
        }

        /**
         * A new query (addOperation) first empties the held rows. Rows in the result that equal
         * rows already held are then dropped, and the rest are appended. Example: with 20 rows
         * held, a next page of 20 that includes 2 already shown inserts 18 rows at positions 20 to
         * 37. An empty result inserts nothing, so a new query with no hits leaves the list empty.
         */
        fun updateResult(addOperation: Boolean, result: List<SimpleFamily>) {
            if (addOperation && families.isNotEmpty()) {
                families.clear()
                notifyDataSetChanged()
            }
            val list = result.toMutableList()
            list.removeAll(families)
            if (list.isNotEmpty()) {
                // Captures the count before adding, so the insert notification starts at the first
                // new position.
                val value = itemCount
                families.addAll(list)
                notifyItemRangeInserted(value, list.size)
            }
        }
    }

    inner class ResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val activity: FamilySearchActivity get() = this@FamilySearchActivity

        /**
         * Fills one row from a family. The action label follows family.status: 0 or any unlisted
         * value reads "加入", 1 reads "已加入" and 2 reads "已申请". The group id and member count get
         * fixed labels, and the description is passed through ellipsizeWith(20).
         */
        @SuppressLint("SetTextI18n")
        fun bindFamily(family: SimpleFamily) {
            itemView.run {
                findViewById<SafetySimpleDraweeView>(R.id.avatar).setImageURI(family.portrait)
                findViewById<TextView>(R.id.name).text = family.name
                findViewById<TextView>(R.id.value).text = "群组ID：${family.fid}"
                findViewById<TextView>(R.id.member).text = "${family.members}人"
                findViewById<TextView>(R.id.description).text = family.description.ellipsizeWith(20)
                findViewById<TextView>(R.id.action).apply {
                    text = when (family.status) {
                        0 -> "加入"
                        1 -> "已加入"
                        2 -> "已申请"
                        else -> "加入"
                    }
                    installAccessibilityClick()
                    setOnClickListener(ItemClickListener(this@ResultViewHolder, family))
                }
                installAccessibilityClick()
                setOnClickListener(JoinClickListener(this@ResultViewHolder, family))
            }
        }
    }

    /**
     * Keeps recent keywords newest first, capped at ten both when read from preferences and when a
     * keyword is added.
     */
    inner class HistoryAdapter : RecyclerView.Adapter<HistoryViewHolder>() {
        internal val history: MutableList<String> = mutableListOf()

        /**
         * Reads the stored string off the main thread, splits it on "|", drops blank pieces and
         * keeps the first ten; a missing value gives an empty list. The list is then replaced and
         * redrawn on the main thread, because the adapter's data must only change there.
         */
        fun loadHistory() {
            GlobalScope.launch(Dispatchers.IO) {
                val words = getPreferences(Context.MODE_PRIVATE).getString(historyKey, null)
                    ?.split("|")
                    ?.filter { it.isNotBlank() }
                    ?.take(10)
                    .orEmpty()
                withContext(Dispatchers.Main) {
                    history.clear()
                    history.addAll(words)
                    notifyDataSetChanged()
                }
            }.bindLifecycle(this@FamilySearchActivity)
        }

        /**
         * Moves an existing keyword to the front, or inserts a new one there, and then persists
         * the whole list. A keyword already first (index 0) changes nothing and writes nothing,
         * and blank words are ignored.
         */
        fun addHistory(word: String) {
            if (word.isNotBlank()) {
                val index = history.indexOf(word)
                if (index > 0) {
                    history.removeAt(index)
                    notifyItemRemoved(index)
                } else if (index < 0 && history.size >= 10) {
                    history.removeAt(history.size - 1)
                    notifyItemRemoved(history.size)
                }
                if (index != 0) {
                    history.add(0, word)
                    notifyItemInserted(0)
                    // Saves the list in its new order, so loadHistory restores it with the newest
                    // keyword first.
                    GlobalScope.launch(Dispatchers.IO) {
                        getPreferences(Context.MODE_PRIVATE).edit()
                            .putString(historyKey, history.joinToString(separator = "|"))
                            .apply()
                    }.bindLifecycle(this@FamilySearchActivity)
                }
            }
        }

        /**
         * Empties the list and stores the empty list joined. loadHistory reads that back as no
         * entries, because it filters out blank pieces.
         */
        fun clearHistory() {
            history.clear()
            notifyDataSetChanged()
            GlobalScope.launch(Dispatchers.IO) {
                getPreferences(Context.MODE_PRIVATE).edit()
                    .putString(historyKey, history.joinToString(separator = "|"))
                    .apply()
            }.bindLifecycle(this@FamilySearchActivity)
        }

        override fun getItemCount(): Int = history.size

        /** Shows the history panel when history is stored, hides it when none is; a failed read (null) leaves it. */
        fun updateHistoryVisibility(hasHistory: Boolean?) {
            if (hasHistory == null) return
            findViewById<LinearLayout>(R.id.searchHistory).visibility = if (hasHistory) View.VISIBLE else View.GONE
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
            return HistoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_family_history, parent, false))
        }

        /**
         * Uses the same attach-time binding and position check as ResultAdapter.
         */
        override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
            if (holder.itemView.isAttachedToWindow) {
                onViewAttachedToWindow(holder)
            }
        }

        override fun onViewAttachedToWindow(holder: HistoryViewHolder) {
            if (holder.adapterPosition >= 0 && holder.adapterPosition < itemCount) {
                holder.bindWord(history[holder.adapterPosition])
            }
        }
    }

    inner class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each row shows one keyword, and tapping it hands that keyword to
         * HistoryItemClickListener.
         */
        fun bindWord(word: String) {
            itemView.run {
                findViewById<TextView>(R.id.searchFamilyHistoryItem).text = word
                installAccessibilityClick()
                setOnClickListener(HistoryItemClickListener(this@FamilySearchActivity, word))
            }
        }
    }

    /**
     * Created lazily, so the adapter exists on first use from onUiReady or from a listener.
     */
    private val searchAdapter: ResultAdapter by lazy { ResultAdapter() }

    /** The result list's adapter under the name the row listeners use. */
    val resultAdapter: ResultAdapter get() = searchAdapter

    private val historyAdapter: HistoryAdapter by lazy { HistoryAdapter() }

    /**
     * Built from the user id when the activity is constructed, so each account reads and writes
     * its own history string.
     */
    internal val historyKey: String = "search_family_history_${UserManager.ins().getUid()}"

    /**
     * Reads the field's text when it runs rather than when it is posted, so a debounced search
     * always uses the latest input, with special characters trimmed.
     */
    private val searchRunnable: Runnable = Runnable {
        val text = findViewById<AppCompatEditText>(R.id.searchKeyword).text
        searchFamilyWithInput(text.toString().trimSpecialChars())
    }

    /**
     * Set when a request starts and cleared in that request's onComplete. It blocks a repeated
     * request for the same keyword while one is pending; a changed keyword starts a request
     * regardless.
     */
    private var searchInProgress: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_family_search)
        // The status bar is drawn transparent (isStatusBarColorTransparent), so this spacer takes
        // the status bar's height to keep the title below it.
        findViewById<Space>(R.id.titleGuideline).layoutParams = LinearLayout.LayoutParams(0, getStatusBarHeight())
        findViewById<FrameLayout>(R.id.back).run {
            installAccessibilityClick()
            setOnClickListener(ClickListener(this@FamilySearchActivity))
        }
        // onUiReady runs from the decor view's message queue, which is after onCreate returns and
        // the content view is set.
        window.decorView.post(::onUiReady)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun onUiReady() {
        findViewById<TextView>(R.id.searchAction).run {
            installAccessibilityClick()
            setOnClickListener(SearchClickListener(this@FamilySearchActivity))
        }
        findViewById<ImageView>(R.id.searchCleanKeyword).run {
            installAccessibilityClick()
            setOnClickListener(ClearKeywordListener(this@FamilySearchActivity))
        }
        findViewById<AppCompatEditText>(R.id.searchKeyword).apply {
            requestFocus()
            setImeActionLabel("搜索", EditorInfo.IME_ACTION_SEARCH)
            // The keyboard's search key clicks searchAction, so it goes through the same throttle,
            // search and history saving as the button. The listener returns true for every action,
            // consuming it.
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    this@FamilySearchActivity.findViewById<TextView>(R.id.searchAction).performClick()
                }
                true
            }
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    if (s != null) {
                        val length = s.length
                        // The clear icon shows only while the field has text.
                        this@FamilySearchActivity.findViewById<ImageView>(R.id.searchCleanKeyword).visibility = if (length > 0) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                        // Debounce typing: search only after input pauses.
                        this@FamilySearchActivity.findViewById<FrameLayout>(R.id.searchLayout).run {
                            // Each edit cancels the pending search and, if text remains, restarts
                            // the 750 ms wait. Emptying the field cancels the pending search
                            // without running one.
                            removeCallbacks(searchRunnable)
                            if (length > 0) {
                                postDelayed(searchRunnable, 750)
                            }
                        }
                    }
                }

            })
        }
        findViewById<ImageView>(R.id.searchCleanHistory).run {
            installAccessibilityClick()
            setOnClickListener(ClearHistoryClickListener(this@FamilySearchActivity))
        }
        findViewById<RecyclerView>(R.id.searchHistoryList).apply {
            layoutManager = SafeLinearLayoutManager(
                this@FamilySearchActivity,
                RecyclerView.VERTICAL,
                false
            )
            adapter = historyAdapter
        }.also {
            // Loads after the adapter is attached, so the notifyDataSetChanged from loadHistory
            // redraws this list.
            historyAdapter.loadHistory()
        }
        findViewById<SmartRefreshLayout>(R.id.searchRefresh).apply {
            onServiceConnected(false)
            XI(false)
            // The lambda re-reads the keyword. Because the keyword still matches
            // searchAdapter.query, searchFamilyWithInput asks for the next page at an offset equal
            // to the rows already shown; for example, 20 rows shown gives loadPage(word, 20).
            XI {
                val text = this@FamilySearchActivity.findViewById<AppCompatEditText>(R.id.searchKeyword).text
                val trimSpecialChars = text.toString().trimSpecialChars()
                if (trimSpecialChars.isNotBlank()) {
                    searchFamilyWithInput(trimSpecialChars)
                }
            }
            // Hides the keyboard when a touch starts on the refresh area or the result list.
            setOnTouchListener(HideKeyboardTouchListener)
        }
        findViewById<RecyclerView>(R.id.searchResultList).apply {
            setOnTouchListener(HideKeyboardTouchListener)
            layoutManager = SafeLinearLayoutManager(
                this@FamilySearchActivity,
                RecyclerView.VERTICAL,
                false
            )
            adapter = searchAdapter
        }
    }

    /**
     * Runs under the activity's monitor. A keyword that differs from searchAdapter.query restarts
     * from offset 0 and replaces the rows. The same keyword loads the next page at the current row
     * count, unless a request is already running, in which case the call returns. Example: after
     * "abc" has returned 20 rows, a second call with "abc" requests loadPage("abc", 20).
     */
    @Synchronized
    private fun searchFamilyWithInput(word: String) {
        if (word.isNotBlank()) {
            // Cancels any pending debounced search, so an explicit search is not repeated 750 ms
            // later.
            findViewById<FrameLayout>(R.id.searchLayout).removeCallbacks(searchRunnable)
            val isNew = searchAdapter.query != word
            if (isNew) {
                searchAdapter.query = word
            }
            when {
                searchInProgress && !isNew -> return
                else -> {
                    searchInProgress = true
                    onDataLoad(
                        FamilyService::class.java,
                        test = {
                            loadPage(word, if (isNew) 0 else searchAdapter.itemCount)
                        },
                        setResult = {
                            if (searchAdapter.query == word) {
                                // Responses for a keyword that has since been replaced are
                                // dropped, so a slow older request cannot overwrite newer rows.
                                val result = it.data?.list ?: emptyList()
                                // When the response carries no total, the total falls back to the
                                // number of rows in this page.
                                val total = it.data?.total ?: result.size
                                showSearchResult(
                                    addOperation = isNew,
                                    result = result,
                                    total = total,
                                )
                            }
                        },
                        onComplete = {
                            if (it?.errorCode != 0 && searchAdapter.query == word) {
                                // A failed or missing response (errorCode not 0, or no response)
                                // for the current keyword shows an empty page and toasts
                                // "未能找到对应群组". The total passed is not below 20, so XI receives
                                // whether fewer rows are shown than that total. For a next page
                                // the held rows stay, because an empty, non-new result inserts
                                // nothing.
                                showSearchResult(
                                    addOperation = isNew,
                                    result = emptyList(),
                                    total = Int.MAX_VALUE / 2,
                                )
                                postToast("未能找到对应群组")
                            }
                            searchInProgress = false
                        }
                    )
                }
            }
        }
    }

    /**
     * Public entry that forwards its arguments to showSearchResult unchanged.
     */
    fun updateSearchResult(addOperation: Boolean, result: List<SimpleFamily>, total: Int) = showSearchResult(addOperation, result, total)

    private fun showSearchResult(addOperation: Boolean, result: List<SimpleFamily>, total: Int) {
        findViewById<SmartRefreshLayout>(R.id.searchRefresh).apply {
            if (onChange()) {
                `K0$XI`()
            }
        }
        searchAdapter.updateResult(addOperation, result)
        // A total below 20 gives XI false; otherwise XI gets whether fewer rows are shown than the
        // total. Example: a total of 45 with 40 rows shown passes true, and with 45 rows passes
        // false.
        if (total < 20) {
            findViewById<SmartRefreshLayout>(R.id.searchRefresh).XI(false)
        } else {
            findViewById<SmartRefreshLayout>(R.id.searchRefresh).XI(searchAdapter.itemCount < total)
        }
        when {
            // With no rows, the panel depends on the field. A non-blank keyword shows the
            // empty-result panel; a blank one shows history if any is held; otherwise both panels
            // stay hidden. Any rows hide both panels.
            searchAdapter.itemCount <= 0 -> {
                when {
                    findViewById<AppCompatEditText>(R.id.searchKeyword).text.toString().trimSpecialChars().isNotBlank() -> {
                        findViewById<LinearLayout>(R.id.searchResultEmpty).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.searchHistory).visibility = View.GONE
                    }
                    historyAdapter.itemCount > 0 -> {
                        findViewById<LinearLayout>(R.id.searchResultEmpty).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.searchHistory).visibility = View.VISIBLE
                    }
                    else -> {
                        findViewById<LinearLayout>(R.id.searchHistory).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.searchResultEmpty).visibility = View.GONE
                    }
                }
            }
            else -> {
                findViewById<LinearLayout>(R.id.searchHistory).visibility = View.GONE
                findViewById<LinearLayout>(R.id.searchResultEmpty).visibility = View.GONE
            }
        }
    }

    /**
     * Setting the text makes the watcher schedule a debounced search, but searchFamilyWithInput
     * cancels that pending run before searching at once. The keyword is therefore searched once,
     * and it is also added to history.
     */
    private fun fillKeyword(word: String) {
        if (word.isNotBlank()) {
            findViewById<AppCompatEditText>(R.id.searchKeyword).apply {
                setText(word)
                setSelection(word.length)
            }
            searchFamilyWithInput(word)
            historyAdapter.addHistory(word)
        }
    }

    override fun isStatusBarColorTransparent(): Boolean = true

    /**
     * Returns false so the touch still reaches the view for scrolling and refreshing.
     */
    private object HideKeyboardTouchListener : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN) {
                // 按下时隐藏键盘
                v.hideInputMethod()
            }
            return false
        }
    }

    /**
     * Reads the trimmed keyword, searches it, records it in history and hides the keyboard; blank
     * input does nothing. A tap is ignored when ClickThrottle.shouldThrottle reports the view.
     */
    class SearchClickListener(private val activity: FamilySearchActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickThrottle.shouldThrottle(v)) return
            GlobalScope.launch(Dispatchers.Main) {
                val editText = activity.findViewById<AppCompatEditText>(R.id.searchKeyword)
                val keyword = editText.text.toString().trimSpecialChars()
                if (keyword.isNotBlank()) {
                    // 搜索家族，并且保存历史记录。
                    searchFamily(activity, keyword)
                    getHistoryAdapter(activity).addHistory(keyword)
                    // 隐藏键盘。
                    editText.hideInputMethod()
                }
            }.attachNodeHost(v)
        }
    }

    /**
     * Clears the stored history and hides the history panel at once, instead of waiting for
     * showSearchResult.
     */
    class ClearHistoryClickListener(private val activity: FamilySearchActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickThrottle.shouldThrottle(v)) return
            GlobalScope.launch(Dispatchers.Main) {
                getHistoryAdapter(activity).clearHistory()
                activity.findViewById<LinearLayout>(R.id.searchHistory).visibility = View.GONE
            }.attachNodeHost(v)
        }
    }

    /**
     * Only fills the field with the keyword and puts the cursor at its end. The text watcher then
     * runs the search after the 750 ms pause, and history is not updated here.
     */
    class HistoryItemClickListener(
        private val activity: FamilySearchActivity,
        private val keyword: String
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickThrottle.shouldThrottle(v)) return
            GlobalScope.launch(Dispatchers.Main) {
                setKeyword(activity, keyword)
            }.attachNodeHost(v)
        }
    }

    /**
     * Helpers the nested listener classes call to reach the activity's private adapter and its
     * search method.
     */
    companion object {
        private fun getHistoryAdapter(activity: FamilySearchActivity) = activity.historyAdapter

        private fun searchFamily(activity: FamilySearchActivity, keyword: String) {
            activity.searchFamilyWithInput(keyword)
        }

        private fun setKeyword(activity: FamilySearchActivity, keyword: String) {
            activity.findViewById<AppCompatEditText>(R.id.searchKeyword).setText(keyword)
            activity.findViewById<AppCompatEditText>(R.id.searchKeyword).setSelection(keyword.length)
        }
    }

    /**
     * Starts the search screen. A context that is not an Activity adds FLAG_ACTIVITY_NEW_TASK,
     * which Android requires to start an activity from outside one, together with
     * FLAG_ACTIVITY_CLEAR_TOP.
     */
    class Builder(private val context: Context) {
        fun start() {
            val intent = Intent(context, FamilySearchActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            context.startActivity(intent)
        }
    }
}
