/*
 * Writes FriendRecommendItemEntity objects into ObjectBox with a single native collect call per
 * put. put and getId cast the untyped object and delegate to putEntity and getEntityId. putEntity
 * maps each null string to an unused slot and writes the assigned id back onto the entity. The
 * nested factory creates a cursor for each transaction handle the store supplies.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTrace;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "FriendRecommendItemEntity".
 */
public final class FriendRecommendItemEntityCursor extends Cursor {
    private final static FriendRecommendItemEntity_.FriendRecommendItemIdGetter ID_GETTER = FriendRecommendItemEntity_.__ID_GETTER;

    /**
     * Property ids read from FriendRecommendItemEntity_ when this class is initialized.
     */
    private final static int __ID_unique = FriendRecommendItemEntity_.unique.id;
    private final static int __ID_uid = FriendRecommendItemEntity_.uid.id;
    private final static int __ID_timestamp = FriendRecommendItemEntity_.timestamp.id;
    private final static int __ID_userId = FriendRecommendItemEntity_.userId.id;
    private final static int __ID_nick = FriendRecommendItemEntity_.nick.id;
    private final static int __ID_portrait = FriendRecommendItemEntity_.portrait.id;
    private final static int __ID_online = FriendRecommendItemEntity_.online.id;

    @Override
    public long getId(Object entity) {
        MethodTrace.enter(1737);
        long __entityId = getEntityId((FriendRecommendItemEntity) entity);
        MethodTrace.exit(1737);
        return __entityId;
    }

    @Override
    public long put(Object entity) {
        MethodTrace.enter(1735);
        long __entityId = putEntity((FriendRecommendItemEntity) entity);
        MethodTrace.exit(1735);
        return __entityId;
    }

    public FriendRecommendItemEntityCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
        super(tx, cursorHandle, FriendRecommendItemEntity_.__INSTANCE, boxStoreForEntities);
    }

    public final long getEntityId(FriendRecommendItemEntity entity) {
        MethodTrace.enter(1600);
        long __entityId = ID_GETTER.readId(entity);
        MethodTrace.exit(1600);
        return __entityId;
    }

    public final long putEntity(FriendRecommendItemEntity entity) {
        MethodTrace.enter(1733);
        String unique = entity.getUnique();
        // A null unique gets slot id 0, so that string is skipped and not written.
        int __id1 = unique != null ? __ID_unique : 0;
        String nick = entity.getNick();
        // nick and portrait follow the same rule, each null string mapping to slot id 0.
        int __id5 = nick != null ? __ID_nick : 0;
        String portrait = entity.getPortrait();
        int __id6 = portrait != null ? __ID_portrait : 0;

        // Flag 3 completes the put in one call: the three strings fill every string slot,
        // timestamp, uid and userId fill the long slots, and online takes the first int slot. The
        // entity's current id is the key, and 0 gets a new id assigned.
        long __entityId = collect313311(cursor, entity.getId(), 3, __id1, unique, __id5, nick, __id6, portrait, 0, null,
                __ID_timestamp, entity.getTimestamp(),
                __ID_uid, entity.getUid(),
                __ID_userId, entity.getUserId(),
                __ID_online, entity.getOnline(),
                0, 0, 0, 0,
                0, 0.0F,
                0, 0.0);
        // Storing the returned id lets a later put of the same object update it instead of
        // inserting a new row.
        entity.setId(__entityId);
        MethodTrace.exit(1733);
        return __entityId;
    }

    @Internal
    static final class FriendRecommendItemCursorFactory implements CursorFactory<FriendRecommendItemEntity> {
        /**
         * Called by the store for each cursor it opens; the cursor is tied to tx and the given
         * native handle.
         */
        @Override
        public Cursor<FriendRecommendItemEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            MethodTrace.enter(1655);
            FriendRecommendItemEntityCursor entityCursor = new FriendRecommendItemEntityCursor(tx, cursorHandle, boxStoreForEntities);
            MethodTrace.exit(1655);
            return entityCursor;
        }
    }

}
