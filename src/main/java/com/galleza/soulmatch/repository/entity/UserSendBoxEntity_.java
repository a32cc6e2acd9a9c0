/*
 * Describes the UserSendBoxEntity model to ObjectBox: seven properties with their ordinals, ids
 * and types, the entity name and id, and the objects the store uses to open cursors and read ids.
 * Every getter returns one of the static fields, so all callers share the same instances. Static
 * initialisers run in textual order, so the two tracer blocks bracket the creation of every field.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTracer;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "UserSendBoxEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class UserSendBoxEntity_ implements EntityInfo<UserSendBoxEntity> {
    // Traces the start of class initialisation
    static {
        MethodTracer.enter(1566);
    }

    /**
     * Must be created before the Property fields below, because each one takes it as its owner;
     * moved after them, it would still be null when they are built.
     */
    public final static UserSendBoxEntity_ __INSTANCE = new UserSendBoxEntity_();

    // @formatter:off
    public static final Property<UserSendBoxEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Arguments are owner, ordinal, property id, type and name, so ordinals run 0 to 6 and ids 1
     * to 7. The id property alone also passes the id flag and a database name. The cursor reads
     * the id values when it writes an object.
     */
    public static final Property<UserSendBoxEntity> unique = new Property<>(__INSTANCE, 1, 2, String.class, "unique");
    public static final Property<UserSendBoxEntity> uid = new Property<>(__INSTANCE, 2, 3, int.class, "uid");
    public static final Property<UserSendBoxEntity> timestamp = new Property<>(__INSTANCE, 3, 4, long.class, "timestamp");
    public static final Property<UserSendBoxEntity> peerId = new Property<>(__INSTANCE, 4, 5, int.class, "peerId");
    public static final Property<UserSendBoxEntity> messageId = new Property<>(__INSTANCE, 5, 6, long.class, "messageId");
    public static final Property<UserSendBoxEntity> status = new Property<>(__INSTANCE, 6, 7, int.class, "status");
    // @formatter:on

    @SuppressWarnings("unchecked")
    public final static Property<UserSendBoxEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            unique,
            uid,
            timestamp,
            peerId,
            messageId,
            status
    };

    public final static Property<UserSendBoxEntity> __ID_PROPERTY = id;

    public final static Class<UserSendBoxEntity> __ENTITY_CLASS = UserSendBoxEntity.class;
    /**
     * The store calls this factory to open a UserSendBoxEntityCursor on a transaction; the cursor
     * class reads the id getter below from this class.
     */
    public final static CursorFactory<UserSendBoxEntity> __CURSOR_FACTORY = new UserSendBoxEntityCursor.SendBoxCursorFactory();

    public final static String __ENTITY_NAME = "UserSendBoxEntity";
    public final static int __ENTITY_ID = 24;
    public final static String __DB_NAME = "UserSendBoxEntity";
    @Internal
    static final SendBoxIdGetter __ID_GETTER = new SendBoxIdGetter();

    // Traces the end of class initialisation
    static {
        // Runs only after every static field above is assigned, so the traced span includes
        // building the properties, the cursor factory and the id getter.
        MethodTracer.exit(1566);
    }


    @Override
    public Class<UserSendBoxEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<UserSendBoxEntity>[] getAllProperties() {
        // Returns the shared array itself, so a change to its elements would be seen by every
        // caller.
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<UserSendBoxEntity> getIdProperty() {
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
    public CursorFactory<UserSendBoxEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<UserSendBoxEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Internal
    static final class SendBoxIdGetter implements IdGetter<UserSendBoxEntity> {
        /**
         * getId and readId both return object.getId(); the cursor calls readId directly, while
         * other code reaches getId through getIdGetter.
         */
        @Override
        public long getId(UserSendBoxEntity object) {
            MethodTracer.enter(1590);
            long id = readId(object);
            MethodTracer.exit(1590);
            return id;
        }

        public long readId(UserSendBoxEntity object) {
            MethodTracer.enter(1587);
            long id = object.getId();
            MethodTracer.exit(1587);
            return id;
        }
    }

}
