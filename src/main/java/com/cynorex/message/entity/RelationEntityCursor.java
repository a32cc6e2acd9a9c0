/*
 * Writes RelationEntity objects through an ObjectBox cursor. put first stores a pending
 * lastMessage target, then hands the native cursor the entity's id and property values, writes the
 * returned id back, binds the entity to the store and applies pending changes to its messages
 * list. The Object overloads cast and delegate to the typed ones, and each typed method is
 * bracketed by CallTrace.enter and exit with the same number, including on the exception path.
 * Property ids come from RelationEntity_, and instances are made by its nested Factory.
 */
package com.cynorex.message.entity;

import com.galleza.windmoon.CallTrace;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor class for 'RelationEntity'.
 */
public final class RelationEntityCursor extends Cursor {
    /**
     * Same getter object that RelationEntity_ returns from getIdGetter, so both read ids the same
     * way.
     */
    private final static RelationEntity_.RelationEntityIdGetter ID_GETTER = RelationEntity_.__ID_GETTER;

    /**
     * Property ids are resolved once when the class loads; in put they label each value passed to
     * the native cursor.
     */
    private final static int __ID_conversationKey = RelationEntity_.conversationKey.id;
    private final static int __ID_dbUpdateTimestamp = RelationEntity_.dbUpdateTimestamp.id;
    private final static int __ID_lastMessageId = RelationEntity_.lastMessageId.id;

    @Override
    public long getId(Object entity) {
        CallTrace.enter(59960);
        // The cast means any argument that is not a RelationEntity fails here with
        // ClassCastException.
        long r = getId((RelationEntity) entity);
        CallTrace.exit(59960);
        return r;
    }

    @Override
    public long put(Object entity) {
        CallTrace.enter(59959);
        long r = put((RelationEntity) entity);
        CallTrace.exit(59959);
        return r;
    }

    public RelationEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, RelationEntity_.__INSTANCE, boxStore);
    }

    public final long getId(RelationEntity entity) {
        CallTrace.enter(59957);
        long r = ID_GETTER.getId(entity);
        CallTrace.exit(59957);
        return r;
    }

    public final long put(RelationEntity entity) {
        CallTrace.enter(59958);
        ToOne<MessageEntity> lastMessage = entity.lastMessage;
        // The target message is stored before this entity so that getTargetId below yields its id;
        // a null ToOne, or one with nothing pending, skips this step.
        if (lastMessage != null && lastMessage.internalRequiresPutTarget()) {
            //noinspection ConstantConditions
            Cursor<MessageEntity> targetCursor = getRelationTargetCursor(MessageEntity.class);
            try {
                lastMessage.internalPutTarget(targetCursor);
            } catch (Throwable e) {
                targetCursor.close();
                CallTrace.exit(59958);
                throw e;
            }
            targetCursor.close();
        }

        String conversationKey = entity.getConversationKey();
        // A property id of 0 leaves the slot unused, so a null conversationKey is left out rather
        // than written as a value.
        int __id1 = conversationKey != null ? __ID_conversationKey : 0;

        // Only conversationKey, dbUpdateTimestamp and lastMessageId are filled; every other
        // string, long and numeric slot gets a 0 id with a null or zero value.
        long __assignedId = collect313311(this.cursor, entity.getId(),
                PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, 
                __id1, conversationKey, 0, null, 0, null, 0, null, 
                __ID_dbUpdateTimestamp, entity.getDbUpdateTimestamp(),
                __ID_lastMessageId, entity.lastMessage.getTargetId(),
                0, 0L, 0, 0, 0, 0, 0, 0, 
                0, 0f, 0, 0d);

        // Written back so the in-memory object carries the id the store assigned or kept.
        entity.setId(__assignedId);
        attachEntity(entity);

        // Runs after setId and attachEntity, so the to-many changes are tied to this entity's
        // stored id.
        checkApplyToManyToDb(entity.messages, MessageEntity.class);
        CallTrace.exit(59958);
        return __assignedId;
    }

    private void attachEntity(RelationEntity entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    @Internal
    static final class Factory implements CursorFactory<RelationEntity> {
        @Override
        public Cursor<RelationEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            CallTrace.enter(59911);
            RelationEntityCursor cursor1 = new RelationEntityCursor(tx, cursor, boxStore);
            CallTrace.exit(59911);
            return cursor1;
        }
    }
}
