/*
 * Pages through the stored conversation list and turns each entry's raw JSON into a contact user.
 * It collects non-official contacts into lists of up to pageCount. The factory returns null when
 * the repository gives no list. One cursor is shared by the pager and its inner iterator, so each
 * nextPage call continues where the last one stopped.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.bean.ConversationBean
import com.cynorex.message.entity.ConversationEntity
import com.quavatro.ingkee.common.plugin.model.UserModel
import com.quavatro.ingkee.mechanism.config.InkeConfig

import io.objectbox.query.LazyList

class ConversationUserPager private constructor(private val conversations: LazyList<ConversationEntity>, private val pageCount: Int) {
  companion object Factory {
    fun create(pageCount: Int) = ConversationRepository.getConversationList()?.let {
      ConversationUserPager(it, pageCount)
    }
  }

  private var cursor = 0
  /**
   * The size is read once, when the pager is built.
   */
  private val size = conversations.size

  private val iterator = PageIterator()
  fun hasMorePages() = iterator.hasNext()

  fun nextPage() = iterator.nextUsers()

  // Each page holds up to pageCount non-official contacts taken from the stored conversations
  inner class PageIterator : Iterator<List<UserModel>> {
    override fun hasNext(): Boolean {
      return cursor < size
    }

    override fun next(): List<UserModel> {
      return nextUsers()
    }

    fun nextUsers(): List<UserModel> {
      return arrayListOf<UserModel>().also { userList ->
        while (userList.size != pageCount && cursor < size) {
          val conversationEntity = conversations[cursor++]
          // Family conversations are skipped
          if (conversationEntity?.conversationKey == "family") {
            continue
          }
          // A parse failure yields null, so the entry is dropped. The failure is logged only in
          // debug builds.
          val conversationBean = try {
            GsonHolder.getGson().fromJson(conversationEntity?.rawString
                ?: "", ConversationBean::class.java)
          } catch (ex: Exception) {
            if (InkeConfig.isDebugPkg) {
              DebugLog.errorLine(ex.toString())
            }
            null
          }
          if (conversationBean != null) {
            val contactUserCopy = conversationBean.contactUser
            if (!contactUserCopy.isOfficial()) {
              userList.add(contactUserCopy)
            }
          }
        }
      }
    }
  }
}
