/*
 * Stores UserSendBoxEntity objects in an ObjectBox database and reads their ids. The store obtains
 * instances through the nested factory, which UserSendBoxEntity_ exposes. put hands off to
 * putEntity, which packs every field into one native collect call and writes the resulting id back
 * into the object. Property ids for that call are copied once from UserSendBoxEntity_ when the
 * class loads, and id reads go through that class's shared id getter.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTracer;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link UserSendBoxEntity}. Implements methods to store Java objects in the database.
 * <p>
 * Also provides {@link #getId} to read the entity ID.
 */
@SuppressWarnings("unused")
public final class UserSendBoxEntityCursor extends Cursor<UserSendBoxEntity> {
    @Override
    public long getId(UserSendBoxEntity entity) {
        MethodTracer.enter(1548);
        long id = readEntityId(entity);
        MethodTracer.exit(1548);
        return id;
    }

    @Override
    public long put(UserSendBoxEntity entity) {
        MethodTracer.enter(1547);
        long id = putEntity(entity);
        MethodTracer.exit(1547);
        return id;
    }

    public UserSendBoxEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserSendBoxEntity_.__INSTANCE, boxStore);
    }

    public final long readEntityId(UserSendBoxEntity entity) {
        MethodTracer.enter(1544);
        long id = ID_GETTER.readId(entity);
        MethodTracer.exit(1544);
        return id;
    }

    public final long putEntity(UserSendBoxEntity entity) {
        MethodTracer.enter(1546);
        String unique = entity.getUnique();
        // A property id of 0 makes the collect call skip the slot, so a null unique is left
        // unwritten instead of stored.
        int __id1 = unique != null ? __ID_unique : 0;

        // collect313311 has three string, one byte-array, three long, three int, one float and one
        // double slot. Flags 3 combine first and complete, so this single call writes the whole
        // object. timestamp, messageId and uid fill the long slots, peerId and status fill two int
        // slots, and unused slots get id 0. An entity id of 0 lets the store assign a new one.
        long id = collect313311(cursor, entity.getId(), 3, __id1, unique, 0, null, 0, null, 0, null, __ID_timestamp, entity.getTimestamp(),
                __ID_messageId, entity.getMessageId(), __ID_uid, entity.getUid(), __ID_peerId, entity.getPeerId(), __ID_status,
                entity.getStatus(), 0, 0, 0, 0.0f, 0, 0.0);
        // Writing the id back makes a later put of the same object update this row.
        entity.setId(id);
        MethodTracer.exit(1546);
        return id;
    }
    @Internal
    static final class SendBoxCursorFactory implements CursorFactory<UserSendBoxEntity> {
        @Override
        public Cursor<UserSendBoxEntity> createCursor(Transaction tx, long cursorHandle,
                                                      BoxStore boxStoreForEntities) {
            MethodTracer.enter(1582);
            Cursor<UserSendBoxEntity> cursor = new UserSendBoxEntityCursor(tx, cursorHandle,
                    boxStoreForEntities);
            MethodTracer.exit(1582);
            return cursor;
        }
    }

    private static final UserSendBoxEntity_.SendBoxIdGetter ID_GETTER = UserSendBoxEntity_.__ID_GETTER;


    /**
     * Native property ids read from the Property definitions, for example 2 for unique and 7 for
     * status.
     */
    private final static int __ID_unique = UserSendBoxEntity_.unique.id;
    private final static int __ID_uid = UserSendBoxEntity_.uid.id;
    private final static int __ID_timestamp = UserSendBoxEntity_.timestamp.id;
    private final static int __ID_peerId = UserSendBoxEntity_.peerId.id;
    private final static int __ID_messageId = UserSendBoxEntity_.messageId.id;
    private final static int __ID_status = UserSendBoxEntity_.status.id;
}
