/*
 * Shows intimacy contacts in a RecyclerView, with a trailing footer row. Rows go through a list
 * differ that compares them on a background executor. Callers append the footer with withFooter
 * before calling submitList. removeItem rebuilds a copy of the current list and submits it again.
 */
package com.galleza.windmoon

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import com.galleza.soulmatch.R
import com.galleza.soulmatch.http.ContactUser
import com.galleza.soulmatch.http.UserContactIntimacyBean

import androidx.recyclerview.widget.RecyclerView

class IntimacyContactAdapter(
  private val ctx: Activity,
  private val action: (Int, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  /**
   * Footer rows use view type 0 and contact rows use view type 1.
   */
  private var footerViewType = 0
  private val itemViewType: Int = 1

  // Placeholder entry rendered as the footer row
  private val footerItem = UserContactIntimacyBean(user = ContactUser())
  private val diffCallback: diffCallback = diffCallback()
  private val mDiffer: ListDiffer<UserContactIntimacyBean> =
    ListDiffer<UserContactIntimacyBean>(AdapterUpdateCallback(this), DifferConfig.Builder(
        diffCallback)
      .setBackgroundThreadExecutor(DiffExecutors.background.get())
      .build())

  override fun getItemViewType(position: Int): Int {
    // Any row whose user uid equals -1 is drawn as the footer, whatever object it is.
    return if (mDiffer.currentList[position].user.uid != -1) itemViewType else footerViewType
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val holder: RecyclerView.ViewHolder = if (viewType == footerViewType) {
      FooterViewHolder(LayoutInflater.from(ctx)
        .inflate(R.layout.item_contacted_intimacy_footer, parent, false))
    } else {
      ContactUserListViewHolder(ctx, LayoutInflater.from(ctx)
        .inflate(R.layout.item_contacted_people_list, parent, false), action)
    }
    return holder
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // Footer holders get no data bound.
    if (getItemViewType(position) != footerViewType) {
      (holder as ContactUserListViewHolder).bindData(mDiffer.currentList[position], position)
    }
  }

  override fun getItemCount(): Int {
    return mDiffer.currentList.size
  }

  fun removeItem(position: Int, function: (() -> Unit)?) {
    var list = mDiffer.currentList.toMutableList()
    // An out-of-range position leaves the list untouched and submits nothing.
    if (position >= 0 && position < list.size) {
      list.removeAt(position)

      // Only the footer is left, so the list is emptied
      if (1 == list.size && footerItem == list[list.size - 1]) {
        list.clear()
        // The callback runs before the new list is submitted. It runs only when the list becomes
        // empty.
        function?.invoke()
      }
      submitList(list)
    }
  }

  fun submitList(list: List<UserContactIntimacyBean>) {
    mDiffer.submitList(list)
  }

  /**
   * Appends the footer only if it is not already last. This mutates the passed list and returns
   * that same list, so an empty input ends up holding just the footer.
   */
  fun withFooter(data: MutableList<UserContactIntimacyBean>) = if (
    data.size > 0 && data[data.size - 1] == footerItem
  ) {
    data
  } else {
    data.also {
      it.add(footerItem)
    }
  }
}
