/*
 * Describes the UserRecEntity entity to ObjectBox: its name, entity id 21, twelve Property
 * descriptors, an id getter and a cursor factory. Everything is a static final set once at class
 * initialization, and the EntityInfo methods return those shared values. UserRecEntityCursor reads
 * the getter and each Property's id from here, and the Property fields can also be used in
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
 * Properties for entity "UserRecEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class UserRecEntity_ implements EntityInfo<UserRecEntity> {

    // Traces the start of the static initialization; the matching exit is at the end of the class body.
    static {
        MethodTrace.enter(1481);
    }

    public final static String __DB_NAME = "UserRecEntity";

    public final static int __ENTITY_ID = 21;

    public final static String __ENTITY_NAME = "UserRecEntity";

    public final static Class<UserRecEntity> __ENTITY_CLASS = UserRecEntity.class;

    public final static CursorFactory<UserRecEntity> __CURSOR_FACTORY =
        new UserRecEntityCursor.Factory();

    @Internal
    final static UserRecEntityIdGetter __ID_GETTER =
        new UserRecEntityIdGetter();

    /**
     * Declared before every Property, since each one takes __INSTANCE when it is constructed;
     * moving this field below them would hand them null.
     */
    public final static UserRecEntity_ __INSTANCE =
        new UserRecEntity_();

    /**
     * The arguments are entity info, ordinal, property id, type, name, id flag and database name.
     * Only id is flagged, which matches __ID_PROPERTY.
     */
    public final static Property<UserRecEntity> id =
        new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<UserRecEntity> unique =
        new Property<>(__INSTANCE, 1, 2, String.class, "unique");

    public final static Property<UserRecEntity> uid =
        new Property<>(__INSTANCE, 2, 3, int.class, "uid");

    public final static Property<UserRecEntity> timestamp =
        new Property<>(__INSTANCE, 3, 4, long.class, "timestamp");

    /**
     * Ordinals run from 0 and ids from 1, so peerId is ordinal 4 and id 5.
     */
    public final static Property<UserRecEntity> peerId =
        new Property<>(__INSTANCE, 4, 5, int.class, "peerId");

    public final static Property<UserRecEntity> me =
        new Property<>(__INSTANCE, 5, 6, int.class, "me");

    public final static Property<UserRecEntity> nick =
        new Property<>(__INSTANCE, 6, 7, String.class, "nick");

    public final static Property<UserRecEntity> portrait =
        new Property<>(__INSTANCE, 7, 8, String.class, "portrait");

    public final static Property<UserRecEntity> intimacyValue =
        new Property<>(__INSTANCE, 8, 9, int.class, "intimacyValue");

    /**
     * The only float property, written through the float slot of the cursor's first collect call.
     */
    public final static Property<UserRecEntity> score =
        new Property<>(__INSTANCE, 9, 10, float.class, "score");

    public final static Property<UserRecEntity> online =
        new Property<>(__INSTANCE, 10, 11, int.class, "online");

    /**
     * The last property, id 12; the cursor writes it alone in its second collect call.
     */
    public final static Property<UserRecEntity> deleted =
        new Property<>(__INSTANCE, 11, 12, int.class, "deleted");

    /**
     * Lists the properties in ordinal order and must follow all of them, or the array would hold
     * nulls.
     */
    @SuppressWarnings("unchecked")
    public final static Property<UserRecEntity>[] __ALL_PROPERTIES = new Property[]{
        id,
        unique,
        uid,
        timestamp,
        peerId,
        me,
        nick,
        portrait,
        intimacyValue,
        score,
        online,
        deleted
    };

    public final static Property<UserRecEntity> __ID_PROPERTY = id;

    static {
        MethodTrace.exit(1481);
    }

    @Override
    public Class<UserRecEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<UserRecEntity>[] getAllProperties() {
        // Returns the shared array itself, not a copy.
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<UserRecEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @SuppressWarnings("unchecked")
    @Override
    public IdGetter<UserRecEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<UserRecEntity> getCursorFactory() {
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
     * The cursor uses this through __ID_GETTER. getId casts without checking, so an object that is
     * not a UserRecEntity throws ClassCastException, and null fails with NullPointerException.
     */
    @Internal
    static final class UserRecEntityIdGetter implements IdGetter {

        @Override
        public long getId(Object o) {
            MethodTrace.enter(1468);
            long id = getEntityId((UserRecEntity) o);
            MethodTrace.exit(1468);
            return id;
        }

        public long getEntityId(UserRecEntity object) {
            MethodTrace.enter(1467);
            long id = object.getId();
            MethodTrace.exit(1467);
            return id;
        }
    }
}
