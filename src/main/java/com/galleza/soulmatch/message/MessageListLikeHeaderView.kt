package com.galleza.soulmatch.message

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.common.util.UriUtil
import com.galleza.soulmatch.R
import com.galleza.soulmatch.fresco.FramedAvatarViewOpt
import com.galleza.windmoon.MethodTrace

/**
 * Header row built from the chat list item layout, showing the like count instead of a
 * conversation.
 */
class MessageListLikeHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var viewCache: HashMap<Int, View?>? = null

    init {
        MethodTrace.enter(11346)
        inflate(context, R.layout.item_chat_list, this)
        (findCachedView(R.id.chatListAvatar) as FramedAvatarViewOpt).run {
            avatarView?.setImageURI(UriUtil.getUriForResourceId(R.mipmap.chat_list_like))
        }
        (findCachedView(R.id.chatListName) as TextView).run {
            text = resources.getString(R.string.like_list_title)
        }
        (findCachedView(R.id.chatListDate) as TextView).run {
            // Date stays blank until setUnReadTimestamp supplies one.
            text = ""
        }
        // Starts in the no-likes state: badge hidden, placeholder text shown.
        setUnreadCount(0)
        MethodTrace.exit(11346)
    }

    @SuppressLint("SetTextI18n")
    fun setUnreadCount(likeCount: Int) {
        MethodTrace.enter(11342)
        // Zero and negative counts are both treated as "no new likes".
        if (likeCount <= 0) {
            (findCachedView(R.id.chatListUnread) as TextView).run {
                visibility = GONE
            }
            (findCachedView(R.id.chatListContent) as TextView).run {
                text = "你还没收到新的喜欢哦"
            }
        } else {
            (findCachedView(R.id.chatListUnread) as TextView).run {
                visibility = VISIBLE
            }
            (findCachedView(R.id.chatListUnread) as TextView).run {
                // The badge always shows the exact number; only the content text caps at 99+, e.g.
                // 150 gives badge "150" and "99+" in the text.
                text = "$likeCount"
            }
            if (likeCount <= 99) {
                (findCachedView(R.id.chatListContent) as TextView).run {
                    text = "你的卡片又被喜欢了${likeCount}次啦~"
                }
            } else {
                (findCachedView(R.id.chatListContent) as TextView).run {
                    text = "你的卡片又被喜欢了99+次啦~"
                }
            }
        }
        MethodTrace.exit(11342)
    }

    fun setUnReadTimestamp(stamp: String) {
        MethodTrace.enter(11344)
        (findCachedView(R.id.chatListDate) as TextView).run {
            text = stamp
        }
        MethodTrace.exit(11344)
    }

    /**
     * Callers cast the result without a null check, so every id they pass must exist in
     * item_chat_list.
     */
    fun findCachedView(id: Int): View? {
        MethodTrace.enter(11349)
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        MethodTrace.exit(11349)
        return view
    }
}
