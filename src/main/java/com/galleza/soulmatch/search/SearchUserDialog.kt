/*
 * Shows a full-height dialog for searching users by keyword, with a saved search history and a
 * paged result list. Typing starts a search after a pause, and the keyboard search action starts
 * one at once and also saves the word to history. searchUser starts a request through searchUsers
 * and passes the observed result through onResultReceived into onSearchResult, which fills
 * SearchResultAdapter and switches the empty, no-result and history panels. History is kept in
 * default shared preferences as a JSON array under a key built from the current user's uid, and is
 * mirrored in SearchHistoryAdapter; RxJava does the reads and writes on the io thread. isSearching
 * and currentKeyword are shared between a request and its callback, so repeated requests are
 * skipped and results for an older keyword are dropped.
 */
package com.galleza.soulmatch.search

import android.annotation.SuppressLint
import android.app.Dialog
import android.preference.PreferenceManager
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.windmoon.ViewHolderHelpers
import com.galleza.windmoon.MainThread
import com.galleza.windmoon.ScreenUtils
import com.galleza.windmoon.KeyboardUtils
import com.galleza.windmoon.Logger
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ViewClickHelpers
import androidx.lifecycle.Observer
import com.galleza.windmoon.StatusBarUtils
import com.galleza.windmoon.ToastUtils
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.searchUsers
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager
import com.quavatro.ingkee.common.plugin.model.UserModel
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import org.json.JSONArray
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.regex.Pattern

/**
 * The dialog is itself the TextWatcher and editor-action listener, and setupSearchBar registers it
 * on searchInput.
 */
class SearchUserDialog(act: FragmentActivity) : BottomBaseDialog(act), TextWatcher, TextView.OnEditorActionListener {

    /**
     * All view fields are lazy lookups in rootView(), so they can only be read after setupContent
     * has inflated the layout. This one is the view whose click clears the history.
     */
    private val clearHistoryView by lazy { rootView().findViewById<View>(R.id.contentView) }
    private val emptyView by lazy { rootView().findViewById<View>(R.id.emptyView) }
    private val noResultView by lazy { rootView().findViewById<View>(R.id.noResultView) }
    internal val searchInput by lazy { rootView().findViewById<EditText>(R.id.searchInput) }
    private val resultList by lazy { rootView().findViewById<RecyclerView>(R.id.resultList) }
    private val titleView by lazy { rootView().findViewById<TextView>(R.id.titleView) }
    private val clearButton by lazy { rootView().findViewById<ImageView>(R.id.clearButton) }

    private val refreshLayout by lazy { rootView().findViewById<SmartRefreshLayout>(R.id.refreshLayout) }

    private val historyList by lazy { rootView().findViewById<RecyclerView>(R.id.historyList) }
    /**
     * Last keyword passed to searchUser. onResultReceived compares it with the keyword of the
     * answer so that results for an older keyword are dropped.
     */
    private var currentKeyword: String? = null
    private val resultAdapter by lazy { SearchResultAdapter { } }

    // Matches characters that are not allowed in the search input
    private val pattern by lazy { Pattern.compile("[^\\p{L}\\p{N}_]") }
    /**
     * Tapping a history row calls searchUser with that word directly. It does not change the input
     * text or save the word again.
     */
    private val historyAdapter by lazy { SearchHistoryAdapter { searchUser(it) } }

    // Posted after typing stops, runs the search for the current input
    private val clearRunnable = Runnable {
        // Reads the input text when the runnable runs, not when it is posted, so the search uses
        // the text as it stands after the pause.
        searchUser(searchInput.text.toString())
    }

    /**
     * The window is pinned to the top with no dimming. Width is the smaller screen side and height
     * the larger, so the window keeps portrait proportions. On a 1080x2340 or a 2340x1080 screen
     * it becomes 1080 wide and 2340 tall. The MATCH_PARENT height set first is overwritten by that
     * value.
     */
    override fun configureDialog(dialog: Dialog) {
        MethodTrace.enter(19917)
        dialog.window?.run {
            decorView.setPadding(0, 0, 0, 0)
            setDimAmount(0f)
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            val p = attributes
            p.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            p.height = WindowManager.LayoutParams.MATCH_PARENT
            val displayHeight = ScreenUtils.getScreenHeight(context)
            val displayWidth = ScreenUtils.getScreenWidth(context)
            p.width = if (displayWidth < displayHeight) displayWidth else displayHeight
            p.height = if (displayWidth < displayHeight) displayHeight else displayWidth
            attributes = p
        }
        MethodTrace.exit(19917)
    }

    /**
     * Outside taps never dismiss through the base dialog. A click on the content layout dismisses
     * instead, through the listener set in setupContent.
     */
    override fun isOutsideClickDismissEnabled(): Boolean {
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupSearchBar() {
        MethodTrace.enter(19943)
        ViewClickHelpers.K0(titleView)
        titleView.setOnClickListener { superDismissAllowingStateLoss() }
        ViewClickHelpers.K0(clearButton)
        clearButton.setOnClickListener {
            searchInput.setText("")
            KeyboardUtils.hideKeyboard(searchInput)
        }
        searchInput.setImeActionLabel("搜索", EditorInfo.IME_ACTION_SEARCH)
        searchInput.setOnEditorActionListener(this)
        searchInput.addTextChangedListener(this)
        // Returning an empty string rejects the whole inserted chunk, and null keeps it as typed.
        // A paste of "ab-c" therefore inserts nothing, not "abc". For a deletion the source is
        // empty, so the blank check returns an empty string, and that leaves the deletion
        // unchanged.
        searchInput.filters = arrayOf(InputFilter { source, _, _, _, _, _ ->
            MethodTrace.enter(20015)
            val block = source.isNullOrBlank()
                    || source.contains("\n")
                    || source.contains("\r")
                    || source.contains("\t")
            if (block) {
                MethodTrace.exit(20015)
                return@InputFilter ""
            }
            if (source.contains("-") || source.contains("—")) {
                MethodTrace.exit(20015)
                return@InputFilter ""
            }
            // One match is enough to reject the chunk. "ab_1" passes; "a.b" and "a b" are
            // rejected.
            val result = if (pattern.matcher(source).find()) "" else null
            MethodTrace.exit(20015)
            result
        })
        MethodTrace.exit(19943)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setupContent(layout: FrameLayout) {
        MethodTrace.enter(19940)
        Logger.log("SelectScriptDialog.buildContentLayout():${isDialogShowing}")
        View.inflate(layout.context, R.layout.dialog_search_user, layout)
        ViewClickHelpers.K0(layout)
        layout.setOnClickListener { superDismissAllowingStateLoss() }
        layout.setOnTouchListener { v, event ->
            MethodTrace.enter(20017)
            if (event.action == MotionEvent.ACTION_DOWN) {
                KeyboardUtils.hideKeyboard(searchInput)
            }
            MethodTrace.exit(20017)
            false
        }
        // The window is full height and aligned to the top, so the guideline is pushed down by the
        // status bar height to keep the content below it.
        layout.findViewById<Guideline>(R.id.statusBarGuideView).setGuidelineBegin(statusBarOffset())
        setupSearchBar()
        setupHistory()
        setupResult()
        MethodTrace.exit(19940)
    }

    private fun statusBarOffset(): Int {
        MethodTrace.enter(19941)
        val context = hostActivity()
        val result = StatusBarUtils.getStatusBarHeight(context)
        MethodTrace.exit(19941)
        return result
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupHistory() {
        MethodTrace.enter(19946)
        with(clearHistoryView) {
            ViewClickHelpers.K0(this)
            setOnClickListener { clearHistory() }
        }
        historyList.layoutManager = SafeLinearLayoutManager(context)
        historyList.adapter = historyAdapter
        historyList.setOnTouchListener { v, event ->
            MethodTrace.enter(19907)
            if (event.action == MotionEvent.ACTION_DOWN) {
                KeyboardUtils.hideKeyboard(searchInput)
            }
            MethodTrace.exit(19907)
            false
        }
        loadHistory()
        MethodTrace.exit(19946)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupResult() {
        MethodTrace.enter(19947)
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(layout: RefreshLayout) {
                MethodTrace.enter(19915)
                // The current row count is passed as the page argument. A footer is only appended
                // when there are no more pages, and load-more is then disabled, so the count here
                // is the number of user rows. With 20 rows shown, this calls searchUser(keyword,
                // 20).
                searchUser(resultAdapter.keyword, resultAdapter.itemCount)
                MethodTrace.exit(19915)
            }
        })
        refreshLayout.setOnTouchListener { v, event ->
            MethodTrace.enter(20011)
            if (event.action == MotionEvent.ACTION_DOWN) {
                KeyboardUtils.hideKeyboard(searchInput)
            }
            MethodTrace.exit(20011)
            false
        }

        resultList.layoutManager = SafeLinearLayoutManager(context)
        resultList.adapter = resultAdapter
        // Like the other list listeners, this hides the keyboard on touch-down and returns false
        // so that scrolling and clicks go on as usual.
        resultList.setOnTouchListener { v, event ->
            MethodTrace.enter(19932)
            if (event.action == MotionEvent.ACTION_DOWN) {
                KeyboardUtils.hideKeyboard(searchInput)
            }
            MethodTrace.exit(19932)
            false
        }
        MethodTrace.exit(19947)
    }

    /**
     * Uses the same lock as searchUser. A first page redraws the whole list; any later page is
     * announced as an insertion starting at the old row count.
     */
    internal fun onSearchResult(result: SearchResult) {
        synchronized(this@SearchUserDialog) {
            MethodTrace.enter(19953)
            Logger.log("SearchUserDialog.onSearchResult():word=${result.word}, first=${result.first}, more=${result.more}, size=${result.list.size}")
            // Captured before updateResult, so it is the start index of the inserted range.
            val itemCount = resultAdapter.itemCount
            var size = result.list.size
            resultAdapter.updateResult(result.word, result.list, result.first)
            // Stops the load-more spinner, then enables load-more only when the server reports
            // more pages.
            refreshLayout.finishLoadMore()
            refreshLayout.setEnableLoadMore(result.more)
            // The end footer is added only when no more pages are reported and the list has rows.
            // size grows by one so the inserted range covers the footer. Example: with 20 rows
            // shown and a last page of 5, items 20..25 are inserted, 6 in total.
            if (!result.more && resultAdapter.itemCount > 0) {
                resultAdapter.appendEndMarker()
                size += 1
            }
            if (result.first)
                resultAdapter.notifyDataSetChanged()
            else
                resultAdapter.notifyItemRangeInserted(itemCount, size)

            // The check counts every shown row plus the footer. With a blank word, the history panel
            // is shown only when history exists.
            if (resultAdapter.itemCount <= 0) {
                if (!result.word.isBlank()) {
                    noResultView.visibility = View.VISIBLE
                    emptyView.visibility = View.GONE
                } else {
                    noResultView.visibility = View.GONE
                    if (historyAdapter.itemCount <= 0) {
                        emptyView.visibility = View.GONE
                    } else {
                        emptyView.visibility = View.VISIBLE
                    }
                }
            } else {
                noResultView.visibility = View.GONE
                emptyView.visibility = View.GONE
            }
            MethodTrace.exit(19953)
        }
    }

    /**
     * The keyboard is opened only after the slide-in ends, so it does not pop up over a view that
     * is still moving.
     */
    override fun onEnterAnimationEnd() {
        MethodTrace.enter(19954)
        super.onEnterAnimationEnd()
        KeyboardUtils.showKeyboard(searchInput)
        MethodTrace.exit(19954)
    }

    /**
     * Slides in from the right; getExitAnimation below slides back out to the right.
     */
    override fun runEnterAnimation(): Animation {
        MethodTrace.enter(19956)
        val result = AnimationUtils.loadAnimation(hostActivity(), R.anim.slide_right_in)
        MethodTrace.exit(19956)
        return result
    }

    override fun getExitAnimation(): Animation {
        MethodTrace.enter(19957)
        val result = AnimationUtils.loadAnimation(hostActivity(), R.anim.slide_right_out)
        MethodTrace.exit(19957)
        return result
    }

    /**
     * Every path that closes the dialog through this method also hides the keyboard.
     */
    override fun superDismissAllowingStateLoss() {
        MethodTrace.enter(19959)
        super.superDismissAllowingStateLoss()
        KeyboardUtils.hideKeyboard(searchInput)
        MethodTrace.exit(19959)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        //no op
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        //no op
    }

    /**
     * Debounce: each edit cancels the pending search and posts a new one 750 ms later, so only the
     * text present after a pause is searched. Typing "abc" with 200 ms gaps gives one search for
     * "abc", about 750 ms after the "c". Blank text cancels the pending search and starts none.
     */
    override fun afterTextChanged(s: Editable?) {
        MethodTrace.enter(19963)
        val isEmpty = s.isNullOrBlank()
        clearButton.visibility = if (!isEmpty) View.VISIBLE else View.GONE
        MainThread.handler.removeCallbacks(clearRunnable)
        if (!isEmpty)
            MainThread.handler.postDelayed(clearRunnable, 750)
        MethodTrace.exit(19963)
    }

    /**
     * Only the search action with non-blank text does anything. It searches at once and saves the
     * word, while debounced typing never saves history. The method returns true for every action
     * id, so the event counts as handled even when nothing was done.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        MethodTrace.enter(19964)
        Logger.log("SearchUserDialog.onEditorAction():$actionId, $event")
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val text = searchInput.text.toString()
            if (!text.isBlank()) {
                searchUser(text)
                saveHistory(text)

                KeyboardUtils.hideKeyboard(searchInput)
            }
        }
        MethodTrace.exit(19964)
        return true
    }

    /**
     * Set when a request starts and cleared in onResultReceived. Together with currentKeyword it
     * skips a second request for the same keyword while one is running.
     */
    private var isSearching = false

    /**
     * A repeat of the running keyword is dropped, and that includes load-more pages for it. A
     * different keyword goes ahead and replaces currentKeyword, so the earlier answer is later
     * ignored. Removing the pending runnable stops a debounced search from repeating a direct one.
     * Each call registers a new observer, with the host activity as its lifecycle owner.
     */
    internal fun searchUser(keyword: String, page: Int = 0) {
        synchronized(this@SearchUserDialog) {
            MethodTrace.enter(19967)
            Logger.log("SearchUserDialog.searchUserWith():$keyword, $page")
            if (keyword.isBlank()) {
                MethodTrace.exit(19967)
                return
            }
            if (isSearching && currentKeyword == keyword) {
                MethodTrace.exit(19967)
                return
            }
            isSearching = true
            currentKeyword = keyword
            MainThread.handler.removeCallbacks(clearRunnable)
            // The keyword is captured in the callback, so each answer knows which request it
            // belongs to.
            searchUsers(keyword, page).observe(hostActivity(), object : Observer<SearchResult?> {
                override fun onChanged(result: SearchResult?) {
                    MethodTrace.enter(19867)
                    onResultReceived(result, keyword)
                    MethodTrace.exit(19867)
                }
            })
            MethodTrace.exit(19967)
        }
    }

    /**
     * isSearching is cleared for any answer, even one for an older keyword. A null result counts
     * as a failure: the spinner stops, the no-result panel shows only if no rows are displayed,
     * and a network-error toast appears.
     */
    private fun onResultReceived(result: SearchResult?, keyword: String) {
        MethodTrace.enter(19868)
        isSearching = false
        Logger.log("SearchUserDialog.searchUserResult():$result")
        if (result == null) {
            refreshLayout.finishLoadMore()
            if (resultAdapter.itemCount <= 0) {
                noResultView.visibility = View.VISIBLE
                emptyView.visibility = View.GONE
            }
            ToastUtils.show("网络不给力")
        } else if (currentKeyword == keyword) {
            onSearchResult(result)
        }
        MethodTrace.exit(19868)
    }

    /**
     * Missing or empty stored JSON is filtered out, so the adapter and panels stay untouched.
     * Otherwise the array is turned into a list of strings on the io thread and shown on the main
     * thread. Parse errors go to DefaultSubscriber.
     */
    private fun loadHistory() {
        MethodTrace.enter(19970)
        val preferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        UserManager.ins().let {
            Observable.just("search_user_history_${it.uid}")
                .observeOn(Schedulers.io())
                .map { key -> preferences.getString(key, null) }
                .filter { json -> !json.isNullOrEmpty() }
                .map { json ->
                    JSONArray(json).let { array -> (0 until array.length()).map { index -> array.getString(index) } }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { list ->
                    MethodTrace.enter(20026)
                    historyAdapter.setHistory(list)

                    if (historyAdapter.itemCount <= 0) {
                        emptyView.visibility = View.GONE
                    } else {
                        emptyView.visibility = View.VISIBLE
                    }
                    MethodTrace.exit(20026)
                }
                .subscribe(DefaultSubscriber("load history error."))
        }
        MethodTrace.exit(19970)
    }

    /**
     * commit writes synchronously on the io thread. The filter lets the key through only when
     * commit returns true, so the list and panel are cleared only after a successful removal.
     */
    internal fun clearHistory() {
        MethodTrace.enter(19972)
        val preferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        UserManager.ins().let {
            Observable.just("search_user_history_${it.uid}")
                .observeOn(Schedulers.io())
                .filter { key -> preferences.edit().remove(key).commit() }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    MethodTrace.enter(20056)
                    historyAdapter.setHistory(emptyList())

                    if (historyAdapter.itemCount <= 0) {
                        emptyView.visibility = View.GONE
                    } else {
                        emptyView.visibility = View.VISIBLE
                    }
                    MethodTrace.exit(20056)
                }
                .subscribe(DefaultSubscriber("clean history error."))
        }
        MethodTrace.exit(19972)
    }

    internal fun saveHistory(word: String) {
        MethodTrace.enter(19975)
        if (word.isBlank())
            // run is inline, so this return leaves saveHistory itself, after the trace exit.
            MethodTrace.exit(19975).run { return }
        val preferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // The adapter is changed on the main thread first. A copy of the returned list is then
        // written on the io thread with apply.
        Observable.just(word)
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                MethodTrace.enter(19865)
                // addHistory returns the adapter's live list. toList copies it here on the main
                // thread, so the later io-thread JSON write sees a fixed snapshot even if the
                // adapter changes meanwhile.
                val list = historyAdapter.addHistory(it).toList()
                MethodTrace.exit(19865)
                list
            }
            .doOnNext {
                MethodTrace.enter(19891)
                // The word is inserted at position 0, so the list scrolls to the top to show it.
                historyList.smoothScrollToPosition(0)
                MethodTrace.exit(19891)
            }
            .observeOn(Schedulers.io())
            .doOnNext { list ->
                preferences.edit()
                    .putString("search_user_history_${UserManager.ins().uid}", JSONArray(list).toString())
                    .apply()
            }
            .subscribe(DefaultSubscriber("add history error."))
        MethodTrace.exit(19975)
    }

    override fun onDestroyView() {
        // Removes a pending debounced search so it cannot run after the views are gone.
        MainThread.handler.removeCallbacks(clearRunnable)
        super.onDestroyView()
    }

    /**
     * Each row is a ResultItem: type 0 holds a UserModel and type 1 holds the footer String.
     * getItemViewType returns that type unchanged.
     */
    class SearchResultAdapter(private val click: (value: Int) -> Unit) :
        RecyclerView.Adapter<SearchResultAdapter.BaseViewHolder>() {

        companion object {}

        /**
         * Binding is generic. Each holder checks the runtime type of the data and ignores anything
         * it cannot show.
         */
        abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            abstract fun <T> bind(data: T)
        }

        class ResultItem<T>(val type: Int, val data: T)

        /**
         * A tap on the row passes the user's id to clickListener. onCreateViewHolder sets that
         * listener to the adapter's click.
         */
        class UserItemHolder(itemView: View, var clickListener: ((id: Int) -> Unit)? = null) : BaseViewHolder(itemView) {
            private val avatarView by lazy { itemView.findViewById<SafetySimpleDraweeView>(R.id.avatarView) }
            private val nickView by lazy { itemView.findViewById<TextView>(R.id.nickView) }
            private val idView by lazy { itemView.findViewById<TextView>(R.id.idView) }

            companion object {
                fun create(parent: ViewGroup): UserItemHolder {
                    MethodTrace.enter(20019)
                    val layoutInflater = LayoutInflater.from(parent.context)
                    return layoutInflater.inflate(R.layout.dialog_search_user_item, parent, false).let {
                        UserItemHolder(it)
                    }.also {
                        MethodTrace.exit(20019)
                    }
                }
            }

            @SuppressLint("SetTextI18n")
            override fun <T> bind(data: T) {
                MethodTrace.enter(19920)
                if (data !is UserModel) {
                    MethodTrace.exit(19920)
                    return
                }
                ViewHolderHelpers.handleMessage(avatarView, data.portrait, data.gender)
                nickView.text = ViewHolderHelpers.kM(data.nick)
                // The label is built directly from the numeric user id.
                idView.text = "ID：${data.id}"
                ViewClickHelpers.K0(itemView)
                itemView.setOnClickListener {
                    clickListener?.invoke(data.id)
                }
                MethodTrace.exit(19920)
            }
        }

        /**
         * Shows the text of the type 1 end marker.
         */
        class FooterHolder(itemView: View) : BaseViewHolder(itemView) {
            private val textView by lazy { itemView.findViewById<TextView>(R.id.footerText) }

            companion object {
                fun create(parent: ViewGroup): FooterHolder {
                    MethodTrace.enter(19976)
                    val layoutInflater = LayoutInflater.from(parent.context)
                    return layoutInflater.inflate(R.layout.dialog_search_user_footer, parent, false).let {
                        FooterHolder(it)
                    }.also {
                        MethodTrace.exit(19976)
                    }
                }
            }

            override fun <T> bind(data: T) {
                MethodTrace.enter(20001)
                if (data !is String) {
                    MethodTrace.exit(20001)
                    return
                }
                textView.text = data
                MethodTrace.exit(20001)
            }
        }

        private val items = ArrayList<ResultItem<*>>()

        /**
         * Word of the rows currently held. It is read by the load-more listener to request the
         * next page for the same word.
         */
        var keyword = ""
            private set

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            MethodTrace.enter(20057)
            // Type 0 gets a user holder; every other type gets a footer holder.
            val result: BaseViewHolder = if (viewType == 0) {
                UserItemHolder.create(parent).also { it.clickListener = click }
            } else {
                FooterHolder.create(parent)
            }
            MethodTrace.exit(20057)
            return result
        }

        override fun getItemViewType(position: Int): Int {
            MethodTrace.enter(20059)
            val result = items[position].type
            MethodTrace.exit(20059)
            return result
        }

        override fun getItemCount(): Int {
            MethodTrace.enter(20060)
            val result = items.size
            MethodTrace.exit(20060)
            return result
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            MethodTrace.enter(20064)
            val item = items[position]
            when (item.type) {
                // Binds only when the item's type equals the holder's view type; on a mismatch it
                // just logs and leaves the holder as it was.
                holder.itemViewType -> {
                    holder.bind(item.data)
                }
                else -> {
                    Logger.log("SearchUserDialog.onBindViewHolder():${item.type} != ${holder.itemViewType}")
                }
            }
            MethodTrace.exit(20064)
        }

        /**
         * The list is cleared when the word changes or the page is a first page; otherwise the
         * rows are appended. Take "ann" with a first page of 20, then a later "ann" page of 5:
         * that gives 25 rows. A later "bob" page then clears them and leaves 5.
         */
        fun updateResult(word: String, list: List<UserModel>, first: Boolean) {
            MethodTrace.enter(20052)
            if (keyword != word || first) {
                items.clear()
                keyword = word
            }
            items.addAll(list.map { ResultItem<Any>(0, it) })
            MethodTrace.exit(20052)
        }

        fun appendEndMarker() {
            MethodTrace.enter(20055)
            // Adds a fixed end-of-results text as a type 1 row.
            items.add(ResultItem(1, "没有更多搜索结果了"))
            MethodTrace.exit(20055)
        }
    }

    /**
     * Keeps history words with the newest first. A tap on a row passes its word to click.
     */
    class SearchHistoryAdapter(private val click: (value: String) -> Unit) :
        RecyclerView.Adapter<SearchHistoryAdapter.HistoryItemHolder>() {
        private val items = mutableListOf<String>()

        override fun onBindViewHolder(holder: HistoryItemHolder, position: Int) {
            MethodTrace.enter(19882)
            holder.bind(items[position])
            MethodTrace.exit(19882)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryItemHolder {
            MethodTrace.enter(19878)
            return HistoryItemHolder.create(parent).also {
                it.clickListener = click
                MethodTrace.exit(19878)
            }
        }

        /**
         * Replaces the whole list and redraws everything. An empty list leaves the adapter empty.
         */
        fun setHistory(list: List<String>) {
            MethodTrace.enter(19874)
            if (items.isNotEmpty()) {
                items.clear()
            }
            if (list.isNotEmpty()) {
                items.addAll(list)
            }

            notifyDataSetChanged()
            MethodTrace.exit(19874)
        }

        /**
         * A word already present is moved to the front, not duplicated. A new word added to a list
         * of 20 or more first drops the last entry, which caps the list at 20. With 20 words and a
         * new "x", index 19 is removed and "x" goes to index 0, leaving 20. An existing "y" at
         * index 5 is removed there and put at index 0, and the size is unchanged.
         */
        fun addHistory(history: String): List<String> {
            MethodTrace.enter(19876)
            val index = items.indexOf(history)
            when {
                index >= 0 -> items.removeAt(index).also { notifyItemRemoved(index) }
                items.size >= 20 -> (items.size - 1).let { last ->
                    items.removeAt(last)
                    notifyItemRemoved(last)
                }
            }
            items.add(0, history).also {
                notifyItemInserted(0)
            }
            MethodTrace.exit(19876)
            // Returns the adapter's own backing list, not a copy; saveHistory serializes a copy of
            // this list.
            return items
        }

        override fun getItemCount(): Int {
            MethodTrace.enter(19880)
            val result = items.size
            MethodTrace.exit(19880)
            return result
        }

        class HistoryItemHolder(itemView: View, var clickListener: ((value: String) -> Unit)? = null) :
            RecyclerView.ViewHolder(itemView) {
            private val textView by lazy { itemView.findViewById<TextView>(R.id.historyText) }

            companion object {
                fun create(parent: ViewGroup): HistoryItemHolder {
                    MethodTrace.enter(19898)
                    val layoutInflater = LayoutInflater.from(parent.context)
                    return layoutInflater.inflate(R.layout.dialog_search_user_history_item, parent, false).let {
                        HistoryItemHolder(it)
                    }.also {
                        MethodTrace.exit(19898)
                    }
                }
            }

            /**
             * The click listener is set again on each bind and captures this row's word, so
             * recycled holders report the word they now show.
             */
            fun bind(word: String) {
                MethodTrace.enter(19997)
                textView.text = word
                ViewClickHelpers.K0(itemView)
                itemView.setOnClickListener {
                    clickListener?.invoke(word)
                }
                MethodTrace.exit(19997)
            }
        }
    }

    companion object
}
