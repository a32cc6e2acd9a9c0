/*
 * Stores MessageEntity objects and reads their ids, as the cursor that ObjectBox creates through
 * the nested Factory. The Object overloads cast and forward to the typed methods. put packs the
 * one string and three longs into a single native collect call and writes the returned id back to
 * the entity. Property ids are cached from MessageEntity_ when the class loads.
 */
package com.cynorex.message.entity;

import com.galleza.windmoon.MethodTrace;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class MessageEntityCursor extends Cursor {
    @Override
    public long getId(Object o) {
        MethodTrace.enter(59915);
        long result = getId((MessageEntity) o);
        MethodTrace.exit(59915);
        return result;
    }

    @Override
    public long put(Object o) {
        MethodTrace.enter(59914);
        long result = put((MessageEntity) o);
        MethodTrace.exit(59914);
        return result;
    }

    @Internal
    static final class Factory implements CursorFactory<MessageEntity> {
        @Override
        public Cursor<MessageEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
            MethodTrace.enter(59849);
            Cursor result =  new MessageEntityCursor(tx, cursorHandle, boxStore);
            MethodTrace.exit(59849);
            return result;
        }
    }

    private static final MessageEntity_.MessageEntityIdGetter ID_GETTER = MessageEntity_.__ID_GETTER;

    private static final int __ID_versionId = MessageEntity_.versionId.id;
    private static final int __ID_messageSortKey = MessageEntity_.messageSortKey.id;
    private static final int __ID_messageId = MessageEntity_.messageId.id;
    private static final int __ID_rawString = MessageEntity_.rawString.id;


    public MessageEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MessageEntity_.__INSTANCE, boxStore);
    }

    public final long getId(MessageEntity entity) {
        MethodTrace.enter(59912);
        long result = ID_GETTER.getId(entity);
        MethodTrace.exit(59912);
        return result;
    }

    /**
     * One call is enough because the entity has a single string, so flag 3 both opens and
     * completes the put. A null rawString is sent with slot id 0 and is not written; otherwise it
     * goes out under id 4.
     */
    public final long put(MessageEntity entity) {
        MethodTrace.enter(59913);
        String rawString = entity.getRawString();
        int __id4 = rawString != null ? __ID_rawString : 0;

        long versionId = entity.getVersionId();
        long messageSortKey = entity.getMessageSortKey();
        long messageId = entity.getMessageId();
        // An entity id of 0 makes ObjectBox assign a new id; the int, float and double slots are
        // unused.
        long __assignedId = collect313311(this.cursor, entity.getId(), 3,
                __id4, rawString, 0, null, 0, null, 0, null,
                __ID_versionId, versionId, __ID_messageSortKey, messageSortKey, __ID_messageId, messageId,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0);

        entity.setId(__assignedId);
        MethodTrace.exit(59913);
        return __assignedId;
    }
}
