/*
 * Stores UserImageCacheEntity objects in an ObjectBox store and reads back their ids. The nested
 * factory builds this cursor for a transaction. put hands the object to putEntity, which sends all
 * seven data properties in one native collect call and writes the returned id back onto the
 * object. The property ids come from the static fields of UserImageCacheEntity_, which are read
 * when this class loads. Each method body is bracketed by MethodTrace enter and exit calls that
 * share one number.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTrace;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class UserImageCacheEntityCursor extends Cursor<UserImageCacheEntity> {
    /**
     * The same id getter instance that UserImageCacheEntity_ returns from getIdGetter, so the
     * cursor and the metadata read ids the same way.
     */
    private final static UserImageCacheEntity_.UserImageCacheIdGetter ID_GETTER = UserImageCacheEntity_.__ID_GETTER;

    /**
     * Store-side property ids copied once from the Property objects. putEntity passes them as slot
     * keys, so they follow whatever ids UserImageCacheEntity_ declares.
     */
    private final static int __ID_unique = UserImageCacheEntity_.unique.id;
    private final static int __ID_uid = UserImageCacheEntity_.uid.id;
    private final static int __ID_timestamp = UserImageCacheEntity_.timestamp.id;
    private final static int __ID_path = UserImageCacheEntity_.path.id;
    private final static int __ID_width = UserImageCacheEntity_.width.id;
    private final static int __ID_height = UserImageCacheEntity_.height.id;
    private final static int __ID_url = UserImageCacheEntity_.url.id;

    @Override
    public long getId(UserImageCacheEntity entity) {
        MethodTrace.enter(1520);
        long id = getEntityId(entity);
        MethodTrace.exit(1520);
        return id;
    }

    @Override
    public long put(UserImageCacheEntity entity) {
        MethodTrace.enter(1518);
        long id = putEntity(entity);
        MethodTrace.exit(1518);
        return id;
    }

    /**
     * Binds the native cursor handle to UserImageCacheEntity_.__INSTANCE, which gives the base
     * Cursor the entity's metadata.
     */
    public UserImageCacheEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserImageCacheEntity_.__INSTANCE, boxStore);
    }

    public final long getEntityId(UserImageCacheEntity entity) {
        MethodTrace.enter(1514);
        long id = ID_GETTER.getEntityId(entity);
        MethodTrace.exit(1514);
        return id;
    }

    public final long putEntity(UserImageCacheEntity entity) {
        MethodTrace.enter(1516);
        // The call below takes three strings, one byte array, three longs, three ints, one float
        // and one double. Here the strings are unique, path and url. The long slots carry
        // timestamp and the int values uid and width, widened. The first int slot carries height,
        // and every other slot is zero.
        String unique = entity.getUnique();
        // A null string gets property id 0, which makes the collect call skip that slot, so
        // nothing is written for the property.
        int __id1 = unique != null ? __ID_unique : 0;
        String path = entity.getPath();
        int __id4 = path != null ? __ID_path : 0;
        String url = entity.getUrl();
        int __id7 = url != null ? __ID_url : 0;

        // flags 3: first and complete put in a single call
        long id = collect313311(cursor, entity.getId(), 3,
                __id1, unique, __id4, path, __id7, url,
                0, null, __ID_timestamp, entity.getTimestamp(), __ID_uid, entity.getUid(), __ID_width, entity.getWidth(), __ID_height, entity.getHeight(),
                0, 0, 0, 0, 0, 0.f, 0, 0.);

        // The store returns the id it used, a fresh one when the object's id was 0. Writing it
        // back makes a later put update this record instead of adding another.
        entity.setId(id);
        MethodTrace.exit(1516);
        return id;
    }

    /**
     * Reached through UserImageCacheEntity_.__CURSOR_FACTORY. Each call wraps the given
     * transaction and native cursor handle in a new cursor.
     */
    @Internal
    static final class UserImageCacheEntityCursorFactory implements CursorFactory<UserImageCacheEntity> {
        @Override
        public Cursor<UserImageCacheEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            MethodTrace.enter(1574);
            UserImageCacheEntityCursor entityCursor = new UserImageCacheEntityCursor(tx, cursor, boxStore);
            MethodTrace.exit(1574);
            return entityCursor;
        }
    }
}
