/*
 * Describes UserGuardianInviteEntity to the ObjectBox store: its database name, entity id 19,
 * seven properties with id as the id property, and the cursor factory and id getter. The static
 * fields are initialized in textual order when the class loads, and the EntityInfo getters simply
 * return them. Every property's id is its position plus one, so positions and ids stay in step.
 * UserGuardianInviteEntityCursor reads the ids declared here to encode each field when it saves an
 * object.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTrace;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class UserGuardianInviteEntity_ implements EntityInfo<UserGuardianInviteEntity> {

    public static final String __DB_NAME = "UserGuardianInviteEntity";

    // Traces the static initialization of the fields below.
    static {
        MethodTrace.enter(1578);
    }

    public static final Class<UserGuardianInviteEntity> __ENTITY_CLASS = UserGuardianInviteEntity.class;

    public static final CursorFactory<UserGuardianInviteEntity> __CURSOR_FACTORY =
            new UserGuardianInviteEntityCursor.GuardianCursorFactory();

    @Internal
    static final GuardianIdGetter __ID_GETTER = new GuardianIdGetter();

    /**
     * This must be created before the Property fields, because each one passes __INSTANCE as its
     * owning entity.
     */
    public static final UserGuardianInviteEntity_ __INSTANCE = new UserGuardianInviteEntity_();

    /**
     * The true flag marks id as the id property, at position 0 with property id 1.
     */
    public static final Property<UserGuardianInviteEntity> id = new Property<>(__INSTANCE,
            0, 1, long.class, "id", true, "id");

    public static final Property<UserGuardianInviteEntity> unique =
            new Property<>(__INSTANCE, 1, 2, String.class, "unique");

    public static final Property<UserGuardianInviteEntity> uid = new Property<>(__INSTANCE,
            2, 3, int.class, "uid");

    public static final Property<UserGuardianInviteEntity> timestamp =
            new Property<>(__INSTANCE, 3, 4, long.class, "timestamp");

    public static final Property<UserGuardianInviteEntity> peerId = new Property<>(__INSTANCE,
            4, 5, int.class, "peerId");

    /**
     * messageId is at position 5 although the cursor collects it right after timestamp; the cursor
     * pairs values with property ids, so its order there does not follow these positions.
     */
    public static final Property<UserGuardianInviteEntity> messageId =
            new Property<>(__INSTANCE, 5, 6, long.class, "messageId");

    public static final Property<UserGuardianInviteEntity> status = new Property<>(__INSTANCE,
            6, 7, int.class, "status");

    /**
     * The order follows the positions given to each Property, and the array must stay below the
     * fields it lists so that none of its slots is null.
     */
    public static final Property<UserGuardianInviteEntity>[] __ALL_PROPERTIES =
            new Property[]{
                    id,
                    unique,
                    uid,
                    timestamp,
                    peerId,
                    messageId,
                    status
            };

    public static final Property<UserGuardianInviteEntity> __ID_PROPERTY = id;

    static {
        MethodTrace.exit(1578);
    }

    public static final String __ENTITY_NAME = "UserGuardianInviteEntity";

    public static final int __ENTITY_ID = 19;

    @Override
    public Class<UserGuardianInviteEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<UserGuardianInviteEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<UserGuardianInviteEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<UserGuardianInviteEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<UserGuardianInviteEntity> getCursorFactory() {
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
     * getIdGetter returns this class; getId wraps readId in a trace, and readId returns the id
     * stored on the entity.
     */
    @Internal
    static final class GuardianIdGetter implements IdGetter<UserGuardianInviteEntity> {
        @Override
        public long getId(UserGuardianInviteEntity object) {
            MethodTrace.enter(1384);
            long id = readId(object);
            MethodTrace.exit(1384);
            return id;
        }

        public long readId(UserGuardianInviteEntity entity) {
            MethodTrace.enter(1383);
            long id = entity.getId();
            MethodTrace.exit(1383);
            return id;
        }
    }

}
