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
