/*
 * Tells the adapter's differ how to compare intimacy rows. Two rows are the same item when their
 * users are equal. They need no rebind when the user, intimacy and last message time all match.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.UserContactIntimacyBean

class diffCallback : DiffCallbacks.ItemComparator<UserContactIntimacyBean>() {
  override fun areItemsTheSame(oldItem: UserContactIntimacyBean, newItem: UserContactIntimacyBean): Boolean {
    return oldItem.user == newItem.user
  }

  override fun areContentsTheSame(oldItem: UserContactIntimacyBean, newItem: UserContactIntimacyBean): Boolean {
    return oldItem.user == newItem.user && oldItem.intimacy == newItem.intimacy && oldItem.lastMsgTime == newItem.lastMsgTime
  }
}
