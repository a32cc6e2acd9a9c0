/*
 * Writes SearchEntity objects through an ObjectBox cursor: put passes the entity's id, messageId
 * and content to the native cursor and writes the returned id back. There are no relations, so no
 * other cursor is opened and the entity is not bound to the store. Object overloads cast and
 * delegate to the typed methods, each typed method is traced with matching CallTrace enter and
 * exit numbers, and Factory creates instances.
 */
package com.cynorex.message.entity;

import com.galleza.windmoon.CallTrace;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for 'SearchEntity'.
 */
public final class SearchEntityCursor extends Cursor {
    private final static SearchEntity_.SearchEntityIdGetter ID_GETTER = SearchEntity_.__ID_GETTER;

    /**
     * Property ids from SearchEntity_ that label the values passed in put.
     */
    private final static int __ID_messageId = SearchEntity_.messageId.id;
    private final static int __ID_content = SearchEntity_.content.id;

    @Override
    public long getId(Object entity) {
        CallTrace.enter(59953);
        long r = getId((SearchEntity) entity);
        CallTrace.exit(59953);
        return r;
    }

    @Override
    public long put(Object entity) {
        CallTrace.enter(59952);
        long r = put((SearchEntity) entity);
        CallTrace.exit(59952);
        return r;
    }

    public SearchEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SearchEntity_.__INSTANCE, boxStore);
    }

    public final long getId(SearchEntity entity) {
        CallTrace.enter(59950);
        long r = ID_GETTER.getId(entity);
        CallTrace.exit(59950);
        return r;
    }

    public final long put(SearchEntity entity) {
        CallTrace.enter(59951);
        String content = entity.getContent();
        // A null content gets property id 0, which leaves the slot unused instead of writing it.
        int __id2 = content != null ? __ID_content : 0;

        // messageId is always written, even when it is 0; every other slot carries a 0 id.
        long __assignedId = collect313311(this.cursor, entity.getId(),
                PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, 
                __id2, content, 0, null, 0, null, 0, null,
                __ID_messageId, entity.getMessageId(),
                0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 
                0, 0f, 0, 0d);

        // Written back so the object holds the id the store assigned or kept.
        entity.setId(__assignedId);
        CallTrace.exit(59951);
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<SearchEntity> {
        @Override
        public Cursor<SearchEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            CallTrace.enter(59926);
            SearchEntityCursor cursor1 = new SearchEntityCursor(tx, cursor, boxStore);
            CallTrace.exit(59926);
            return cursor1;
        }
    }
}
