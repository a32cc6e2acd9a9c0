/*
 * Describes FriendRecommendConfigEntity to ObjectBox. The description covers its stored name,
 * entity id 20, its class, its cursor factory, its id getter and six Property objects, plus the
 * to-many relation intimacyScoreList to FriendIntimacyScoreItemEntity. The static block assigns
 * __INSTANCE first, then the properties, then the relation. The relation also reads
 * FriendIntimacyScoreItemEntity_.__INSTANCE, so that meta class gets initialized as well.
 * FriendRecommendConfigEntityCursor uses the __ID_ values and the id getter defined here.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTrace;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.relation.RelationInfo;

import java.util.List;

/**
 * Properties for entity "FriendRecommendConfigEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class FriendRecommendConfigEntity_ implements EntityInfo<FriendRecommendConfigEntity> {

    public static final String __DB_NAME = "FriendRecommendConfigEntity";

    public static final int __ENTITY_ID = 20;

    public static final String __ENTITY_NAME = "FriendRecommendConfigEntity";

    public static final Class<FriendRecommendConfigEntity> __ENTITY_CLASS;

    public static final CursorFactory<FriendRecommendConfigEntity> __CURSOR_FACTORY;

    /**
     * Shared with FriendRecommendConfigEntityCursor as its ID_GETTER; getIdGetter returns the same
     * object.
     */
    @Internal
    static final FriendRecommendConfigIdGetter __ID_GETTER;

    public final static FriendRecommendConfigEntity_ __INSTANCE;

    public final static Property<FriendRecommendConfigEntity> id;
    public final static Property<FriendRecommendConfigEntity> unique;
    public final static Property<FriendRecommendConfigEntity> uid;
    public final static Property<FriendRecommendConfigEntity> timestamp;
    public final static Property<FriendRecommendConfigEntity> onlineScore;
    public final static Property<FriendRecommendConfigEntity> pageNum;

    public final static Property<FriendRecommendConfigEntity>[] __ALL_PROPERTIES;

    public final static Property<FriendRecommendConfigEntity> __ID_PROPERTY;

    /** To-many relation "intimacyScoreList" to target entity FriendIntimacyScoreItemEntity */
    public static final RelationInfo<FriendRecommendConfigEntity, FriendIntimacyScoreItemEntity> intimacyScoreList;

    static {
        MethodTrace.enter(1545);
        __ENTITY_CLASS = FriendRecommendConfigEntity.class;
        __CURSOR_FACTORY = new FriendRecommendConfigEntityCursor.FriendRecommendConfigCursorFactory();
        __ID_GETTER = new FriendRecommendConfigIdGetter();
        // Must come before the properties and the relation, since each takes this instance as its
        // source entity.
        __INSTANCE = new FriendRecommendConfigEntity_();
        // Arguments are owner, ordinal, property id, Java type and name; true marks the primary
        // key, and "id" is its database name.
        id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
        unique = new Property<>(__INSTANCE, 1, 2, String.class, "unique");
        uid = new Property<>(__INSTANCE, 2, 3, int.class, "uid");
        timestamp = new Property<>(__INSTANCE, 3, 4, long.class, "timestamp");
        // onlineScore and pageNum are ints; the cursor writes onlineScore into a long slot and
        // pageNum into an int slot.
        onlineScore = new Property<>(__INSTANCE, 4, 5, int.class, "onlineScore");
        pageNum = new Property<>(__INSTANCE, 5, 6, int.class, "pageNum");
        // Entries follow ordinals 0 to 5; the raw array is assigned to the generic field without a
        // check.
        __ALL_PROPERTIES = new Property[]{
                id,
                unique,
                uid,
                timestamp,
                onlineScore,
                pageNum
        };
        __ID_PROPERTY = id;
        // Builds the relation from this entity to FriendIntimacyScoreItemEntity_.__INSTANCE with 4
        // as its relation id; the getter below lets the store reach the list on any instance.
        intimacyScoreList =
                new RelationInfo<>(__INSTANCE, FriendIntimacyScoreItemEntity_.__INSTANCE, new ToManyGetter() {
                    @Override
                    public List getToMany(Object object) {
                        MethodTrace.enter(1657);
                        List<FriendIntimacyScoreItemEntity> toMany = getToMany((FriendRecommendConfigEntity) object);
                        MethodTrace.exit(1657);
                        return toMany;
                    }

                    // Returns the entity's own intimacyScoreList field, not a copy, so changes
                    // made through the result show on the entity.
                    public List<FriendIntimacyScoreItemEntity> getToMany(FriendRecommendConfigEntity entity) {
                        return entity.intimacyScoreList;
                    }
                }, 4);
        MethodTrace.exit(1545);
    }

    @Override
    public Property<FriendRecommendConfigEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<FriendRecommendConfigEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<FriendRecommendConfigEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<FriendRecommendConfigEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<FriendRecommendConfigEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        // Literal 20 duplicates __ENTITY_ID; keep the two equal.
        return 20;
    }

    @Override
    public String getEntityName() {
        return "FriendRecommendConfigEntity";
    }

    /**
     * ID getter for FriendRecommendConfigEntity.
     */
    @Internal
    static final class FriendRecommendConfigIdGetter implements IdGetter {
        @Override
        public long getId(Object object) {
            MethodTrace.enter(1591);
            long id = readId((FriendRecommendConfigEntity) object);
            MethodTrace.exit(1591);
            return id;
        }

        /**
         * Reads the entity's id; a null entity throws NullPointerException.
         */
        public long readId(FriendRecommendConfigEntity object) {
            MethodTrace.enter(1589);
            long id = object.getId();
            MethodTrace.exit(1589);
            return id;
        }
    }
}
