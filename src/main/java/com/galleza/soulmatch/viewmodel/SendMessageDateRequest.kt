/*
 * Builds a batch message parameter from the given users' ids in list order, the fixed value 1, the
 * sayHi text and ydToken, and then sends it.
 */
package com.galleza.soulmatch.viewmodel

import com.galleza.soulmatch.http.ApiV2MessageBatchSendParam
import com.galleza.windmoon.MessageBatchService
import com.quavatro.ingkee.common.plugin.model.UserModel

internal suspend fun MessageBatchService.sendMessageDateRequest(
    userList: List<UserModel>,
    sayHi: String,
    ydToken: String
) = sendBatchMessage(
    ApiV2MessageBatchSendParam(
        userList.map { it.id },
        1,
        sayHi,
        ydToken
    )
)
