package com.galleza.windmoon

import com.galleza.soulmatch.bean.FamilyConversationBean
import retrofit2.http.GET
import retrofit2.http.Query

/** The family conversation of the message list: the family's last group message and unread count. */
interface CrudsMessageRepository {
    /** [versionId] is the msgid of the stored last family message (0 with none). */
    @GET("api/chatgroup/session")
    suspend fun fetchMessageByVersion(@Query("msgid") versionId: Long): ApiResultFamilyGroupChatBean
}

class ApiResultFamilyGroupChatBean : ApiResult<FamilyConversationBean>()
