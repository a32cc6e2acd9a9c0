/*
 * Calling an instance runs adapter.selectItem with the stored id and data, synchronously on the
 * caller's thread.
 */
package com.galleza.soulmatch

class ViewClickCoroutine(
    private val adapter: UserPrivilegePageFragment.PrivilegeItemAdapter<Any?>,
    private val itemId: Int,
    private val data: Any?
) {
    operator fun invoke(): kotlin.Unit = adapter.selectItem(itemId, data)
}
