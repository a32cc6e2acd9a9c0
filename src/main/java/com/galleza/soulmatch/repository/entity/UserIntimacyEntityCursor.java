/*
 * Stores UserIntimacyEntity objects in an ObjectBox store. putEntity splits each object over two
 * native collect calls, because a call has one float slot and the entity has two float properties,
 * value and lastShowValue. The first call opens the put and carries every other field with no key.
 * The second completes it with lastShowValue and the object's id, and returns the stored id. The
 * nested factory creates the cursor per transaction, and ID_GETTER is shared with
 * UserIntimacyEntity_.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTrace;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class UserIntimacyEntityCursor extends Cursor<UserIntimacyEntity> {

    /**
     * Same instance that UserIntimacyEntity_.getIdGetter returns.
     */
    private final static UserIntimacyEntity_.UserIntimacyIdGetter ID_GETTER = UserIntimacyEntity_.__ID_GETTER;
    /**
     * Property ids read from UserIntimacyEntity_. They do not follow declaration order (value is
     * 16, lastShowValue 17), so they are taken from there rather than assumed.
     */
    private final static int __ID_value = UserIntimacyEntity_.value.id;
    private final static int __ID_lastShowValue = UserIntimacyEntity_.lastShowValue.id;

    private final static int __ID_unique = UserIntimacyEntity_.unique.id;
    private final static int __ID_uid = UserIntimacyEntity_.uid.id;
    private final static int __ID_timestamp = UserIntimacyEntity_.timestamp.id;
    private final static int __ID_targetId = UserIntimacyEntity_.targetId.id;
    private final static int __ID_intimacy = UserIntimacyEntity_.intimacy.id;
    private final static int __ID_intimacyIncrease = UserIntimacyEntity_.intimacyIncrease.id;
    private final static int __ID_showGuardianButton = UserIntimacyEntity_.showGuardianButton.id;

    @Override
    public long getId(UserIntimacyEntity entity) {
        MethodTrace.enter(1414);
        long id = getEntityId(entity);
        MethodTrace.exit(1414);
        return id;
    }

    @Override
    public long put(UserIntimacyEntity entity) {
        MethodTrace.enter(1413);
        long id = putEntity(entity);
        MethodTrace.exit(1413);
        return id;
    }

    /**
     * Ties the native cursor handle to UserIntimacyEntity_.__INSTANCE, which provides the entity
     * metadata.
     */
    public UserIntimacyEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserIntimacyEntity_.__INSTANCE, boxStore);
    }

    public final long getEntityId(UserIntimacyEntity entity) {
        MethodTrace.enter(1411);
        long id = ID_GETTER.getEntityId(entity);
        MethodTrace.exit(1411);
        return id;
    }

    public final long putEntity(UserIntimacyEntity entity) {
        MethodTrace.enter(1412);
        String unique = entity.getUnique();
        // Property id 0 makes the collect call skip the string, so a null leaves the property
        // unset.
        int __id1 = unique != null ? __ID_unique : 0;
        String intimacy = entity.getIntimacy();
        int __id3 = intimacy != null ? __ID_intimacy : 0;
        String intimacyIncrease = entity.getIntimacyIncrease();
        int __id6 = intimacyIncrease != null ? __ID_intimacyIncrease : 0;

        // Flag 1 opens the put with key 0. The slots are three strings, no byte array, longs
        // timestamp, uid and targetId, int showGuardianButton, and float value. The returned value
        // is ignored; the id comes from the completing call.
        collect313311(cursor, 0, 1,
                __id1, unique, __id3, intimacy, __id6, intimacyIncrease, 0, null, __ID_timestamp, entity.getTimestamp(), __ID_uid, entity.getUid(), __ID_targetId, entity.getTargetId(),
                __ID_showGuardianButton, entity.getShowGuardianButton(), 0, 0, 0, 0, __ID_value, entity.getValue(), 0, 0.);

        // Flag 2 completes the put opened above, so this call has to come after it. Only the float
        // slot is filled, with lastShowValue, and the key is the object's current id, 0 for a new
        // object.
        long id = collect313311(cursor, entity.getId(), 2,
                0, null, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, __ID_lastShowValue, entity.getLastShowValue(), 0, 0.);

        // Stores the id the completing call returned, so the next put of this object updates the
        // same record.
        entity.setId(id);
        MethodTrace.exit(1412);
        return id;
    }

    /**
     * Exposed through UserIntimacyEntity_.__CURSOR_FACTORY. Each call builds a fresh cursor around
     * the given transaction and handle.
     */
    @Internal
    static final class UserIntimacyEntityCursorFactory implements CursorFactory<UserIntimacyEntity> {
        @Override
        public Cursor<UserIntimacyEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            MethodTrace.enter(1549);
            UserIntimacyEntityCursor entityCursor = new UserIntimacyEntityCursor(tx, cursor, boxStore);
            MethodTrace.exit(1549);
            return entityCursor;
        }
    }
}
