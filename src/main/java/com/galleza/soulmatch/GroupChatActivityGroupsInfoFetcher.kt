/*
 * Wraps the group chat API's groups-info request as a suspend function and records trace entry and
 * exit around the call.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.GroupChatApi
import com.galleza.windmoon.Trace

private class GroupChatActivityGroupsInfoFetcher : suspend (GroupChatApi) -> Any? {
    override suspend fun invoke(api: GroupChatApi): Any? {
        Trace.enter(10521)
        api.fetchGroupsInfo().let {
            Trace.exit(10521)
            return it
        }
    }
}
