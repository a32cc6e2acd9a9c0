/*
 * A full-screen dialog where the user types a short message and hands it to the caller's
 * sendMessage callback. onCreate sets the layout, makes the status bar transparent and stretches
 * the window, then initViews wires a text watcher and the send and close buttons. A live counter
 * measures the length against 50 and turns red outside 5..49. The send button is enabled for any
 * non-empty text, but the send listener itself refuses texts shorter than five characters. Both
 * click listeners drop a click when shouldThrottle reports true, and otherwise run their work in a
 * coroutine on the main dispatcher.
 */
package com.galleza.soulmatch

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.galleza.common.ui.dialog.BaseDialog
import com.galleza.windmoon.K0
import com.galleza.windmoon.`K0$XI`
import com.galleza.windmoon.postToast
import com.galleza.windmoon.shouldThrottle

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * sendMessage takes the dialog as its receiver, so the caller's callback can use or dismiss the
 * dialog directly.
 */
class MessageDateDialog(
    fragmentActivity: FragmentActivity,
    val sendMessage: MessageDateDialog.(text: String) -> Unit
) : BaseDialog(fragmentActivity, R.style.messageDateDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews, because every findViewById call there looks up
        // views in this layout.
        setContentView(R.layout.dialog_message_date)

        // 设置状态栏透明
        setupStatusBar()

        window?.let { dialogWindow ->
            // 设置内容扩展到屏幕边缘
            dialogWindow.decorView.setPadding(0, 0, 0, 0)

            // The size is changed on the window's params object and then assigned back, because
            // the window applies new attributes only when they are set.
            val params = dialogWindow.attributes
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            params.width = WindowManager.LayoutParams.MATCH_PARENT

            try {
                dialogWindow.attributes = params
            } catch (e: Exception) {

            }
        }

        initViews()
    }

    private fun initViews() {
        val etMessageDateText = findViewById<EditText>(R.id.etMessageDateText)
        etMessageDateText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // A null Editable leaves both the counter and the send button unchanged.
                s ?: return
                val curLength = s.length
                val result = SpannableStringBuilder()
                // In both branches below, this plain text is replaced by a coloured version.
                findViewById<TextView>(R.id.tvInputCounter).text = "$curLength/50"
                val normalColor = Color.parseColor("#999999")
                // For example, 12 characters shows "12/50" entirely in grey, while 3 or 50
                // characters shows the number in red and "/50" in grey.
                if (curLength in 5..49) {
                    result.append(curLength.toString(), ForegroundColorSpan(normalColor), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    result.append("/50", ForegroundColorSpan(normalColor), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    findViewById<TextView>(R.id.tvInputCounter).text = result
                } else {
                    // 字数不在 5..49 范围内时，计数以红色提示
                    result.append(curLength.toString(), ForegroundColorSpan(Color.parseColor("#F35548")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    result.append("/50", ForegroundColorSpan(normalColor), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    findViewById<TextView>(R.id.tvInputCounter).text = result
                }

                // One character is enough to enable the button, so texts of one to four characters
                // still reach SendClickListener, which refuses them with a toast.
                findViewById<Button>(R.id.btnSendMessageDateText).isEnabled = curLength > 0

                findViewById<Button>(R.id.btnSendMessageDateText).setTextColor(
                    Color.parseColor(if (curLength > 0) "#FFFFFF" else "#BBBBBB")
                )
            }
        })

        // 发送按钮
        findViewById<Button>(R.id.btnSendMessageDateText).apply {
            K0()
            setOnClickListener(SendClickListener(this@MessageDateDialog))
        }

        // 关闭按钮
        findViewById<ImageView>(R.id.btnClose).apply {
            K0()
            setOnClickListener(DismissClickListener(this@MessageDateDialog))
        }

        // 设置焦点
        findViewById<EditText>(R.id.etMessageDateText).requestFocus()
    }

    /**
     * 设置沉浸式状态栏
     * 兼容Android 5.0+
     */
    private fun setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window?.addFlags(0)

            // The transparent colour only takes effect because FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            // was added above.
            window?.statusBarColor = Color.TRANSPARENT

            // On N and later, the DecorView's semi-transparent status bar colour is also set to
            // transparent through reflection. Any exception is swallowed and leaves that colour as
            // it was.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    val decorViewClazz = Class.forName("com.android.internal.policy.DecorView")
                    val field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor")
                    field.isAccessible = true
                    field.setInt(window!!.decorView, Color.TRANSPARENT)
                } catch (e: Exception) {

                }
            }
        }
    }

    /**
     * Holds the dialog as a constructor field rather than being an inner class. The length is read
     * from the EditText at click time, not taken from the watcher.
     */
    private class SendClickListener(private val dialog: MessageDateDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            if (shouldThrottle(v)) return
            GlobalScope.launch(Dispatchers.Main) {
                when {
                    // Under five characters, a toast is shown and the dialog stays open.
                    // Otherwise, the current text is passed to sendMessage with the dialog as
                    // receiver, and the dialog is not dismissed here.
                    dialog.findViewById<EditText>(R.id.etMessageDateText).text.length < 5 -> {
                        postToast("请输入不少于5个字")
                    }

                    else -> dialog.sendMessage(dialog, dialog.findViewById<EditText>(R.id.etMessageDateText).text.toString())
                }
            }.`K0$XI`(v)
        }
    }

    private class DismissClickListener(private val dialog: MessageDateDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            if (shouldThrottle(v)) return
            // Dismissal runs in a main-dispatcher coroutine rather than inline, after the same
            // throttle check that sending uses.
            GlobalScope.launch(Dispatchers.Main) {
                dialog.dismiss()
            }.`K0$XI`(v)
        }
    }
}
