/*
 * Writes UserRelationEntity objects to an ObjectBox store and reports their ids, using metadata
 * from UserRelationEntity_. The nested Factory builds a cursor for each transaction and native
 * handle. put passes the object to putEntity, which sends every property in one native collect
 * call and stores the returned id on the object. getId reads the id through the getter shared with
 * UserRelationEntity_.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTrace;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "UserRelationEntity".
 */
public final class UserRelationEntityCursor extends Cursor {

    private final static UserRelationEntity_.UserRelationEntityIdGetter ID_GETTER =
        UserRelationEntity_.__ID_GETTER;

    /**
     * Property ids are read once from the metadata, e.g. relation resolves to 6.
     */
    private final static int __ID_unique = UserRelationEntity_.unique.id;
    private final static int __ID_uid = UserRelationEntity_.uid.id;
    private final static int __ID_timestamp = UserRelationEntity_.timestamp.id;
    private final static int __ID_targetId = UserRelationEntity_.targetId.id;
    private final static int __ID_relation = UserRelationEntity_.relation.id;
    private final static int __ID_greet = UserRelationEntity_.greet.id;

    @Override
    public long getId(Object o) {
        MethodTrace.enter(1542);
        long id = getEntityId((UserRelationEntity) o);
        MethodTrace.exit(1542);
        return id;
    }

    @Override
    public long put(Object o) {
        MethodTrace.enter(1541);
        long id = putEntity((UserRelationEntity) o);
        MethodTrace.exit(1541);
        return id;
    }

    public UserRelationEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserRelationEntity_.__INSTANCE, boxStore);
    }

    public final long getEntityId(UserRelationEntity entity) {
        MethodTrace.enter(1538);
        long id = ID_GETTER.getEntityId(entity);
        MethodTrace.exit(1538);
        return id;
    }

    public final long putEntity(UserRelationEntity entity) {
        MethodTrace.enter(1540);

        String unique = entity.getUnique();
        // A null string is sent with property id 0, so its slot is left unused.
        int __id1 = unique != null ? __ID_unique : 0;

        String relation = entity.getRelation();
        int __id6 = relation != null ? __ID_relation : 0;

        // With PUT_FLAG_FIRST and PUT_FLAG_COMPLETE together, the put needs only one call. It
        // carries the strings unique and relation, the longs timestamp, uid and targetId, and the
        // int greet. The third string, byte array, remaining int, float and double slots carry id
        // 0.
        long __assignedId = collect313311(
                cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, unique, __id6, relation,
                0, null, 0, null,
                __ID_timestamp, entity.getTimestamp(),
                __ID_uid, entity.getUid(),
                __ID_targetId, entity.getTargetId(),
                __ID_greet, entity.getGreet(),
                0, 0,
                0, 0,
                0, 0.0F,
                0, 0.0);

        // The entity's own id was the key; the returned id replaces it, so a later put reuses that
        // id.
        entity.setId(__assignedId);

        MethodTrace.exit(1540);
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<UserRelationEntity> {

        @Override
        public Cursor<UserRelationEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            MethodTrace.enter(1438);
            UserRelationEntityCursor relationCursor = new UserRelationEntityCursor(tx, cursor, boxStore);
            MethodTrace.exit(1438);
            return relationCursor;
        }
    }
}
