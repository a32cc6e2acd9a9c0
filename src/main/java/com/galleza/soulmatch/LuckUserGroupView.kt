/*
 * Lays out users vertically in rows of up to three, with one LuckUserView per row. Each row is
 * handed the current selection callback at the moment it is built.
 */
package com.galleza.soulmatch

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.galleza.windmoon.MethodTrace
import com.quavatro.ingkee.common.plugin.model.UserModel

/**
 * 幸运用户分组视图，每行展示三个用户。
 */
class LuckUserGroupView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val userViews: MutableList<LuckUserView> = arrayListOf()

    init {
        MethodTrace.enter(11709)
        orientation = VERTICAL
        MethodTrace.exit(11709)
    }

    /**
     * Rows copy this value when setUserGroup builds them. Assigning a new callback afterwards does
     * not reach rows that already exist until setUserGroup runs again.
     */
    var onUserSelect: (UserModel) -> Unit = {}
        set(value) {
            MethodTrace.enter(11703)
            field = value
            MethodTrace.exit(11703)
        }

    fun setUserGroup(userList: List<UserModel>) {
        MethodTrace.enter(11707)
        removeAllViews()
        userViews.clear()
        // windowed(3, 3, true) keeps the last partial chunk, so 7 users give rows of 3, 3 and 1.
        // An empty list leaves no rows.
        for (group in userList.windowed(3, 3, true)) {
            val luckUserView = LuckUserView(context).also {
                it.setUser(group)
                userViews.add(it)
                it.onUserSelect = onUserSelect
            }
            addView(luckUserView)
        }
        MethodTrace.exit(11707)
    }

}
