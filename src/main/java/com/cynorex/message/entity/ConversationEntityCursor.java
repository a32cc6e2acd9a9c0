/*
 * Stores ConversationEntity objects and reads their ids for ObjectBox, which gets one cursor per
 * transaction from the nested Factory. The Object overloads cast and forward to the typed methods.
 * put sends the strings and then the scalars in two native collect calls, and copies the returned
 * id into the entity. Property ids are cached from ConversationEntity_ when the class loads, and
 * they must equal the ids in the MyObjectBox model.
 */
package com.cynorex.message.entity;

import com.galleza.windmoon.MethodTrace;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class ConversationEntityCursor extends Cursor {
    @Override
    public long getId(Object object) {
        MethodTrace.enter(59890);
        long result = getId((ConversationEntity) object);
        MethodTrace.exit(59890);
        return result;
    }

    @Override
    public long put(Object object) {
        MethodTrace.enter(59889);
        long result = put((ConversationEntity) object);
        MethodTrace.exit(59889);
        return result;
    }

    @Internal
    static final class Factory implements CursorFactory<ConversationEntity> {
        @Override
        public Cursor<ConversationEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
            MethodTrace.enter(59883);
            Cursor result =  new ConversationEntityCursor(tx, cursorHandle, boxStore);
            MethodTrace.exit(59883);
            return result;
        }
    }

    private static final ConversationEntity_.ConversationEntityIdGetter ID_GETTER = ConversationEntity_.__ID_GETTER;

    /**
     * Each constant is the model id, which is the third Property argument in ConversationEntity_,
     * not the ordinal: conversationKey yields 6 and rawString yields 4.
     */
    private static final int __ID_versionId = ConversationEntity_.versionId.id;
    private static final int __ID_conversationKey = ConversationEntity_.conversationKey.id;
    private static final int __ID_conversationSortKey = ConversationEntity_.conversationSortKey.id;
    private static final int __ID_conversationType = ConversationEntity_.conversationType.id;
    private static final int __ID_unread = ConversationEntity_.unread.id;
    private static final int __ID_rawString = ConversationEntity_.rawString.id;
    private static final int __ID_lastMsgRowString = ConversationEntity_.lastMsgRowString.id;
    private static final int __ID_updateTime = ConversationEntity_.updateTime.id;
    private static final int __ID_dbUpdateTimestamp = ConversationEntity_.dbUpdateTimestamp.id;
    private static final int __ID_msgFrom = ConversationEntity_.msgFrom.id;


    public ConversationEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ConversationEntity_.__INSTANCE, boxStore);
    }

    public final long getId(ConversationEntity entity) {
        MethodTrace.enter(59887);
        long result = ID_GETTER.getId(entity);
        MethodTrace.exit(59887);
        return result;
    }

    /**
     * Two calls are needed because collect400000 has only four string slots and collect313311 has
     * three, while this entity has four strings plus six scalars.
     */
    public final long put(ConversationEntity entity) {
        MethodTrace.enter(59888);
        String conversationKey = entity.getConversationKey();
        // Slot id 0 leaves a slot unused, so a null string is not written; a non-null
        // conversationKey is sent under id 6.
        int __id2 = conversationKey != null ? __ID_conversationKey : 0;
        String rawString = entity.getRawString();
        int __id4 = rawString != null ? __ID_rawString : 0;
        String lastMsgRowString = entity.getLastMsgRowString();
        int __id5 = lastMsgRowString != null ? __ID_lastMsgRowString : 0;
        String msgFrom = entity.getMsgFrom();
        int __id11 = msgFrom != null ? __ID_msgFrom : 0;
        // Flag 1 opens the put and the flag 2 call below completes it, so these two calls stay in
        // this order.
        collect400000(this.cursor, 0, 1,
                __id2, conversationKey, __id4, rawString, __id5, lastMsgRowString, __id11, msgFrom);
        long versionId = entity.getVersionId();
        long conversationSortKey = entity.getConversationSortKey();
        int conversationType = entity.getConversationType();
        int unread = entity.getUnread();
        int updateTime = entity.getUpdateTime();
        long dbUpdateTimestamp = entity.getDbUpdateTimestamp();
        // Passes the current id as the key; for id 0 ObjectBox assigns a new id, which is returned
        // here. The string slots are empty because the strings went out above, and the float and
        // double slots are unused.
        long __assignedId = collect313311(this.cursor, entity.getId(), 2,
                0, null, 0, null, 0, null, 0, null,
                __ID_versionId, versionId, __ID_conversationSortKey, conversationSortKey, __ID_dbUpdateTimestamp, dbUpdateTimestamp,
                __ID_conversationType, conversationType,
                __ID_unread, unread,
                __ID_updateTime, updateTime,
                0, 0, 0, 0);

        entity.setId(__assignedId);
        MethodTrace.exit(59888);
        return __assignedId;
    }
}
