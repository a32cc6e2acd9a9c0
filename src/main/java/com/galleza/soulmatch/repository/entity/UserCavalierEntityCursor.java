/*
 * Stores UserCavalierEntity objects through a native ObjectBox cursor. put hands the entity to
 * putEntity, which sends its fields in two collect calls using property ids copied from
 * UserCavalierEntity_, then writes the store-assigned id back into the entity. getId reads the id
 * through the id getter held by UserCavalierEntity_. The nested factory makes a new cursor over a
 * given transaction and native handle.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTrace;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class UserCavalierEntityCursor extends Cursor<UserCavalierEntity> {

    /**
     * The same getter instance that UserCavalierEntity_ exposes, so both paths read ids the same
     * way.
     */
    private static final UserCavalierEntity_.CavalierIdGetter ID_GETTER = UserCavalierEntity_.__ID_GETTER;

    /**
     * Copied from UserCavalierEntity_ when this class initializes; each value is that class's id
     * for the property.
     */
    private static final int __ID_unique = UserCavalierEntity_.unique.id;
    private static final int __ID_uid = UserCavalierEntity_.uid.id;
    private static final int __ID_timestamp = UserCavalierEntity_.timestamp.id;
    private static final int __ID_targetId = UserCavalierEntity_.targetId.id;
    private static final int __ID_nick = UserCavalierEntity_.nick.id;
    private static final int __ID_portrait = UserCavalierEntity_.portrait.id;
    private static final int __ID_gender = UserCavalierEntity_.gender.id;
    private static final int __ID_birth = UserCavalierEntity_.birth.id;
    private static final int __ID_description = UserCavalierEntity_.description.id;
    private static final int __ID_value = UserCavalierEntity_.value.id;
    private static final int __ID_point = UserCavalierEntity_.point.id;
    private static final int __ID_total = UserCavalierEntity_.total.id;

    @Override
    public long getId(UserCavalierEntity entity) {
        MethodTrace.enter(1635);
        long id = readId(entity);
        MethodTrace.exit(1635);
        return id;
    }

    /**
     * @return The ID of the new entity
     */
    @Override
    public long put(UserCavalierEntity entity) {
        MethodTrace.enter(1634);
        long __assignedId = putEntity(entity);
        MethodTrace.exit(1634);
        return __assignedId;
    }

    public UserCavalierEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserCavalierEntity_.__INSTANCE, boxStore);
    }

    public final long readId(UserCavalierEntity entity) {
        MethodTrace.enter(1625);
        long id = ID_GETTER.readId(entity);
        MethodTrace.exit(1625);
        return id;
    }

    public final long putEntity(UserCavalierEntity entity) {
        MethodTrace.enter(1631);
        // Properties are written in chunks; only the last call completes the put and returns the ID
        String uniquePut = entity.getUnique();
        // A null string is sent with id 0, so its slot is skipped rather than written.
        int uniqueCollect = uniquePut != null ? __ID_unique : 0;
        String nickPut = entity.getNick();
        int nickCollect = nickPut != null ? __ID_nick : 0;
        String portraitPut = entity.getPortrait();
        int portraitCollect = portraitPut != null ? __ID_portrait : 0;
        String birthPut = entity.getBirth();
        int birthCollect = birthPut != null ? __ID_birth : 0;
        // Opens the put with PUT_FLAG_FIRST and key 0; four strings fill this chunk, which leaves
        // two strings for the final one.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                uniqueCollect, uniquePut, nickCollect, nickPut, portraitCollect, portraitPut, birthCollect, birthPut);

        String descriptionPut = entity.getDescription();
        int descriptionCollect = descriptionPut != null ? __ID_description : 0;
        String valuePut = entity.getValue();
        int valueCollect = valuePut != null ? __ID_value : 0;
        // This one call both finishes the put and carries the entity id as the key, so an id of 0
        // gets a new id from the store and any other id replaces that object. The two remaining
        // strings take string slots, six numeric fields fill three long and three int slots, and
        // the float and double slots go unused with id 0.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                descriptionCollect, descriptionPut, valueCollect, valuePut, 0, null, 0, null,
                __ID_timestamp, entity.getTimestamp(), __ID_uid, entity.getUid(), __ID_targetId, entity.getTargetId(), __ID_gender, entity.getGender(),
                __ID_point, entity.getPoint(), __ID_total, entity.getTotal(), 0, 0,
                0, 0);

        // Keeps the entity's id in step with the stored object, so a later put updates it rather
        // than inserting.
        entity.setId(__assignedId);
        MethodTrace.exit(1631);
        return __assignedId;
    }

    @Internal
    static final class UserCavalierEntityCursorFactory implements CursorFactory<UserCavalierEntity> {
        @Override
        public Cursor<UserCavalierEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            MethodTrace.enter(1570);
            UserCavalierEntityCursor entityCursor = new UserCavalierEntityCursor(tx, cursor, boxStore);
            MethodTrace.exit(1570);
            return entityCursor;
        }
    }
}
