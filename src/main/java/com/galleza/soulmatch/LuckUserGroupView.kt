package com.galleza.soulmatch

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.galleza.windmoon.TraceLogger
import com.quavatro.ingkee.common.plugin.model.UserModel

/**
 * 幸运用户分组视图，每行展示三个用户。
 */
class LuckUserGroupView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val userViews: MutableList<LuckUserView> = arrayListOf()

    init {
        TraceLogger.enter(11709)
        orientation = VERTICAL
        TraceLogger.exit(11709)
    }

    var onUserSelect: (UserModel) -> Unit = {}
        set(value) {
            TraceLogger.enter(11703)
            field = value
            TraceLogger.exit(11703)
        }

    fun setUserGroup(userList: List<UserModel>) {
        TraceLogger.enter(11707)
        // Old rows are cleared first so that repeated calls rebuild the group rather than stacking
        // rows.
        removeAllViews()
        userViews.clear()
        // Splits the users into rows of three and keeps a short last row: 7 users give rows of 3,
        // 3 and 1. An empty list gives no rows.
        for (group in userList.windowed(3, 3, true)) {
            val luckUserView = LuckUserView(context).also {
                it.setUser(group)
                userViews.add(it)
                // Each row takes the handler set at build time, so onUserSelect must be set before
                // this call for the rows to use it.
                it.onUserSelect = onUserSelect
            }
            addView(luckUserView)
        }
        TraceLogger.exit(11707)
    }

}
