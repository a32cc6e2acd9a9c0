/*
 * Shows a bottom-sheet menu of actions on one received chat message: copy its text, save its image
 * or delete it. populateContent inflates the layout into the supplied container and picks the
 * visible items from the message type and isIllegal(). Each click handler first checks Throttle,
 * then launches a coroutine on the main dispatcher and passes that job, with the clicked view, to
 * ClickBinder.bindJob. Builder gathers the activity, a user id and the message, then constructs
 * the dialog. Every step is wrapped in MethodTrace enter/exit pairs with matching ids.
 */
package com.galleza.soulmatch.view

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.bean.MessageType
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.windmoon.ClickBinder
import com.galleza.windmoon.ChatService
import com.galleza.windmoon.FileUtils
import com.galleza.windmoon.ImageUtils
import com.galleza.windmoon.Logger
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.Throttle
import com.galleza.windmoon.ToastHelper
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@SuppressLint("ValidFragment")
class MessageActionDialog(activity: FragmentActivity, private val userId: Int, val message: IMMessageReceiveBean) : BottomSheetDialog(activity) {
        /**
         * These views are assigned only in populateContent; they are lateinit, so reading any of
         * them before that call throws UninitializedPropertyAccessException.
         */
        lateinit var copyItem: TextView
        lateinit var saveItem: TextView
        lateinit var deleteItem: TextView
        /**
         * The separator line is hidden only when the message is neither text nor image, which is
         * when both copy and save are removed.
         */
        lateinit var verticalLine: View

        init {
                MethodTrace.enter(7330)
                MethodTrace.exit(7330)
        }


        /**
         * The layout is inflated straight into the given container, so the findViewById calls
         * below search the children just inflated.
         */
        override fun populateContent(layout: FrameLayout) {
                MethodTrace.enter(7327)
                View.inflate(hostActivity(), R.layout.layout_message_action, layout)
                copyItem = layout.findViewById(R.id.action_item_copy)
                saveItem = layout.findViewById(R.id.action_item_save)
                verticalLine = layout.findViewById(R.id.action_vertical_line)
                deleteItem = layout.findViewById(R.id.action_item_delete)
                // Only one branch runs, and it compares message.type with each enum's value. TEXT
                // keeps copy and hides save, IMAGE keeps save and hides copy, and any other type
                // hides both. Delete is wired after the when, so it appears for every message.
                when {
                        message.type == MessageType.TEXT.value -> {
                                saveItem.visibility = View.GONE
                                when {
                                        // A text message for which isIllegal() is true has no copy
                                        // action, which leaves only delete.
                                        message.isIllegal() -> copyItem.visibility = View.GONE
                                        else -> {
                                                // ClickBinder.attach runs on each item before its
                                                // listener is set. The same item's job is later
                                                // passed to bindJob together with the clicked view,
                                                // and all three items follow this pattern.
                                                ClickBinder.attach(copyItem)
                                                copyItem.setOnClickListener { view ->
                                                        MethodTrace.enter(5776)
                                                        // The throttle check comes before any work. A
                                                        // throttled tap closes its own trace and returns, so
                                                        // enter and exit stay balanced on both paths.
                                                        if (Throttle.isThrottled(view)) {
                                                                MethodTrace.exit(5776)
                                                                return@setOnClickListener
                                                        }
                                                        val job = GlobalScope.launch(Dispatchers.Main) {
                                                                MethodTrace.enter(5335)
                                                                // Takes the text from the nested text_content of the
                                                                // message, then closes the dialog once the copy has
                                                                // been made.
                                                                ImageUtils.copyText(context, message.messageContent.text_content.content)
                                                                dismiss()
                                                                MethodTrace.exit(5335)
                                                        }
                                                        ClickBinder.bindJob(job, view)
                                                        MethodTrace.exit(5776)
                                                }
                                        }
                                }
                        }
                        message.type == MessageType.IMAGE.value -> {
                                copyItem.visibility = View.GONE
                                when {
                                        message.isIllegal() -> saveItem.visibility = View.GONE
                                        else -> {
                                                ClickBinder.attach(saveItem)
                                                saveItem.setOnClickListener { view ->
                                                        MethodTrace.enter(6689)
                                                        if (Throttle.isThrottled(view)) {
                                                                MethodTrace.exit(6689)
                                                                return@setOnClickListener
                                                        }
                                                        val job = GlobalScope.launch(Dispatchers.Main) {
                                                                MethodTrace.enter(5298)

                                                                // 优先使用缓存文件
                                                                val cacheFile = FileUtils.getCacheFile(hostActivity(), "image_${message.msgId}.png", false)
                                                                Logger.log("MessageActionDialog.saveImageLocal():${cacheFile.absolutePath}")
                                                                // An existing file counts as a hit only if it is
                                                                // non-empty. A zero-length file falls through to the
                                                                // reload branch, where FileOutputStream overwrites
                                                                // it.
                                                                if (cacheFile.exists() && cacheFile.length() > 0) {
                                                                        dismiss()
                                                                        ImageUtils.saveImageFromPath(context, cacheFile.absolutePath)
                                                                        ToastHelper.postToast("保存图片成功")
                                                                } else {
                                                                        // 缓存未命中，按 url 加载位图后写入缓存文件
                                                                        val imgUrl = message.messageContent.image_content.url
                                                                        // loadBitmap reports its result through a callback
                                                                        // with a nullable Bitmap, and every toast on the
                                                                        // cache-miss path is posted from inside that
                                                                        // callback.
                                                                        ImageUtils.loadBitmap(context, imgUrl) { bitmap: Bitmap? ->
                                                                                MethodTrace.enter(6762)
                                                                                // A null or recycled bitmap cannot be compressed, so
                                                                                // either case goes straight to the failure toast.
                                                                                if (bitmap != null && !bitmap.isRecycled) {
                                                                                        try {
                                                                                                // use closes the stream even if compress throws. For
                                                                                                // PNG, Android ignores the quality value of 100
                                                                                                // because the format is lossless.
                                                                                                FileOutputStream(cacheFile).use {
                                                                                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                                                                                                }
                                                                                                // The file is checked again after writing because
                                                                                                // compress can return false and leave the file
                                                                                                // empty. Only a non-empty file is passed to
                                                                                                // saveImageFromPath.
                                                                                                if (cacheFile.exists() && cacheFile.length() > 0) {
                                                                                                        ImageUtils.saveImageFromPath(context, cacheFile.absolutePath)
                                                                                                        ToastHelper.postToast("保存图片成功")
                                                                                                } else {
                                                                                                        ToastHelper.postToast("保存图片失败")
                                                                                                }
                                                                                        } catch (e: Exception) {
                                                                                                // 写入失败时删除残缺的缓存文件并提示保存失败
                                                                                                cacheFile.delete()
                                                                                                // Any exception thrown while opening, writing or
                                                                                                // saving lands here, after the partly written cache
                                                                                                // file has been deleted.
                                                                                                ToastHelper.postToast("保存图片失败")
                                                                                        }
                                                                                        MethodTrace.exit(6762)
                                                                                } else {
                                                                                        ToastHelper.postToast("保存图片失败")
                                                                                        MethodTrace.exit(6762)
                                                                                }
                                                                        }
                                                                        // Runs as soon as loadBitmap returns on the
                                                                        // cache-miss path, so dismissal does not wait for
                                                                        // the callback. The callback reports through
                                                                        // ToastHelper, not through the dialog's views.
                                                                        dismiss()
                                                                }
                                                                MethodTrace.exit(5298)
                                                        }
                                                        ClickBinder.bindJob(job, view)
                                                        MethodTrace.exit(6689)
                                                }
                                        }
                                }
                        }
                        else -> {
                                saveItem.visibility = View.GONE
                                copyItem.visibility = View.GONE
                                verticalLine.visibility = View.GONE
                        }
                }
                // Delete is wired for every type, including illegal text and image messages.
                ClickBinder.attach(deleteItem)
                deleteItem.setOnClickListener { view ->
                        MethodTrace.enter(7252)
                        if (Throttle.isThrottled(view)) {
                                MethodTrace.exit(7252)
                                return@setOnClickListener
                        }
                        val job = GlobalScope.launch(Dispatchers.Main) {
                                MethodTrace.enter(5909)
                                // The dialog closes first, then the ChatService looked up by the
                                // message's own userId deletes the message. If getService returns
                                // null, the safe call skips the deletion without any notice.
                                dismiss()
                                ChatService.getService(message.userId)?.delMessage(message)
                                MethodTrace.exit(5909)
                        }
                        ClickBinder.bindJob(job, view)
                        MethodTrace.exit(7252)
                }
                MethodTrace.exit(7327)

        }

        /**
         * Adds nothing but tracing around the base class teardown.
         */
        override fun onDestroyView() {
                MethodTrace.enter(7336)
                super.onDestroyView()
                MethodTrace.exit(7336)
        }

        /**
         * Collects the arguments for MessageActionDialog. userId stays 0 when only the
         * one-argument constructor is used.
         */
        class Builder(activity: BaseActivity) {
                /**
                 * This property is public and lateinit. With the one-argument constructor, message
                 * must be assigned before build(), otherwise build throws.
                 */
                lateinit var message: IMMessageReceiveBean
                private var userId: Int = 0
                private val activity: BaseActivity

                init {
                        MethodTrace.enter(6447)
                        this.activity = activity
                        MethodTrace.exit(6447)
                }

                /**
                 * Delegates to the primary constructor first, so the init block sets activity
                 * before message and userId are assigned here.
                 */
                constructor(activity: BaseActivity, userId: Int, message: IMMessageReceiveBean) : this(activity) {
                        MethodTrace.enter(6449)
                        this.message = message
                        this.userId = userId
                        MethodTrace.exit(6449)
                }

                /**
                 * Each call creates a new dialog from the current fields. The BaseActivity is
                 * accepted where a FragmentActivity is required, so BaseActivity must extend it.
                 */
                fun build(): MessageActionDialog {
                        MethodTrace.enter(6444)
                        var build = MessageActionDialog(activity, userId, message)
                        MethodTrace.exit(6444)
                        return build
                }

        }
}
