/*
 * Shows a horizontal row of users, one inflated item per user with avatar and nickname, and lets
 * each item be toggled by tapping. setUser builds the row and creates an ItemHolder per item,
 * which keeps the user it was bound to. A tap on an item flips that item's selector image and
 * passes its user to onUserSelect. Each setUser call appends to the existing children.
 */
package com.galleza.soulmatch

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import com.galleza.windmoon.bindToView
import com.galleza.windmoon.dp
import com.galleza.windmoon.dpF
import com.galleza.windmoon.ellipsizeWith
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.loadAvatar
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.common.plugin.model.UserModel
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LuckUserView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Holders for every item added by setUser, in the order they were added.
     */
    private val items: MutableList<ItemHolder> = mutableListOf()

    /**
     * Called with the item's user on every tap, whether the tap shows or hides the selector; the
     * default does nothing.
     */
    var onUserSelect: (UserModel) -> Unit = {}

    init {
        // Replaces only the top padding with 15dp and keeps the other three sides as they are.
        setPadding(
            paddingLeft,
            15.dp,
            paddingRight,
            paddingBottom
        )
        orientation = HORIZONTAL
    }

    fun setUser(list: List<UserModel>) {
        var isFirst = true
        list.forEach { item ->
            // Items after the first are separated by a fixed-width spacer
            if (!isFirst) {
                addView(Space(context), LayoutParams(15.dp, 0))
            } else {
                isFirst = false
            }
            addView(LayoutInflater.from(context).inflate(R.layout.item_luck, this, false))
            // The item was just added, so it is the last child; after two users the children are
            // item, space, item, and index 2 is the second item.
            val holder = ItemHolder(getChildAt(getChildCount() - 1))
            holder.bind(item)
            items.add(holder)
        }
    }

    private inner class ItemHolder(view: View) {

        private val avatar: SafetySimpleDraweeView = view.findViewById(R.id.luckAvatar)
        private val name: TextView = view.findViewById(R.id.luckName)
        private val selector: ImageView = view.findViewById(R.id.luckSelector)
        /**
         * Stays null until bind runs, which setUser does right after building the holder.
         */
        private var user: UserModel? = null

        init {
            view.installAccessibilityClick()
            view.setOnClickListener(ItemClickListener())
        }

        fun bind(user: UserModel) {
            this.user = user
            avatar.loadAvatar(user.portrait, user.gender, radius = 6f.dpF)
            name.text = user.nick.ellipsizeWith(5)
        }

        private inner class ItemClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                // Returns early when shouldThrottle reports true, so that tap neither toggles nor
                // notifies.
                if (v.shouldThrottle()) return

                val job = GlobalScope.launch(Dispatchers.Main) {
                    // The selector's visibility is the only record of selection; INVISIBLE keeps
                    // its layout space, so the row does not shift when toggling.
                    if (selector.isShown) {
                        selector.visibility = View.INVISIBLE
                    } else {
                        selector.visibility = View.VISIBLE
                    }
                    user?.apply { this@LuckUserView.onUserSelect(this) }
                }
                // Ties the coroutine job to the tapped view through bindToView.
                job.bindToView(v)
            }
        }
    }
}
