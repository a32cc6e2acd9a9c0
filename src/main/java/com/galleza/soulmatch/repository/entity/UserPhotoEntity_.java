/*
 * Describes the UserPhotoEntity entity to ObjectBox: its name, entity id 4, eight Property
 * descriptors, an id getter and a cursor factory. All of these are static finals built once during
 * class initialization, and the EntityInfo methods only return them. UserPhotoEntityCursor reads
 * __ID_GETTER and each Property's id from here, and the Property fields can also be used in
 * queries.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTrace;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "UserPhotoEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class UserPhotoEntity_ implements EntityInfo<UserPhotoEntity> {

    // Traces the start of the static initialization; the matching exit is at the end of the class body.
    static {
        MethodTrace.enter(1404);
    }

    public final static String __DB_NAME = "UserPhotoEntity";

    public final static int __ENTITY_ID = 4;

    public final static String __ENTITY_NAME = "UserPhotoEntity";

    public final static Class<UserPhotoEntity> __ENTITY_CLASS = UserPhotoEntity.class;

    /**
     * Constructing the nested Factory does not by itself initialize UserPhotoEntityCursor.
     */
    public final static CursorFactory<UserPhotoEntity> __CURSOR_FACTORY =
        new UserPhotoEntityCursor.Factory();

    @Internal
    final static UserPhotoEntityIdGetter __ID_GETTER =
        new UserPhotoEntityIdGetter();

    /**
     * Must stay above the Property fields, which pass __INSTANCE when they are built; if it were
     * declared later they would receive null.
     */
    public final static UserPhotoEntity_ __INSTANCE =
        new UserPhotoEntity_();

    /**
     * The arguments are entity info, ordinal, property id, type, name, id flag and database name.
     * Only this property sets the flag, which is why __ID_PROPERTY points at it.
     */
    public final static Property<UserPhotoEntity> id =
        new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<UserPhotoEntity> unique =
        new Property<>(__INSTANCE, 1, 2, String.class, "unique");

    public final static Property<UserPhotoEntity> uid =
        new Property<>(__INSTANCE, 2, 3, int.class, "uid");

    public final static Property<UserPhotoEntity> timestamp =
        new Property<>(__INSTANCE, 3, 4, long.class, "timestamp");

    public final static Property<UserPhotoEntity> url =
        new Property<>(__INSTANCE, 4, 5, String.class, "url");

    public final static Property<UserPhotoEntity> status =
        new Property<>(__INSTANCE, 5, 6, int.class, "status");

    public final static Property<UserPhotoEntity> pos =
        new Property<>(__INSTANCE, 6, 7, int.class, "pos");

    public final static Property<UserPhotoEntity> key =
        new Property<>(__INSTANCE, 7, 8, String.class, "key");

    /**
     * Lists the properties in ordinal order 0 to 7 and is declared after every Property, so no
     * entry is still null when the array is built.
     */
    @SuppressWarnings("unchecked")
    public final static Property<UserPhotoEntity>[] __ALL_PROPERTIES = new Property[]{
        id,
        unique,
        uid,
        timestamp,
        url,
        status,
        pos,
        key
    };

    public final static Property<UserPhotoEntity> __ID_PROPERTY = id;

    static {
        MethodTrace.exit(1404);
    }

    @Override
    public Class<UserPhotoEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<UserPhotoEntity>[] getAllProperties() {
        // Returns the shared array itself, not a copy.
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<UserPhotoEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @SuppressWarnings("unchecked")
    @Override
    public IdGetter<UserPhotoEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<UserPhotoEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    /**
     * getId casts its argument without a check, so a wrong type throws ClassCastException, and
     * getEntityId throws NullPointerException when it calls getId on a null object.
     */
    @Internal
    static final class UserPhotoEntityIdGetter implements IdGetter {

        @Override
        public long getId(Object o) {
            MethodTrace.enter(1389);
            long id = getEntityId((UserPhotoEntity) o);
            MethodTrace.exit(1389);
            return id;
        }

        public long getEntityId(UserPhotoEntity object) {
            MethodTrace.enter(1388);
            long id = object.getId();
            MethodTrace.exit(1388);
            return id;
        }
    }
}
