/*
 * Writes UserPhotoEntity objects to an ObjectBox store and reports their ids, using metadata from
 * UserPhotoEntity_. The nested Factory builds a cursor for each transaction and native handle. put
 * passes the object to putEntity, which sends every property in one native collect call and writes
 * the returned id back onto the object. getId reads the id through the getter shared with
 * UserPhotoEntity_.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTrace;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "UserPhotoEntity".
 */
public final class UserPhotoEntityCursor extends Cursor {

    private final static UserPhotoEntity_.UserPhotoEntityIdGetter ID_GETTER =
            UserPhotoEntity_.__ID_GETTER;

    /**
     * The native call takes property ids, not ordinals; each is read once from the metadata, e.g.
     * url resolves to 5.
     */
    private final static int __ID_unique = UserPhotoEntity_.unique.id;
    private final static int __ID_uid = UserPhotoEntity_.uid.id;
    private final static int __ID_timestamp = UserPhotoEntity_.timestamp.id;
    private final static int __ID_url = UserPhotoEntity_.url.id;
    private final static int __ID_status = UserPhotoEntity_.status.id;
    private final static int __ID_pos = UserPhotoEntity_.pos.id;
    private final static int __ID_key = UserPhotoEntity_.key.id;

    @Override
    public long getId(Object o) {
        MethodTrace.enter(1464);
        long id = getEntityId((UserPhotoEntity) o);
        MethodTrace.exit(1464);
        return id;
    }

    @Override
    public long put(Object o) {
        MethodTrace.enter(1462);
        long id = putEntity((UserPhotoEntity) o);
        MethodTrace.exit(1462);
        return id;
    }

    public UserPhotoEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserPhotoEntity_.__INSTANCE, boxStore);
    }

    public final long getEntityId(UserPhotoEntity entity) {
        MethodTrace.enter(1457);
        long id = ID_GETTER.getEntityId(entity);
        MethodTrace.exit(1457);
        return id;
    }

    public final long putEntity(UserPhotoEntity entity) {
        MethodTrace.enter(1460);

        String unique = entity.getUnique();
        // A null string is sent with property id 0, which leaves its slot unused; url and key
        // below follow the same rule.
        int __id1 = unique != null ? __ID_unique : 0;

        String url = entity.getUrl();
        int __id2 = url != null ? __ID_url : 0;

        String key = entity.getKey();
        int __id3 = key != null ? __ID_key : 0;

        // PUT_FLAG_FIRST and PUT_FLAG_COMPLETE together make this a one-call put. The slots hold
        // three strings, one byte array, three longs (timestamp, uid, status), three ints (pos,
        // then two unused), a float and a double, and id 0 marks each unused slot.
        long __assignedId = collect313311(
                cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, unique, __id2, url,
                __id3, key, 0, null, __ID_timestamp, entity.getTimestamp(),
                __ID_uid, entity.getUid(), __ID_status, entity.getStatus(),
                __ID_pos, entity.getPos(), 0, 0,
                0, 0, 0, 0.0F,
                0, 0.0);
        // Copying the assigned id back means a later put of this object uses it as the key.
        entity.setId(__assignedId);

        MethodTrace.exit(1460);
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<UserPhotoEntity> {

        @Override
        public Cursor<UserPhotoEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            MethodTrace.enter(1479);
            UserPhotoEntityCursor photoCursor = new UserPhotoEntityCursor(tx, cursor, boxStore);
            MethodTrace.exit(1479);
            return photoCursor;
        }
    }
}
