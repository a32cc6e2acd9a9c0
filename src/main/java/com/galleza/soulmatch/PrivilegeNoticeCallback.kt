/*
 * Rebuilds the shared UserPrivilegeActivity.notices list from a notice-list response, then runs
 * the supplied callback. The list is cleared first, so a null response body leaves it empty, and
 * callback runs after every update.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.http.PrivilegeNoticeBean
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.Preferences

internal class PrivilegeNoticeCallback(private val callback: () -> Unit): (ApiResult<List<PrivilegeNoticeBean>>) -> Unit {
    override fun invoke(response: ApiResult<List<PrivilegeNoticeBean>>) {
        MethodTrace.enter(2756)
         UserPrivilegeActivity.notices.clear()
                response.data?.let {
                    it.find { data -> data.type == 11 }?.let { noticeBean ->
                        if (Preferences("UserPrivilege").getValue("NoticeVersion", "0") == noticeBean.version) {
                            UserPrivilegeActivity.notices.addAll(it.filter { notice -> notice.type != 11 })
                        } else {
                            UserPrivilegeActivity.notices.addAll(it)
                        }
                    }
                }
         callback()
        MethodTrace.exit(2756)
        }
}
