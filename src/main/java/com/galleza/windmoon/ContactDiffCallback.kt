/*
 * Tells the differ whether two ContactItems are the same entry, by comparing their whole user
 * bean. It also tells whether their shown content matches, by comparing the user model, intimacy
 * value and online fields.
 */
package com.galleza.windmoon

internal class ContactDiffCallback : ItemDiff.Callback<ContactItem>() {
    override fun sameItems(
        oldItem: ContactItem,
        newItem: ContactItem
    ): Boolean {
        TraceServiceImpl.enter(9343)
        val result = oldItem.user == newItem.user
        TraceServiceImpl.exit(9343)
        return result
    }

    override fun sameContents(
        oldItem: ContactItem,
        newItem: ContactItem
    ): Boolean {
        TraceServiceImpl.enter(9348)
        // Fields of the bean that are not listed here do not count as a content change.
        val result = oldItem.user.user == newItem.user.user
            && oldItem.user.intimacyValue == newItem.user.intimacyValue
            && oldItem.user.isOnline == newItem.user.isOnline
            && oldItem.user.onlineBefore == newItem.user.onlineBefore
        TraceServiceImpl.exit(9348)
        return result
    }
}
