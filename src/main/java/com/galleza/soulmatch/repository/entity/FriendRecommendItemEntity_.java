/*
 * Describes the stored FriendRecommendItemEntity type to ObjectBox: its entity id and name, its
 * eight properties with ordinals, ids and Java types, the id property, an id reader and the
 * factory that builds its cursor. The static fields are set once, top to bottom, inside a traced
 * static initializer. Each EntityInfo getter then returns one of those shared objects. The nested
 * id getter reads the long id directly off an entity.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTrace;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "FriendRecommendItemEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class FriendRecommendItemEntity_ implements EntityInfo<FriendRecommendItemEntity> {

    public static final String __DB_NAME = "FriendRecommendItemEntity";
    public static final int __ENTITY_ID = 23;
    public static final String __ENTITY_NAME = "FriendRecommendItemEntity";

    static {
        // Opens a trace that the last static block closes, so every static field initialized
        // between the two blocks runs inside it. These blocks must stay first and last among the
        // static initializers for that bracketing to hold.
        MethodTrace.enter(1466);
    }

    public static final Class<FriendRecommendItemEntity> __ENTITY_CLASS = FriendRecommendItemEntity.class;
    public static final CursorFactory<FriendRecommendItemEntity> __CURSOR_FACTORY = new FriendRecommendItemEntityCursor.FriendRecommendItemCursorFactory();
    @Internal
    static final FriendRecommendItemIdGetter __ID_GETTER = new FriendRecommendItemIdGetter();
    /**
     * Must be created before the Property fields below, because static fields initialize in
     * textual order and each Property takes this instance; declared lower, they would receive
     * null.
     */
    public static final FriendRecommendItemEntity_ __INSTANCE = new FriendRecommendItemEntity_();

    /**
     * The arguments are ordinal, property id, Java type and name; ordinals run 0 to 7 and each id
     * is the ordinal plus one, here 0 and 1. The trailing true and "id" flag this as the id
     * property and give its database name.
     */
    public static final Property<FriendRecommendItemEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<FriendRecommendItemEntity> unique = new Property<>(__INSTANCE, 1, 2, String.class, "unique");
    public static final Property<FriendRecommendItemEntity> uid = new Property<>(__INSTANCE, 2, 3, int.class, "uid");
    public static final Property<FriendRecommendItemEntity> timestamp = new Property<>(__INSTANCE, 3, 4, long.class, "timestamp");
    public static final Property<FriendRecommendItemEntity> userId = new Property<>(__INSTANCE, 4, 5, int.class, "userId");
    public static final Property<FriendRecommendItemEntity> nick = new Property<>(__INSTANCE, 5, 6, String.class, "nick");
    public static final Property<FriendRecommendItemEntity> portrait = new Property<>(__INSTANCE, 6, 7, String.class, "portrait");
    public static final Property<FriendRecommendItemEntity> online = new Property<>(__INSTANCE, 7, 8, int.class, "online");

    /**
     * Listed in ordinal order, so each property sits at the index equal to its ordinal, e.g. nick
     * (ordinal 5) at index 5.
     */
    @SuppressWarnings("unchecked")
    public static final Property<FriendRecommendItemEntity>[] __ALL_PROPERTIES = new Property[]{
        id,
        unique,
        uid,
        timestamp,
        userId,
        nick,
        portrait,
        online
    };

    /**
     * The same object as id, not a second Property.
     */
    public static final Property<FriendRecommendItemEntity> __ID_PROPERTY = id;

    // Ends the trace opened at the start of static initialization
    static {
        MethodTrace.exit(1466);
    }

    @Override
    public Class<FriendRecommendItemEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<FriendRecommendItemEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<FriendRecommendItemEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<FriendRecommendItemEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<FriendRecommendItemEntity> getCursorFactory() {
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

    @Internal
    static final class FriendRecommendItemIdGetter implements IdGetter<FriendRecommendItemEntity> {
        /**
         * Returns the same value as readId through the IdGetter interface, wrapped in its own
         * trace.
         */
        @Override
        public long getId(FriendRecommendItemEntity object) {
            MethodTrace.enter(1416);
            long id = readId(object);
            MethodTrace.exit(1416);
            return id;
        }

        /**
         * Returns the entity's own id field unchanged.
         */
        public long readId(FriendRecommendItemEntity entity) {
            MethodTrace.enter(1415);
            long id = entity.getId();
            MethodTrace.exit(1415);
            return id;
        }
    }
}
