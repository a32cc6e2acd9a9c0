/*
 * Declares message storage access: observe one conversation's messages as LiveData, and insert one
 * or more search entries.
 */
package com.galleza.windmoon

import androidx.lifecycle.LiveData
import com.cynorex.message.entity.MessageEntity
import com.cynorex.message.entity.SearchEntity

interface MessageDao {

    fun getMessages(conversationId: String): LiveData<List<MessageEntity>>

    fun insertSearch(vararg entity: SearchEntity)

}
