/*
 * A FrameLayout that inflates an invite layout into itself, binds its title, description, list and
 * invite text views, and shows guard products as a clickable list. setData must be called before
 * the list shows anything, since it installs the layout manager and adapter. Each row shows one
 * product's invite text. Tapping a row sends a tracking event, then asks GuardDialogHelper to
 * invite the peer user for that product, and passes the response with the tapped item to the
 * callback given to setData. MethodTracer enter and exit calls bracket the constructors and
 * methods.
 */
package com.galleza.soulmatch.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.http.GuardProductBean
import com.galleza.soulmatch.http.GuardProductItem
import com.galleza.soulmatch.track.UserGuardInviteDialogClick
import com.galleza.windmoon.ApiResponse
import com.galleza.windmoon.GuardDialogHelper
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.UserManager
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager

class MaleGuardianInviteView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    init {
        MethodTracer.enter(6920)
    }

    /**
     * With attachToRoot true, inflate returns this view as the root, so the lookups below search
     * this view. The four child views are bound once in init, so assigning contentView later does
     * not rebind them.
     */
    var contentView: View = LayoutInflater.from(context).inflate(R.layout.male_guardian_dialog_invite_layout, this, true)
        set(value) {
            MethodTracer.enter(6913)
            field = value
            MethodTracer.exit(6913)
        }
    val maleInviteTitle: AppCompatTextView
    val maleInviteDes: AppCompatTextView
    val recyclerView: RecyclerView
    val maleInviteInvite: AppCompatTextView

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block must
     * stay below contentView. It also closes the trace opened in the first init block.
     */
    init {
        maleInviteTitle = contentView.findViewById(R.id.maleInviteTitle)
        maleInviteDes = contentView.findViewById(R.id.maleInviteDes)
        recyclerView = contentView.findViewById(R.id.maleInviteRecyclerView)
        maleInviteInvite = contentView.findViewById(R.id.maleInviteInvite)
        MethodTracer.exit(6920)
    }

    var inviteListener: InviteListener? = null
    /**
     * Each call replaces both the layout manager and the adapter, so any earlier list state is
     * dropped. Both are built from ctx, not from the view's own context.
     */
    fun setData(ctx: Context, productBean: GuardProductBean, onInviteCallback: (ApiResponse<*>, GuardProductItem) -> Unit) {
        MethodTracer.enter(6919)
        recyclerView.layoutManager = SafeLinearLayoutManager(ctx)
        recyclerView.adapter = GuardProductAdapter(ctx, productBean, onInviteCallback)
        MethodTracer.exit(6919)
    }

    class GuardProductAdapter(
        private val context: Context,
        val productBean: GuardProductBean,
        private val onInviteCallback: (ApiResponse<*>, GuardProductItem) -> Unit
    ) : RecyclerView.Adapter<GuardProductAdapter.GuardProductViewHolder>() {
        init {
            MethodTracer.enter(6365)
        }

        /**
         * The peer id is read once here and reused for every invite sent from this adapter.
         */
        val peerUserId = productBean.peerUser.id
        private val guardProducts = productBean.guardProducts
        private val layoutInflater = LayoutInflater.from(context)

        init {
            MethodTracer.exit(6365)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuardProductViewHolder {
            MethodTracer.enter(6356)
            val view = layoutInflater.inflate(R.layout.male_invite_item_layout, parent, false)
            val holder = GuardProductViewHolder(view)
            MethodTracer.exit(6356)
            return holder
        }

        override fun onBindViewHolder(holder: GuardProductViewHolder, position: Int) {
            MethodTracer.enter(6361)
            // The position indexes guardProducts directly. This stays in range only while the list
            // keeps the size reported by getItemCount.
            val guardProductItem = guardProducts[position]
            holder.bind(guardProductItem, onInviteCallback)
            MethodTracer.exit(6361)
        }

        override fun getItemCount(): Int {
            MethodTracer.enter(6364)
            val size = guardProducts.size
            MethodTracer.exit(6364)
            return size
        }

        /**
         * This is an inner class so its click handler can read the adapter's productBean and
         * peerUserId.
         */
        inner class GuardProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val maleInviteItemTitle: AppCompatTextView

            init {
                MethodTracer.enter(6490)
                maleInviteItemTitle = itemView.findViewById(R.id.maleInviteItemTitle)
                MethodTracer.exit(6490)
            }

            @SuppressLint("SetTextI18n")
            fun bind(item: GuardProductItem, function: (ApiResponse<*>, GuardProductItem) -> Unit) {
                MethodTracer.enter(6488)
                maleInviteItemTitle.text = item.inviteText
                // Each bind sets a new listener that replaces the old one, so a recycled row acts
                // on the item it now shows.
                itemView.setOnClickListener(InviteClickListener(item, function))
                MethodTracer.exit(6488)
            }

            private inner class InviteClickListener(
                private val item: GuardProductItem,
                private val function: (ApiResponse<*>, GuardProductItem) -> Unit
            ) : View.OnClickListener {
                // Reports the click, then sends the invite and hands its result to the callback.
                override fun onClick(v: View) {
                    MethodTracer.enter(6680)
                    // The event carries the current uid, the peer id, the current time in
                    // milliseconds as text, the product id and GuardDialogHelper's source.
                    UserGuardInviteDialogClick(
                        UserManager.getInstance().uid,
                        productBean.peerUser.id,
                        System.currentTimeMillis().toString(),
                        item.productId,
                        GuardDialogHelper.sourceFrom
                    ).send()
                    // The invite is sent whatever happens to the tracking event. The callback runs
                    // with the helper's response and the tapped item, so the caller can tell which
                    // product the result belongs to.
                    GuardDialogHelper.inviteGuard(UserManager.getInstance().uid, peerUserId, item.productId) {
                        MethodTracer.enter(7263)
                        function.invoke(it, item)
                        MethodTracer.exit(7263)
                    }
                    MethodTracer.exit(6680)
                }
            }
        }

    }

    interface InviteListener
}
