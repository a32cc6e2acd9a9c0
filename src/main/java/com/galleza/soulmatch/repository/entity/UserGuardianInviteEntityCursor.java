/*
 * Writes UserGuardianInviteEntity objects into the ObjectBox store through a native cursor handle.
 * Besides its id, the entity has one string and five numeric fields, so saveEntity sends
 * everything in a single collect call flagged both PUT_FLAG_FIRST and PUT_FLAG_COMPLETE. It then
 * stores the returned id back on the entity. put delegates to saveEntity, and
 * GuardianCursorFactory builds the cursor for UserGuardianInviteEntity_.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTrace;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class UserGuardianInviteEntityCursor extends Cursor<UserGuardianInviteEntity> {

    private static final UserGuardianInviteEntity_.GuardianIdGetter ID_GETTER = UserGuardianInviteEntity_.__ID_GETTER;

    /**
     * These are property ids read from UserGuardianInviteEntity_, and the collect call pairs each
     * value with one of them.
     */
    private static final int __ID_unique = UserGuardianInviteEntity_.unique.id;

    private static final int __ID_timestamp = UserGuardianInviteEntity_.timestamp.id;

    private static final int __ID_messageId = UserGuardianInviteEntity_.messageId.id;

    private static final int __ID_uid = UserGuardianInviteEntity_.uid.id;

    private static final int __ID_peerId = UserGuardianInviteEntity_.peerId.id;

    private static final int __ID_status = UserGuardianInviteEntity_.status.id;

    @Override
    public long getId(UserGuardianInviteEntity entity) {
        MethodTrace.enter(1486);
        long id = readId(entity);
        MethodTrace.exit(1486);
        return id;
    }

    @Override
    public long put(UserGuardianInviteEntity entity) {
        MethodTrace.enter(1485);
        long id = saveEntity(entity);
        MethodTrace.exit(1485);
        return id;
    }

    public UserGuardianInviteEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserGuardianInviteEntity_.__INSTANCE, boxStore);
    }

    public final long readId(UserGuardianInviteEntity entity) {
        MethodTrace.enter(1483);
        long id = ID_GETTER.readId(entity);
        MethodTrace.exit(1483);
        return id;
    }

    public final long saveEntity(UserGuardianInviteEntity entity) {
        MethodTrace.enter(1484);
        String unique = entity.getUnique();
        // When unique is null, its id becomes 0, so the collect call skips the string slot instead
        // of writing it.
        int __id1 = unique != null ? __ID_unique : 0;

        // A single call both opens and completes the put, and unused string, byte and numeric
        // slots are passed as zero-id pairs. An entity id of 0 makes the store assign a new key,
        // which is what this call returns.
        long __assignedId = collect313311(
                this.cursor, entity.getId(), Cursor.PUT_FLAG_COMPLETE | Cursor.PUT_FLAG_FIRST,
                __id1, unique,
                0, null, 0, null, 0, null,
                __ID_timestamp, entity.getTimestamp(),
                __ID_messageId, entity.getMessageId(),
                __ID_uid, entity.getUid(),
                __ID_peerId, entity.getPeerId(),
                __ID_status, entity.getStatus(),

                0,0,
                0,0,
                0,0
        );
        // Storing the returned key on the entity lets a later put of the same object update its
        // row rather than insert a new one.
        entity.setId(__assignedId);
        MethodTrace.exit(1484);
        return __assignedId;
    }

    @Internal
    static final class GuardianCursorFactory implements CursorFactory<UserGuardianInviteEntity> {
        @Override
        public Cursor<UserGuardianInviteEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            MethodTrace.enter(1580);
            UserGuardianInviteEntityCursor guardianCursor = new UserGuardianInviteEntityCursor(tx, cursor, boxStore);
            MethodTrace.exit(1580);
            return guardianCursor;
        }
    }

}
