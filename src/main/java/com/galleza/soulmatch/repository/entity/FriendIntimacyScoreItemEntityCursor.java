/*
 * Writes FriendIntimacyScoreItemEntity objects into ObjectBox. The factory creates one cursor per
 * transaction handle, and put casts the object and hands it to putEntity. putEntity packs the
 * fields into two native collect calls and copies the returned id back onto the entity. Property
 * ids are read from FriendIntimacyScoreItemEntity_ when this class loads, so that meta class is
 * initialized first.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTrace;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "FriendIntimacyScoreItemEntity".
 */
public final class FriendIntimacyScoreItemEntityCursor extends Cursor {
    /**
     * Same getter instance the meta class exposes, so the cursor reads ids exactly as the box
     * does.
     */
    private final static FriendIntimacyScoreItemEntity_.FriendIntimacyScoreItemIdGetter ID_GETTER = FriendIntimacyScoreItemEntity_.__ID_GETTER;

    /**
     * These hold property ids, not ordinals; per the meta class, __ID_uid is 3 and __ID_score is
     * 6.
     */
    private final static int __ID_unique = FriendIntimacyScoreItemEntity_.unique.id;
    private final static int __ID_uid = FriendIntimacyScoreItemEntity_.uid.id;
    private final static int __ID_timestamp = FriendIntimacyScoreItemEntity_.timestamp.id;
    private final static int __ID_intimacyCut = FriendIntimacyScoreItemEntity_.intimacyCut.id;
    private final static int __ID_score = FriendIntimacyScoreItemEntity_.score.id;

    @Override
    public long getId(Object entity) {
        MethodTrace.enter(1661);
        long __entityId = getEntityId((FriendIntimacyScoreItemEntity) entity);
        MethodTrace.exit(1661);
        return __entityId;
    }

    @Override
    public long put(Object entity) {
        MethodTrace.enter(1660);
        long __entityId = putEntity((FriendIntimacyScoreItemEntity) entity);
        MethodTrace.exit(1660);
        return __entityId;
    }

    public FriendIntimacyScoreItemEntityCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
        super(tx, cursorHandle, FriendIntimacyScoreItemEntity_.__INSTANCE, boxStoreForEntities);
    }

    public final long getEntityId(FriendIntimacyScoreItemEntity entity) {
        MethodTrace.enter(1656);
        long __entityId = ID_GETTER.readId(entity);
        MethodTrace.exit(1656);
        return __entityId;
    }

    public final long putEntity(FriendIntimacyScoreItemEntity entity) {
        MethodTrace.enter(1658);
        String unique = entity.getUnique();
        // A null unique gets slot id 0, which leaves the string slot unused so no value is written
        // for it.
        int __id1 = unique != null ? __ID_unique : 0;

        // first pass starts the put, second pass completes it and yields the id
        collect313311(cursor, 0L, 1, __id1, unique, 0, null, 0, null, 0, null,
                        __ID_timestamp, entity.getTimestamp(),
                        __ID_uid, entity.getUid(),
                        0, 0L, 0, 0, 0, 0, 0, 0,
                        __ID_intimacyCut, entity.getIntimacyCut(),
                        0, 0.0);
        // The collect signature has only one float slot, so intimacyCut goes in the first pass and
        // score in this one. Flag 2 completes the put, and the entity's current id is the key; an
        // id of 0 lets the store assign a new one. The first pass also carries the int uid widened
        // into a long slot.
        long __entityId = collect313311(cursor, entity.getId(), 2, 0, null, 0, null, 0, null, 0, null,
                        0, 0L,
                        0, 0L,
                        0, 0L,
                        0, 0, 0, 0, 0, 0,
                        __ID_score, entity.getScore(),
                        0, 0.0);
        // Writing the id back means a later put of the same object updates the existing row
        // instead of inserting a new one.
        entity.setId(__entityId);
        MethodTrace.exit(1658);
        return __entityId;
    }

    @Internal
    static final class FriendIntimacyScoreItemCursorFactory implements CursorFactory<FriendIntimacyScoreItemEntity> {
        /**
         * Called by the store whenever it needs a cursor; the cursor is bound to the given
         * transaction and native handle.
         */
        @Override
        public Cursor<FriendIntimacyScoreItemEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            MethodTrace.enter(1585);
            FriendIntimacyScoreItemEntityCursor entityCursor = new FriendIntimacyScoreItemEntityCursor(tx, cursorHandle, boxStoreForEntities);
            MethodTrace.exit(1585);
            return entityCursor;
        }
    }

}
