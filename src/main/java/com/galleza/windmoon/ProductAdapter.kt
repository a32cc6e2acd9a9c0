/*
 * Shows store goods in a RecyclerView and opens a purchase dialog when a row is tapped. A private
 * list holds the items, and setItems replaces it wholesale. Binding and click handling act only on
 * ApiUserMedalGoodsBean entries, while other element types still count toward getItemCount. A tap
 * first passes a throttle check, then a coroutine on the main dispatcher shows the dialog. The
 * dialog receives the constructor's onFinishedBuy as its completion callback.
 */
package com.galleza.windmoon

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.PrivilegeGoodsDetailDialog
import com.galleza.soulmatch.R
import com.galleza.soulmatch.http.ApiUserMedalGoodsBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ProductAdapter<T>(
    private val fragmentActivity: FragmentActivity,
    private val onFinishedBuy: () -> Unit
) : RecyclerView.Adapter<PrivilegeGoodsViewHolder>() {

    private val items = mutableListOf<T>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrivilegeGoodsViewHolder =
            PrivilegeGoodsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_user_privilege_store_content, parent, false))

    override fun onBindViewHolder(holder: PrivilegeGoodsViewHolder, position: Int) {
        val item = items[position]
        // An item of any other type gets no bind call and no click listener.
        when (item) {
            is ApiUserMedalGoodsBean -> {
                holder.bind(item)
                holder.itemView.run {
                    installAccessibilityClick()
                    setOnClickListener(ProductClickListener(item))
                }
            }
        }
    }

    /**
     * Copies the elements into the adapter's own list, so later edits to the caller's list have no
     * effect until setItems is called again. All rows are then refreshed.
     */
    fun setItems(list: List<T>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    private fun showBuyDialog(item: T) {
        when (item) {
            is ApiUserMedalGoodsBean -> {
                PrivilegeGoodsDetailDialog(fragmentActivity, item, onFinishedBuy).show()
            }
        }
    }

    inner class ProductClickListener(private val item: T) : View.OnClickListener {
        override fun onClick(v: View?) {
            // If ClickThrottle reports the tap should be throttled for this view, nothing opens.
            if (ClickThrottle.shouldThrottle(v!!)) {
                return
            }
            // The launched job is passed to attachNodeHost together with the tapped view.
            GlobalScope.launch(Dispatchers.Main) {
                showBuyDialog(item)
            }.attachNodeHost(v)
        }
    }
}
