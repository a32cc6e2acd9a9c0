/*
 * Describes the UserRelationEntity entity to ObjectBox: its name, entity id 6, seven Property
 * descriptors, an id getter and a cursor factory. All values are static finals built once during
 * class initialization, and the EntityInfo methods only return them. UserRelationEntityCursor
 * reads __ID_GETTER and each Property's id from here, and the Property fields can also be used in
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
 * Properties for entity "UserRelationEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class UserRelationEntity_ implements EntityInfo<UserRelationEntity> {

    // Traces the start of the static initialization; the matching exit is at the end of the class body.
    static {
        MethodTrace.enter(1475);
    }

    public final static String __DB_NAME = "UserRelationEntity";

    public final static int __ENTITY_ID = 6;

    public final static String __ENTITY_NAME = "UserRelationEntity";

    public final static Class<UserRelationEntity> __ENTITY_CLASS = UserRelationEntity.class;

    /**
     * Creating this nested Factory does not by itself initialize UserRelationEntityCursor.
     */
    public final static CursorFactory<UserRelationEntity> __CURSOR_FACTORY =
        new UserRelationEntityCursor.Factory();

    @Internal
    final static UserRelationEntityIdGetter __ID_GETTER =
        new UserRelationEntityIdGetter();

    /**
     * Must precede the Property fields, which take __INSTANCE when they are built and would
     * otherwise get null.
     */
    public final static UserRelationEntity_ __INSTANCE =
        new UserRelationEntity_();

    /**
     * The arguments are entity info, ordinal, property id, type, name, id flag and database name.
     * Only this property is flagged as the id.
     */
    public final static Property<UserRelationEntity> id =
        new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<UserRelationEntity> unique =
        new Property<>(__INSTANCE, 1, 2, String.class, "unique");

    public final static Property<UserRelationEntity> uid =
        new Property<>(__INSTANCE, 2, 3, int.class, "uid");

    public final static Property<UserRelationEntity> timestamp =
        new Property<>(__INSTANCE, 3, 4, long.class, "timestamp");

    public final static Property<UserRelationEntity> targetId =
        new Property<>(__INSTANCE, 4, 5, int.class, "targetId");

    /**
     * The second String property; like unique, the cursor writes it only when it is non-null.
     */
    public final static Property<UserRelationEntity> relation =
        new Property<>(__INSTANCE, 5, 6, String.class, "relation");

    public final static Property<UserRelationEntity> greet =
        new Property<>(__INSTANCE, 6, 7, int.class, "greet");

    /**
     * Lists the properties in ordinal order 0 to 6 and is placed after every Property, so no entry
     * is null.
     */
    @SuppressWarnings("unchecked")
    public final static Property<UserRelationEntity>[] __ALL_PROPERTIES = new Property[]{
        id,
        unique,
        uid,
        timestamp,
        targetId,
        relation,
        greet
    };

    public final static Property<UserRelationEntity> __ID_PROPERTY = id;

    static {
        MethodTrace.exit(1475);
    }

    @Override
    public Class<UserRelationEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<UserRelationEntity>[] getAllProperties() {
        // Returns the shared array itself, not a copy.
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<UserRelationEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @SuppressWarnings("unchecked")
    @Override
    public IdGetter<UserRelationEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<UserRelationEntity> getCursorFactory() {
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
     * getId casts without a check and getEntityId calls getId on its argument, so a wrong type
     * throws ClassCastException and null throws NullPointerException.
     */
    @Internal
    static final class UserRelationEntityIdGetter implements IdGetter {

        @Override
        public long getId(Object o) {
            MethodTrace.enter(1629);
            long id = getEntityId((UserRelationEntity) o);
            MethodTrace.exit(1629);
            return id;
        }

        public long getEntityId(UserRelationEntity object) {
            MethodTrace.enter(1628);
            long id = object.getId();
            MethodTrace.exit(1628);
            return id;
        }
    }
}
