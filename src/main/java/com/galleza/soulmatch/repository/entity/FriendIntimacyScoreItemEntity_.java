/*
 * Describes FriendIntimacyScoreItemEntity to ObjectBox. The description covers its stored name,
 * entity id 22, its class, its cursor factory, its id getter and six Property objects.
 * FriendIntimacyScoreItemEntityCursor takes its __ID_ constants and ID_GETTER from the statics set
 * up here. FriendRecommendConfigEntity_ uses __INSTANCE as the target of its intimacyScoreList
 * relation. The static block has to assign __INSTANCE before any Property, since each one is bound
 * to it.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTrace;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "FriendIntimacyScoreItemEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class FriendIntimacyScoreItemEntity_ implements EntityInfo<FriendIntimacyScoreItemEntity> {

    public static final String __DB_NAME = "FriendIntimacyScoreItemEntity";

    public static final int __ENTITY_ID = 22;

    public static final String __ENTITY_NAME = "FriendIntimacyScoreItemEntity";

    public static final Class<FriendIntimacyScoreItemEntity> __ENTITY_CLASS;

    public static final CursorFactory<FriendIntimacyScoreItemEntity> __CURSOR_FACTORY;

    /**
     * The cursor stores this same object as ID_GETTER, so the box and the cursor share one id
     * reader.
     */
    @Internal
    static final FriendIntimacyScoreItemIdGetter __ID_GETTER;

    public final static FriendIntimacyScoreItemEntity_ __INSTANCE;

    /**
     * The id value of each Property below feeds the cursor's __ID_ constants, for example
     * unique.id becomes __ID_unique.
     */
    public final static Property<FriendIntimacyScoreItemEntity> id;
    public final static Property<FriendIntimacyScoreItemEntity> unique;
    public final static Property<FriendIntimacyScoreItemEntity> uid;
    public final static Property<FriendIntimacyScoreItemEntity> timestamp;
    public final static Property<FriendIntimacyScoreItemEntity> intimacyCut;
    public final static Property<FriendIntimacyScoreItemEntity> score;

    public final static Property<FriendIntimacyScoreItemEntity>[] __ALL_PROPERTIES;

    public final static Property<FriendIntimacyScoreItemEntity> __ID_PROPERTY;

    static {
        MethodTrace.enter(1440);
        __ENTITY_CLASS = FriendIntimacyScoreItemEntity.class;
        __CURSOR_FACTORY = new FriendIntimacyScoreItemEntityCursor.FriendIntimacyScoreItemCursorFactory();
        __ID_GETTER = new FriendIntimacyScoreItemIdGetter();
        // Assigned before the Property fields, because each Property constructor takes this
        // instance as its owner.
        __INSTANCE = new FriendIntimacyScoreItemEntity_();
        // Arguments are owner, ordinal, property id, Java type and name; true marks the primary
        // key, and the last "id" is its database name.
        id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
        unique = new Property<>(__INSTANCE, 1, 2, String.class, "unique");
        uid = new Property<>(__INSTANCE, 2, 3, int.class, "uid");
        timestamp = new Property<>(__INSTANCE, 3, 4, long.class, "timestamp");
        // intimacyCut and score are the only float properties, and that is why the cursor writes
        // them in two separate collect passes.
        intimacyCut = new Property<>(__INSTANCE, 4, 5, float.class, "intimacyCut");
        score = new Property<>(__INSTANCE, 5, 6, float.class, "score");
        // Raw array assigned to a generic field, an unchecked conversion; entries must follow
        // ordinals 0 to 5 so that index i matches ordinal i.
        __ALL_PROPERTIES = new Property[] {
                id,
                unique,
                uid,
                timestamp,
                intimacyCut,
                score
        };
        // getIdProperty returns this, the same object as id.
        __ID_PROPERTY = id;
        MethodTrace.exit(1440);
    }

    @Override
    public Property<FriendIntimacyScoreItemEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<FriendIntimacyScoreItemEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<FriendIntimacyScoreItemEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<FriendIntimacyScoreItemEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<FriendIntimacyScoreItemEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /**
     * Literal 22 duplicates __ENTITY_ID; the two must stay equal.
     */
    @Override
    public int getEntityId() {
        return 22;
    }

    /**
     * Literal duplicates __ENTITY_NAME and __DB_NAME.
     */
    @Override
    public String getEntityName() {
        return "FriendIntimacyScoreItemEntity";
    }

    /**
     * ID getter for FriendIntimacyScoreItemEntity.
     */
    @Internal
    static final class FriendIntimacyScoreItemIdGetter implements IdGetter {
        /**
         * Untyped IdGetter method; it casts and delegates to readId, throwing ClassCastException
         * on any other type.
         */
        @Override
        public long getId(Object object) {
            MethodTrace.enter(1425);
            long id = readId((FriendIntimacyScoreItemEntity) object);
            MethodTrace.exit(1425);
            return id;
        }

        /**
         * Called directly by the cursor's getEntityId; a null entity throws NullPointerException.
         */
        public long readId(FriendIntimacyScoreItemEntity object) {
            MethodTrace.enter(1424);
            long id = object.getId();
            MethodTrace.exit(1424);
            return id;
        }
    }
}
