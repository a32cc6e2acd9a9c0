package com.galleza.soulmatch.family.search

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.hideInputMethod
import com.galleza.windmoon.trimSpecialChars
import com.quavatro.ingkee.mechanism.config.Pickles
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FamilySearchActivity : BaseActivity() {
    private lateinit var historyAdapter: HistoryAdapter
    private val historyKey = "search_history"

    private object HideKeyboardTouchListener : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN) {
                // 按下时隐藏键盘
                v.hideInputMethod()
            }
            // Returning false leaves the touch unconsumed, so child views still get the event
            // after the keyboard is hidden.
            return false
        }
    }

    class SearchClickListener(private val activity: FamilySearchActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            // Repeated clicks on the same view are dropped here.
            if (ClickThrottle.shouldThrottle(v)) return
            GlobalScope.launch(Dispatchers.Main) {
                val editText = activity.findViewById<AppCompatEditText>(R.id.searchKeyword)
                val keyword = editText.text.toString().trimSpecialChars()
                // A keyword that is blank after trimming does nothing: no search, no history
                // entry, and the keyboard stays open.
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

    class ClearHistoryClickListener(private val activity: FamilySearchActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickThrottle.shouldThrottle(v)) return
            GlobalScope.launch(Dispatchers.Main) {
                getHistoryAdapter(activity).clearHistory()
                // The empty history panel is hidden.
                activity.findViewById<LinearLayout>(R.id.searchHistory).visibility = View.GONE
            }.attachNodeHost(v)
        }
    }

    class HistoryItemClickListener(
        private val activity: FamilySearchActivity,
        private val keyword: String
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickThrottle.shouldThrottle(v)) return
            GlobalScope.launch(Dispatchers.Main) {
                // This only fills the search field; it does not start a search.
                setKeyword(activity, keyword)
            }.attachNodeHost(v)
        }
    }

    companion object {
        /**
         * historyAdapter is lateinit and set in onCreate, so reading it before then throws.
         */
        private fun getHistoryAdapter(activity: FamilySearchActivity) = activity.historyAdapter

        private fun searchFamily(activity: FamilySearchActivity, keyword: String) {
        }

        private fun setKeyword(activity: FamilySearchActivity, keyword: String) {
            activity.findViewById<AppCompatEditText>(R.id.searchKeyword).setText(keyword)
            // Places the cursor after the inserted keyword.
            activity.findViewById<AppCompatEditText>(R.id.searchKeyword).setSelection(keyword.length)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_family_main)
        // 设置触摸事件，按下时隐藏键盘。
        findViewById<LinearLayout>(R.id.contentLayout).setOnTouchListener(HideKeyboardTouchListener)
        // 设置搜索按钮点击事件。
        findViewById<View>(R.id.searchBtn).setOnClickListener(SearchClickListener(this))

        // 初始化搜索历史记录
        historyAdapter = HistoryAdapter()

        // 清除历史记录
        findViewById<TextView>(R.id.clearHistoryBtn).setOnClickListener(ClearHistoryClickListener(this))
    }

    inner class HistoryAdapter {
        private val history: MutableList<String> = mutableListOf()

        private fun saveHistory() {
            val scope: CoroutineScope = GlobalScope
            scope.launch(Dispatchers.IO) {
                val result: Boolean? = try {
                    // The whole list is stored as one string joined by "|", so ["b", "a"] is saved
                    // as "b|a". Any exception gives null, and the result is ignored.
                    Pickles.getDefaultPickle().putString(historyKey, history.joinToString("|") { it })
                } catch (e: Exception) {
                    null
                }
                // 保存结果不做处理
                scope.launch(Dispatchers.Main) {
                }
            }
        }

        fun clearHistory() {
            // The in-memory list is emptied at once, before the stored copy is deleted on the IO
            // thread.
            history.clear()
            val scope: CoroutineScope = GlobalScope
            scope.launch(Dispatchers.IO) {
                val result: Boolean? = try {
                    Pickles.getDefaultPickle().delete(historyKey)
                } catch (e: Exception) {
                    null
                }
                // 清除结果不做处理
                scope.launch(Dispatchers.Main) {
                }
            }
        }

        fun addHistory(keyword: String) {
            // 去重,并将搜索关键字放到头部。
            history.remove(keyword)
            // Newest first, and the remove above keeps each keyword once: with ["a", "b"], adding
            // "b" gives ["b", "a"].
            history.add(0, keyword)
            saveHistory()
        }
    }
}
