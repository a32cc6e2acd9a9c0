/*
 * Base holder for one row in a timeline notification list, where each subclass fills the row in
 * bindNotify and sets notifyBean. The avatar tap opens the user page. The cover tap opens the
 * post, or shows a toast if the post is deleted. A row tap forwards to one of these two by
 * notification type. A long press on a comment notification, made by the post's author, opens an
 * action sheet whose delete choice confirms, calls the API and removes the row. Each handler runs
 * in a Main-dispatcher coroutine handed to attachJobToView.
 */
package com.galleza.windmoon

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.common.ui.dialog.IkAlertDialog
import com.galleza.soulmatch.R
import com.galleza.soulmatch.TimelineNotifyActivity
import com.galleza.soulmatch.TimelinePostActivity
import com.galleza.soulmatch.UserInfoActivity
import com.galleza.soulmatch.bean.TimelineNotifyBean
import com.galleza.soulmatch.http.ApiPostCommentDeleteBean
import com.galleza.soulmatch.view.CommentActionDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Date

abstract class TimelineNotifyViewHolder(itemView: View) : BaseViewHolder(itemView) {

    /**
     * Listeners read this at click time, so they act on whichever bean was bound last.
     */
    var notifyBean: TimelineNotifyBean? = null
        protected set

    abstract fun bindNotify(bean: TimelineNotifyBean)
    private val formatter = TimeFormatter
    protected val nameView: TextView = itemView.findViewById(R.id.timelineNotifyName)
    protected val timeView: TextView = itemView.findViewById(R.id.timelineNotifyTime)
    val avatarView: SimpleDraweeView = itemView.findViewById(R.id.timelineNotifyAvatar)
    val coverView: SimpleDraweeView = itemView.findViewById(R.id.timelineNotifyCover)

    init {
        setupClickable(avatarView)
        avatarView.setOnClickListener { view ->
            if (isFastClick(view)) return@setOnClickListener
            val job = GlobalScope.launch(Dispatchers.Main) {
                val context = view.context
                // A missing bean or userInfo still starts the user page, with id 0.
                val userId = notifyBean?.userInfo?.id ?: 0
                UserInfoActivity.Builder(context, userId).start()
            }
            attachJobToView(job, view)
        }
        setupClickable(coverView)
        coverView.setOnClickListener { view ->
            if (isFastClick(view)) return@setOnClickListener
            val job = GlobalScope.launch(Dispatchers.Main) {
                val postDetail = notifyBean?.postDetail
                // With no postDetail the tap does nothing at all.
                if (postDetail != null) {
                    if (postDetail.post.isDelete == 1) {
                        showToast("内容已被删除")
                    } else {
                        TimelinePostActivity.Launcher(view.context, postDetail).start()
                    }
                }
            }
            attachJobToView(job, view)
        }
        setupClickable(itemView)
        itemView.setOnClickListener { view ->
            if (isFastClick(view)) return@setOnClickListener
            val job = GlobalScope.launch(Dispatchers.Main) {
                // 评论通知跳转到帖子，点赞通知跳转到用户主页
                if (notifyBean?.isComment() == true) {
                    // performClick reuses the cover listener, with its own fast-click check and
                    // deleted-post check. A notification that is neither a comment nor a like does
                    // nothing.
                    coverView.performClick()
                } else if (notifyBean?.isLike() == true) {
                    avatarView.performClick()
                }
            }
            attachJobToView(job, view)
        }
        // The listener returns true even when no sheet is shown, so the long press is always
        // consumed.
        itemView.setOnLongClickListener { view ->
            val job = GlobalScope.launch(Dispatchers.Main) {
                val bean = notifyBean
                if (bean != null && bean.isComment()) {
                    val post = bean.postDetail?.post
                    // 只有帖子作者可以操作评论
                    if (post != null && post.uid == UserManager.ins().uid) {
                        showCommentActions(view.context, bean)
                    }
                }
            }
            attachJobToView(job, view)
            true
        }
    }

    protected fun formatTime(): String {
        // A null createTime falls back to the current time, so the row shows "now" instead of
        // failing.
        val createTimeRaw: Long = try {
            notifyBean?.createTime ?: System.currentTimeMillis()
        } catch (e: Exception) {
            System.currentTimeMillis()
        }
        // 秒级时间戳转为毫秒
        return formatter.formatDate(Date(if (createTimeRaw.toString().length <= 10) createTimeRaw * 1000 else createTimeRaw))
    }

    /**
     * 弹出评论操作面板
     */
    fun showCommentActions(context: Context, data: TimelineNotifyBean) {
        // Both the post and the current comment are needed to build the delete request, and
        // without them no sheet is shown.
        val post = data.postDetail?.post
        val comment = data.currentComment
        if (post != null && comment != null) {
            // The lazy delegate builds the confirm dialog only when delete is chosen, and the same
            // instance is reused if delete is chosen again from this sheet.
            val deleteDialog by lazy {
                IkAlertDialog.Builder(context)
                    .setMessage("确定要删除该评论吗？")
                    .setNegativeButton(context.getString(R.string.cancel), null)
                    .setPositiveButton(context.getString(com.wellara.apm.R.string.confirm)) { dialog, _ ->
                        ApiRequester.request(
                            TimelineApi::class.java,
                            { it.deleteComment(ApiPostCommentDeleteBean(post.postId, comment.commentId)) },
                            onComplete = ResponseCallback { result: ApiResponse<*>? ->
                                if (result != null) {
                                    // Codes 0 and 1103 both count as success. Any other code shows
                                    // the server message, or the fallback text when that message
                                    // is null or blank.
                                    if (result.errorCode != 0 && result.errorCode != 1103) {
                                        val errMsg = result.errorMsg
                                        showToast(if (errMsg != null && !errMsg.isBlank()) errMsg else "删除评论失败")
                                    } else {
                                        // 1103 表示评论已被删除，同样从列表移除
                                        if (context is TimelineNotifyActivity) {
                                            // The row is removed only when the holder sits inside
                                            // TimelineNotifyActivity. remove matches the bean by
                                            // equality, and notifyDataSetChanged then redraws the
                                            // whole list.
                                            val recycler = context.findViewById<RecyclerView>(R.id.timelineNotifyRecyclerView)
                                            val adapter = recycler.adapter as TimelineNotifyAdapter
                                            adapter.data.remove(data)
                                            adapter.notifyDataSetChanged()
                                        }
                                        showToast(if (result.errorCode == 1103) "该评论已被删除" else "该评论已删除")
                                    }
                                } else {
                                    // A null response is reported the same way as a transport
                                    // error.
                                    showToast("删除评论失败")
                                }
                            },
                            onError = { showToast("删除评论失败") }
                        )
                        // The dialog closes as soon as the request is issued, and the outcome
                        // arrives later as a toast.
                        dialog.dismiss()
                    }
                    .create()
            }
            // The context is cast to FragmentActivity, and any action other than 2 is ignored
            // here.
            CommentActionDialog(context as FragmentActivity) { action ->
                // 选择删除时弹出确认框
                if (action == 2) {
                    showSafely(deleteDialog)
                }
            }.show()
        }
    }
}
