/*
 * Describes UserImageCacheEntity to ObjectBox: its names, numeric entity id, eight Property
 * objects, and the helpers that create cursors and read ids. The static initializer builds all of
 * these in one pass, and the getters only return those constants. UserImageCacheEntityCursor reads
 * its property ids and its id getter from here, so the ids set below decide which store property
 * each value is written to.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTrace;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class UserImageCacheEntity_ implements EntityInfo<UserImageCacheEntity> {

    /**
     * Store name of the entity, the same text as __ENTITY_NAME.
     */
    public static final String __DB_NAME = "UserImageCacheEntity";

    /**
     * Numeric entity id reported to the store by getEntityId.
     */
    public static final int __ENTITY_ID = 17;

    public static final String __ENTITY_NAME = "UserImageCacheEntity";

    public static final Class<UserImageCacheEntity> __ENTITY_CLASS;

    public static final CursorFactory<UserImageCacheEntity> __CURSOR_FACTORY;

    /**
     * Package-visible so UserImageCacheEntityCursor can use the same instance directly.
     */
    @Internal
    static final UserImageCacheIdGetter __ID_GETTER;

    public static final UserImageCacheEntity_ __INSTANCE;

    public static final Property<UserImageCacheEntity> id;

    public static final Property<UserImageCacheEntity> unique;

    public static final Property<UserImageCacheEntity> uid;

    public static final Property<UserImageCacheEntity> timestamp;

    public static final Property<UserImageCacheEntity> path;

    public static final Property<UserImageCacheEntity> width;

    public static final Property<UserImageCacheEntity> height;

    public static final Property<UserImageCacheEntity> url;

    public static final Property<UserImageCacheEntity>[] __ALL_PROPERTIES;

    public static final Property<UserImageCacheEntity> __ID_PROPERTY;

    static {
        MethodTrace.enter(1515);
        __ENTITY_CLASS = UserImageCacheEntity.class;
        __CURSOR_FACTORY = new UserImageCacheEntityCursor.UserImageCacheEntityCursorFactory();
        __ID_GETTER = new UserImageCacheIdGetter();
        // __INSTANCE has to exist before the properties below, because each Property is built with
        // it as its owner.
        __INSTANCE = new UserImageCacheEntity_();
        // The arguments are owner, ordinal, property id, Java type and name. The ordinal is the
        // index in __ALL_PROPERTIES, and the id is the key the cursor sends to the store. The
        // extra true and "id" mark this as the id property and give its store name.
        id = new Property<UserImageCacheEntity>(__INSTANCE, 0, 1, long.class, "id", true, "id");
        unique = new Property<UserImageCacheEntity>(__INSTANCE, 1, 2, String.class, "unique");
        // uid, width and height are declared as int, but the cursor sends uid and width through
        // long slots.
        uid = new Property<UserImageCacheEntity>(__INSTANCE, 2, 3, int.class, "uid");
        timestamp = new Property<UserImageCacheEntity>(__INSTANCE, 3, 4, long.class, "timestamp");
        path = new Property<UserImageCacheEntity>(__INSTANCE, 4, 5, String.class, "path");
        width = new Property<UserImageCacheEntity>(__INSTANCE, 5, 6, int.class, "width");
        height = new Property<UserImageCacheEntity>(__INSTANCE, 6, 7, int.class, "height");
        url = new Property<UserImageCacheEntity>(__INSTANCE, 7, 8, String.class, "url");
        // Listed in ordinal order, 0 to 7, so each property's position matches its ordinal.
        __ALL_PROPERTIES = new Property[]{
                id,
                unique,
                uid,
                timestamp,
                path,
                width,
                height,
                url
        };
        // The id property is also element 0 of __ALL_PROPERTIES.
        __ID_PROPERTY = id;
        MethodTrace.exit(1515);
    }

    @Override
    public Class<UserImageCacheEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Property<UserImageCacheEntity>[] getAllProperties() {
        // Returns the shared static array itself.
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<UserImageCacheEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<UserImageCacheEntity> getIdGetter() {
        // The same instance the cursor keeps as ID_GETTER.
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<UserImageCacheEntity> getCursorFactory() {
        // Creates UserImageCacheEntityCursor instances.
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

    /**
     * Both methods give the same value, read straight from the object's getId. A null object fails
     * there with a NullPointerException.
     */
    @Internal
    static final class UserImageCacheIdGetter implements IdGetter<UserImageCacheEntity> {
        @Override
        public long getId(UserImageCacheEntity object) {
            MethodTrace.enter(1638);
            long id = getEntityId(object);
            MethodTrace.exit(1638);
            return id;
        }

        public long getEntityId(UserImageCacheEntity object) {
            MethodTrace.enter(1637);
            long id = object.getId();
            MethodTrace.exit(1637);
            return id;
        }
    }

}
