/*
 * Describes the UserSocialEntity model to ObjectBox: seven scalar properties, the entity name and
 * id, the factory that builds cursors, the id getter, and a to-many relation from each entity to
 * UserFriendEntity objects. Getters hand out static fields, so all callers share the same
 * instances. Static fields initialise in textual order between two tracer blocks. The singleton
 * therefore has to come before the properties and the relation that take it as their owner.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTracer;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.relation.RelationInfo;

import java.util.List;

/**
 * Properties for entity "UserSocialEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class UserSocialEntity_ implements EntityInfo<UserSocialEntity> {
    // Traces the start of class initialisation
    static {
        MethodTracer.enter(1536);
    }

    /**
     * Created first because every Property and the relation below take it as owner; placed later,
     * they would receive null.
     */
    public final static UserSocialEntity_ __INSTANCE = new UserSocialEntity_();

    // @formatter:off
    public static final Property<UserSocialEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Ordinal n carries property id n plus 1, for example numFollowing has ordinal 6 and id 7.
     * These ids are what UserSocialEntityCursor passes to its collect call.
     */
    public static final Property<UserSocialEntity> unique = new Property<>(__INSTANCE, 1, 2, String.class, "unique");
    public static final Property<UserSocialEntity> uid = new Property<>(__INSTANCE, 2, 3, int.class, "uid");
    public static final Property<UserSocialEntity> timestamp = new Property<>(__INSTANCE, 3, 4, long.class, "timestamp");
    public static final Property<UserSocialEntity> numMutual = new Property<>(__INSTANCE, 4, 5, int.class, "numMutual");
    public static final Property<UserSocialEntity> numFollower = new Property<>(__INSTANCE, 5, 6, int.class, "numFollower");
    public static final Property<UserSocialEntity> numFollowing = new Property<>(__INSTANCE, 6, 7, int.class, "numFollowing");
    // @formatter:on

    @SuppressWarnings("unchecked")
    public final static Property<UserSocialEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            unique,
            uid,
            timestamp,
            numMutual,
            numFollower,
            numFollowing
    };

    /**
     * Same object as id, the only property built with the id flag set.
     */
    public final static Property<UserSocialEntity> __ID_PROPERTY = id;

    public final static Class<UserSocialEntity> __ENTITY_CLASS = UserSocialEntity.class;
    /**
     * The store calls this factory to open a UserSocialEntityCursor on a transaction.
     */
    public final static CursorFactory<UserSocialEntity> __CURSOR_FACTORY = new UserSocialEntityCursor.SocialCursorFactory();

    public final static String __ENTITY_NAME = "UserSocialEntity";
    public final static int __ENTITY_ID = 2;
    public final static String __DB_NAME = "UserSocialEntity";
    @Internal
    static final SocialIdGetter __ID_GETTER = new SocialIdGetter();



    /**
     * Standalone to-many relation whose getter hands back the entity's friends field, and whose
     * trailing 1 is the relation's id. Naming UserFriendEntity_.__INSTANCE here initialises that
     * class first if it has not yet been loaded.
     */
    public final static RelationInfo<UserSocialEntity, UserFriendEntity> friends =
            new RelationInfo<>(__INSTANCE, UserFriendEntity_.__INSTANCE,
            new ToManyGetter<UserSocialEntity, UserFriendEntity>() {
                @Override
                public List<UserFriendEntity> getToMany(UserSocialEntity entity) {
                    MethodTracer.enter(1654);
                    // Returns the field itself rather than a copy, so the store works on the
                    // entity's own list.
                    List<UserFriendEntity> toMany = entity.friends;
                    MethodTracer.exit(1654);
                    return toMany;
                }
            }, 1);

    // Traces the end of class initialisation
    static {
        // Placed after the relation so the traced span covers every static field, the relation
        // included.
        MethodTracer.exit(1536);
    }



    @Override
    public Class<UserSocialEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<UserSocialEntity>[] getAllProperties() {
        // Returns the shared array itself, so a change to its elements would be seen by every
        // caller.
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<UserSocialEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public CursorFactory<UserSocialEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<UserSocialEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Internal
    static final class SocialIdGetter implements IdGetter<UserSocialEntity> {
        /**
         * getId and readId both return object.getId(); the cursor calls readId directly.
         */
        @Override
        public long getId(UserSocialEntity object) {
            MethodTracer.enter(1586);
            long id = readId(object);
            MethodTracer.exit(1586);
            return id;
        }

        public long readId(UserSocialEntity object) {
            MethodTracer.enter(1584);
            long id = object.getId();
            MethodTracer.exit(1584);
            return id;
        }
    }

}
