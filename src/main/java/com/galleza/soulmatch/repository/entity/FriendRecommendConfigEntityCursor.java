/*
 * Writes FriendRecommendConfigEntity objects into ObjectBox in a single native collect call. After
 * the id is assigned, putEntity attaches the store to the entity and then applies pending changes
 * of its intimacyScoreList relation. The factory builds one cursor per transaction handle, and put
 * and getId cast their argument and delegate to the typed methods.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTrace;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "FriendRecommendConfigEntity".
 */
public final class FriendRecommendConfigEntityCursor extends Cursor {
    private final static FriendRecommendConfigEntity_.FriendRecommendConfigIdGetter ID_GETTER = FriendRecommendConfigEntity_.__ID_GETTER;

    /**
     * Property ids taken from FriendRecommendConfigEntity_; for example, __ID_pageNum is 6.
     */
    private final static int __ID_unique = FriendRecommendConfigEntity_.unique.id;
    private final static int __ID_uid = FriendRecommendConfigEntity_.uid.id;
    private final static int __ID_timestamp = FriendRecommendConfigEntity_.timestamp.id;
    private final static int __ID_onlineScore = FriendRecommendConfigEntity_.onlineScore.id;
    private final static int __ID_pageNum = FriendRecommendConfigEntity_.pageNum.id;

    @Override
    public long getId(Object entity) {
        MethodTrace.enter(1675);
        long __entityId = getEntityId((FriendRecommendConfigEntity) entity);
        MethodTrace.exit(1675);
        return __entityId;
    }

    @Override
    public long put(Object entity) {
        MethodTrace.enter(1674);
        long __entityId = putEntity((FriendRecommendConfigEntity) entity);
        MethodTrace.exit(1674);
        return __entityId;
    }

    public FriendRecommendConfigEntityCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
        super(tx, cursorHandle, FriendRecommendConfigEntity_.__INSTANCE, boxStoreForEntities);
    }

    public final long getEntityId(FriendRecommendConfigEntity entity) {
        MethodTrace.enter(1667);
        long __entityId = ID_GETTER.readId(entity);
        MethodTrace.exit(1667);
        return __entityId;
    }

    public final long putEntity(FriendRecommendConfigEntity entity) {
        MethodTrace.enter(1670);
        String unique = entity.getUnique();
        // A null unique maps to slot id 0, so the string slot is skipped and nothing is written
        // for it.
        int __id1 = unique != null ? __ID_unique : 0;

        // Flag 3 does the whole put in one call: timestamp, uid and onlineScore fill the three
        // long slots, pageNum takes the first int slot, and the byte array, float and double slots
        // stay unused.
        long __entityId = collect313311(cursor, entity.getId(), 3, __id1, unique, 0, null, 0, null, 0, null,
                __ID_timestamp, entity.getTimestamp(),
                __ID_uid, entity.getUid(),
                __ID_onlineScore, entity.getOnlineScore(),
                __ID_pageNum, entity.getPageNum(),
                0, 0, 0, 0,
                0, 0.0F,
                0, 0.0);
        // The id goes back onto the entity before the relation step below, which needs this
        // entity's id.
        entity.setId(__entityId);

        // Gives the entity a store reference so its to-many relation can reach the database
        // afterwards.
        attachBoxStore(entity);

        // Writes pending additions and removals of intimacyScoreList against
        // FriendIntimacyScoreItemEntity; this must follow setId so that the links point at the
        // assigned id.
        checkApplyToManyToDb(entity.intimacyScoreList, FriendIntimacyScoreItemEntity.class);
        MethodTrace.exit(1670);
        return __entityId;
    }

    /**
     * Copies the cursor's boxStoreForEntities into the entity's __boxStore field.
     */
    private void attachBoxStore(FriendRecommendConfigEntity friendRecommendConfigEntity) {
        friendRecommendConfigEntity.__boxStore = boxStoreForEntities;
    }

    @Internal
    static final class FriendRecommendConfigCursorFactory implements CursorFactory<FriendRecommendConfigEntity> {
        /**
         * Store callback that returns a fresh cursor bound to tx and the native cursor handle.
         */
        @Override
        public Cursor<FriendRecommendConfigEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            MethodTrace.enter(1426);
            FriendRecommendConfigEntityCursor entityCursor = new FriendRecommendConfigEntityCursor(tx, cursorHandle, boxStoreForEntities);
            MethodTrace.exit(1426);
            return entityCursor;
        }
    }

}
