/*
 * Turns the stored conversation list into pages of display items. Each readPage call walks the
 * lazy list from a shared cursor and parses each entity's raw JSON into a family bean or a regular
 * bean. It adds an item only when parsing succeeds and, for regular entries, only when the contact
 * is not official. The pager's hasNext and next delegate to one inner iterator, so both advance
 * the same position.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.bean.ConversationBean
import com.galleza.soulmatch.bean.FamilyConversationBean
import com.cynorex.message.entity.ConversationEntity
import com.quavatro.ingkee.mechanism.config.InkeConfig
import io.objectbox.query.LazyList

/**
 * Reads the stored conversations page by page, skipping official contacts.
 */
class ConversationPager private constructor(
    private val conversations: LazyList<ConversationEntity>,
    private val pageCount: Int
) {

    private val size = conversations.size

    /**
     * Index of the next entity to read; it only ever grows, so entries are never revisited.
     */
    private var position: Int = 0

    private val pageIterator = ConversationIterator()

    fun hasNext(): Boolean = pageIterator.hasNext()

    fun next(): List<ConversationItem> = pageIterator.readPage()

    inner class ConversationIterator : Iterator<List<ConversationItem>> {

        override fun hasNext(): Boolean {
            return position < size
        }

        override fun next(): List<ConversationItem> = readPage()

        // Skipped or unparsable entries don't count toward the page. With pageCount 3 and entries
        // official, B, C, D, the call reads four entries, returns B, C, D and leaves position at
        // 4. The last page may be shorter.
        fun readPage(): List<ConversationItem> {
            val list = ArrayList<ConversationItem>()
            var entity : ConversationEntity?
            while (list.size != pageCount && position < size) {
                entity = conversations[position ++]
                // A null entity takes the else branch with empty JSON.
                if (entity?.conversationKey == "family") {
                    val json = entity.rawString
                    val familyConversationBean: FamilyConversationBean? = try {
                        GsonProvider.getGson().fromJson<FamilyConversationBean>(
                            json,
                            FamilyConversationBean::class.java
                        )
                    } catch (e: Exception) {
                        // A parse failure yields null so the entry is dropped; the error is logged
                        // only in debug builds.
                        null
                            .also {
                                if (InkeConfig.isDebugPkg) {
                                    e.toString().errorLine()
                                }
                            }
                    }
                    familyConversationBean?.apply {
                        // Type 0 marks a family entry and type 1 a contact entry.
                        list += ConversationItem(0, familyInfo = familyInfo)
                    }
                }
                else {
                    val json = entity?.rawString ?: ""
                    val conversationBean: ConversationBean? = try {
                        GsonProvider.getGson().fromJson<ConversationBean>(
                            json,
                            ConversationBean::class.java
                        )
                    } catch (e: Exception) {
                        null
                            .also {
                                if (InkeConfig.isDebugPkg) {
                                    e.toString().errorLine()
                                }
                            }
                    }
                    conversationBean?.apply {
                        val user = contactUser
                        if (!user.isOfficial()) {
                            list.add(ConversationItem(1, contactUser = user))
                        }
                    }
                }
            }
            return list
        }
    }

    companion object {

        /**
         * The argument becomes the page size; returns null when the repository holds no list.
         */
        fun create(type : Int): ConversationPager? {
            return ConversationRepository.conversationList?.let {
                ConversationPager(conversations = it, pageCount = type)
            }
        }
    }
}
