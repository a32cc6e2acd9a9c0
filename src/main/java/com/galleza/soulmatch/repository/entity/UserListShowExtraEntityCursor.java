/*
 * Writes UserListShowExtraEntity objects into ObjectBox with one native collect call per put, and
 * reads their ids through the id getter shared with UserListShowExtraEntity_. The property ids are
 * copied once into static ints from that class's Property constants. The store obtains instances
 * through the nested Factory.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTrace;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox Cursor implementation for "UserListShowExtraEntity".
 * Note that this is a low-level class: usually you should stick to the Box class.
 */
@SuppressWarnings("all")
public final class UserListShowExtraEntityCursor extends Cursor {
    private final static UserListShowExtraEntity_.UserListShowExtraEntityIdGetter ID_GETTER = UserListShowExtraEntity_.__ID_GETTER;

    /**
     * Copied from the Property constants, so UserListShowExtraEntity_ is initialized first; for
     * example, __ID_unique is 2 and __ID_sameProvince is 6.
     */
    private final static int __ID_unique = UserListShowExtraEntity_.unique.id;
    private final static int __ID_uid = UserListShowExtraEntity_.uid.id;
    private final static int __ID_timestamp = UserListShowExtraEntity_.timestamp.id;
    private final static int __ID_targetId = UserListShowExtraEntity_.targetId.id;
    private final static int __ID_sameProvince = UserListShowExtraEntity_.sameProvince.id;

    @Override
    public long getId(Object entity) {
        MethodTrace.enter(1478);
        // The cast throws ClassCastException for any other entity type.
        long tmp = lookupId((UserListShowExtraEntity) entity);
        MethodTrace.exit(1478);
        return tmp;
    }

    public UserListShowExtraEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserListShowExtraEntity_.__INSTANCE, boxStore);
    }

    @Override
    public long put(Object entity) {
        MethodTrace.enter(1477);
        long tmp = putEntity((UserListShowExtraEntity) entity);
        MethodTrace.exit(1477);
        return tmp;
    }

    public final long lookupId(UserListShowExtraEntity entity) {
        MethodTrace.enter(1474);
        long tmp = ID_GETTER.readId(entity);
        MethodTrace.exit(1474);
        return tmp;
    }

    public final long putEntity(UserListShowExtraEntity entity) {
        MethodTrace.enter(1476);
        String unique = entity.getUnique();
        // A property id of 0 marks the string slot as unused, so a null unique is left out of the
        // write instead of being passed as null.
        int __id1 = unique != null ? __ID_unique : 0;

        // FIRST and COMPLETE together make this single call both start and finish the put. The
        // unused string and byte-array slots pass id 0. The int fields uid and targetId are
        // widened to fill long slots beside timestamp, sameProvince takes the first int slot, and
        // the trailing zeros leave the remaining slots empty.
        long id = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, unique, 0, null, 0, null, 0, null,
                __ID_timestamp, entity.getTimestamp(),
                __ID_uid, entity.getUid(),
                __ID_targetId, entity.getTargetId(),
                __ID_sameProvince, entity.getSameProvince(),
                0, 0, 0, 0, 0, 0, 0, 0);
        // The returned id is written back, so an object put with id 0 then carries the id the
        // store assigned, and a later put updates that record.
        entity.setId(id);

        MethodTrace.exit(1476);
        return id;
    }

    @Internal
    static final class Factory implements CursorFactory<UserListShowExtraEntity> {
        @Override
        public Cursor<UserListShowExtraEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            // Wraps the native cursor handle given by the store in a typed cursor for this entity.
            MethodTrace.enter(1410);
            UserListShowExtraEntityCursor tmp = new UserListShowExtraEntityCursor(tx, cursor, boxStore);
            MethodTrace.exit(1410);
            return tmp;
        }
    }
}
