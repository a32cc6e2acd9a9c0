/*
 * Describes the UserListShowExtraEntity record to ObjectBox: its names, entity id 18, six
 * properties, the cursor factory and the id getter. Declaration order matters, because __INSTANCE
 * is built before the Property constants that reference it, and those constants are built before
 * __ALL_PROPERTIES collects them. UserListShowExtraEntityCursor reads both the property ids and
 * __ID_GETTER from here. The static blocks bracket initialization in one MethodTrace enter/exit
 * pair.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTrace;

import io.objectbox.EntityInfo;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "UserListShowExtraEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class UserListShowExtraEntity_ implements EntityInfo<UserListShowExtraEntity> {
    public static final String __DB_NAME = "UserListShowExtraEntity";

    public static final int __ENTITY_ID = 18;

    public static final String __ENTITY_NAME = "UserListShowExtraEntity";

    static {
        // The exit for this trace is in the last static block, after all fields are built.
        MethodTrace.enter(1539);
    }

    public static final Class<UserListShowExtraEntity> __ENTITY_CLASS = UserListShowExtraEntity.class;

    /**
     * Points at the Factory nested in UserListShowExtraEntityCursor, which wraps each native
     * cursor handle.
     */
    public static final CursorFactory<UserListShowExtraEntity> __CURSOR_FACTORY = new UserListShowExtraEntityCursor.Factory();

    @Internal
    static final UserListShowExtraEntityIdGetter __ID_GETTER = new UserListShowExtraEntityIdGetter();

    /**
     * Declared before the properties below, which pass it to their constructors; if it were
     * declared after them, they would receive null.
     */
    public final static UserListShowExtraEntity_ __INSTANCE = new UserListShowExtraEntity_();

    /**
     * Here each property id (third argument) is one above its ordinal, from 1 for id up to 6 for
     * sameProvince; the cursor copies these ids into its __ID_ constants.
     */
    public final static io.objectbox.Property<UserListShowExtraEntity> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static io.objectbox.Property<UserListShowExtraEntity> unique = new io.objectbox.Property<>(__INSTANCE, 1, 2, String.class, "unique");

    public final static io.objectbox.Property<UserListShowExtraEntity> uid = new io.objectbox.Property<>(__INSTANCE, 2, 3, int.class, "uid");

    public final static io.objectbox.Property<UserListShowExtraEntity> timestamp = new io.objectbox.Property<>(__INSTANCE, 3, 4, long.class, "timestamp");

    public final static io.objectbox.Property<UserListShowExtraEntity> targetId = new io.objectbox.Property<>(__INSTANCE, 4, 5, int.class, "targetId");

    public final static io.objectbox.Property<UserListShowExtraEntity> sameProvince = new io.objectbox.Property<>(__INSTANCE, 5, 6, int.class, "sameProvince");

    /**
     * Position must equal ordinal, 0 through 5, and the array must follow the property
     * declarations.
     */
    public final static io.objectbox.Property<UserListShowExtraEntity>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            unique,
            uid,
            timestamp,
            targetId,
            sameProvince
    };

    public final static io.objectbox.Property<UserListShowExtraEntity> __ID_PROPERTY = id;

    @Override
    public Class<UserListShowExtraEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return "UserListShowExtraEntity";
    }

    @Override
    public String getDbName() {
        return "UserListShowExtraEntity";
    }

    @Override
    public int getEntityId() {
        // Same value as __ENTITY_ID.
        return 18;
    }

    @Override
    public io.objectbox.Property<UserListShowExtraEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property<UserListShowExtraEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<UserListShowExtraEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<UserListShowExtraEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class UserListShowExtraEntityIdGetter implements IdGetter {
        @Override
        public long getId(Object object) {
            MethodTrace.enter(1579);
            // Throws ClassCastException when the object is not a UserListShowExtraEntity.
            long tmp = readId((UserListShowExtraEntity) object);
            MethodTrace.exit(1579);
            return tmp;
        }

        public long readId(UserListShowExtraEntity object) {
            MethodTrace.enter(1577);
            // A null object fails here with NullPointerException.
            long tmp = object.getId();
            MethodTrace.exit(1577);
            return tmp;
        }
    }

    static {
        MethodTrace.exit(1539);
    }

}
