/*
 * Describes the UserFriendEntity type to the ObjectBox store: its database name, entity id 7,
 * sixteen properties with id as the id property, and the cursor factory and id getter used for
 * writes and reads. All fields are static and are built when the class loads, and the EntityInfo
 * getters only return them. Positions and property ids do not move together here: the first eight
 * properties have ids one above their position, and the later ones are shuffled. Storage code must
 * therefore use Property.id, and use the array index only as a position. UserFriendEntityCursor
 * reads these ids to encode each field.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTrace;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class UserFriendEntity_ implements EntityInfo<UserFriendEntity> {

    public static final String __DB_NAME = "UserFriendEntity";

    // Traces the static initialization of the fields below.
    static {
        MethodTrace.enter(1575);
    }

    public static final Class<UserFriendEntity> __ENTITY_CLASS = UserFriendEntity.class;

    public static final CursorFactory<UserFriendEntity> __CURSOR_FACTORY =
            new UserFriendEntityCursor.FriendCursorFactory();

    @Internal
    static final FriendIdGetter __ID_GETTER = new FriendIdGetter();

    /**
     * This must stay above the Property fields, since each passes __INSTANCE as its owner; placed
     * lower, they would capture null.
     */
    public static final UserFriendEntity_ __INSTANCE = new UserFriendEntity_();

    /**
     * The true flag marks id as the id property, at position 0 with property id 1.
     */
    public static final Property<UserFriendEntity> id = new Property<>(
            __INSTANCE, 0, 1, long.class, "id", true, "id"
    );

    public static final Property<UserFriendEntity> unique =
            new Property<>(__INSTANCE, 1, 2, String.class, "unique");

    public static final Property<UserFriendEntity> uid =
            new Property<>(__INSTANCE, 2, 3, int.class, "uid");

    public static final Property<UserFriendEntity> timestamp =
            new Property<>(__INSTANCE, 3, 4, long.class, "timestamp");

    public static final Property<UserFriendEntity> type =
            new Property<>(__INSTANCE, 4, 5, int.class, "type");

    public static final Property<UserFriendEntity> targetId =
            new Property<>(__INSTANCE, 5, 6, int.class, "targetId");

    public static final Property<UserFriendEntity> nick =
            new Property<>(__INSTANCE, 6, 7, String.class, "nick");

    public static final Property<UserFriendEntity> portrait =
            new Property<>(__INSTANCE, 7, 8, String.class, "portrait");

    /**
     * dyFrameUrl and stFrameUrl sit at positions 8 and 9 but use property ids 14 and 15.
     */
    public static final Property<UserFriendEntity> dyFrameUrl =
            new Property<>(__INSTANCE, 8, 14, String.class, "dyFrameUrl");

    public static final Property<UserFriendEntity> stFrameUrl =
            new Property<>(__INSTANCE, 9, 15, String.class, "stFrameUrl");

    /**
     * Although it is declared here, medalUrl holds position 15, the last entry of
     * __ALL_PROPERTIES, and uses property id 16.
     */
    public static final Property<UserFriendEntity> medalUrl =
            new Property<>(__INSTANCE, 15, 16, String.class, "medalUrl");

    /**
     * From gender through relation, each property id is one below its position; for example,
     * gender is entry 10 with id 9, and relation is entry 14 with id 13.
     */
    public static final Property<UserFriendEntity> gender =
            new Property<>(__INSTANCE, 10, 9, int.class, "gender");

    public static final Property<UserFriendEntity> birth =
            new Property<>(__INSTANCE, 11, 10, String.class, "birth");

    public static final Property<UserFriendEntity> description =
            new Property<>(__INSTANCE, 12, 11, String.class, "description");

    public static final Property<UserFriendEntity> state =
            new Property<>(__INSTANCE, 13, 12, int.class, "state");

    public static final Property<UserFriendEntity> relation =
            new Property<>(__INSTANCE, 14, 13, String.class, "relation");

    /**
     * Entries are listed by position, not by declaration order, which is why medalUrl comes last;
     * every field named here is declared above, otherwise its slot would be null at class load.
     */
    public static final Property<UserFriendEntity>[] __ALL_PROPERTIES =
            new Property[]{
                    id,
                    unique,
                    uid,
                    timestamp,
                    type,
                    targetId,
                    nick,
                    portrait,
                    dyFrameUrl,
                    stFrameUrl,
                    gender,
                    birth,
                    description,
                    state,
                    relation,
                    medalUrl
            };

    public static final Property<UserFriendEntity> __ID_PROPERTY = id;

    static {
        MethodTrace.exit(1575);
    }

    public static final String __ENTITY_NAME = "UserFriendEntity";

    public static final int __ENTITY_ID = 7;

    @Override
    public Class<UserFriendEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<UserFriendEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<UserFriendEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<UserFriendEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<UserFriendEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * getIdGetter returns this class; getId wraps readId in a trace, and readId returns the id the
     * entity already holds.
     */
    @Internal
    static final class FriendIdGetter implements IdGetter<UserFriendEntity> {
        @Override
        public long getId(UserFriendEntity object) {
            MethodTrace.enter(1669);
            long id = readId(object);
            MethodTrace.exit(1669);
            return id;
        }

        public long readId(UserFriendEntity entity) {
            MethodTrace.enter(1668);
            long id = entity.getId();
            MethodTrace.exit(1668);
            return id;
        }
    }

}
