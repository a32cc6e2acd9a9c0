/*
 * Describes the UserCavalierEntity type to the ObjectBox store: its class, database name, entity
 * id, thirteen properties with id as the id property, and the cursor factory and id getter the
 * store uses to write and read objects. Every static field is built once when the class loads, in
 * textual order, and each EntityInfo getter only returns one of them. Each Property pairs a
 * position in __ALL_PROPERTIES with a property id; here the id is always the position plus one.
 * Reading an object's id goes through CavalierIdGetter, which calls the entity's own getId.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTrace;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class UserCavalierEntity_ implements EntityInfo<UserCavalierEntity> {

    public static final String __DB_NAME = "UserCavalierEntity";

    // Traces the static initialization of the fields below.
    static {
        MethodTrace.enter(1790);
    }

    public static final Class<UserCavalierEntity> __ENTITY_CLASS = UserCavalierEntity.class;

    /**
     * The store asks this factory for the cursors that write and read UserCavalierEntity rows; its
     * class lives inside UserCavalierEntityCursor.
     */
    public static final CursorFactory<UserCavalierEntity> __CURSOR_FACTORY =
            new UserCavalierEntityCursor.UserCavalierEntityCursorFactory();

    @Internal
    static final CavalierIdGetter __ID_GETTER = new CavalierIdGetter();

    /**
     * __INSTANCE must be created before the Property fields below, because each passes it as its
     * owning entity; if it were moved after them, they would capture null.
     */
    public static final UserCavalierEntity_ __INSTANCE = new UserCavalierEntity_();

    /**
     * The true flag marks this as the id property; 0 is its position in __ALL_PROPERTIES and 1 is
     * its property id.
     */
    public static final Property<UserCavalierEntity> id = new Property<>(__INSTANCE, 0, 1,
            long.class, "id", true, "id");

    public static final Property<UserCavalierEntity> unique =
            new Property<>(__INSTANCE, 1, 2, String.class, "unique");

    public static final Property<UserCavalierEntity> uid =
            new Property<>(__INSTANCE, 2, 3, int.class, "uid");

    public static final Property<UserCavalierEntity> timestamp =
            new Property<>(__INSTANCE, 3, 4, long.class, "timestamp");

    public static final Property<UserCavalierEntity> targetId =
            new Property<>(__INSTANCE, 4, 5, int.class, "targetId");

    public static final Property<UserCavalierEntity> nick =
            new Property<>(__INSTANCE, 5, 6, String.class, "nick");

    public static final Property<UserCavalierEntity> portrait =
            new Property<>(__INSTANCE, 6, 7, String.class, "portrait");

    public static final Property<UserCavalierEntity> gender =
            new Property<>(__INSTANCE, 7, 8, int.class, "gender");

    public static final Property<UserCavalierEntity> birth =
            new Property<>(__INSTANCE, 8, 9, String.class, "birth");

    public static final Property<UserCavalierEntity> description =
            new Property<>(__INSTANCE, 9, 10, String.class, "description");

    public static final Property<UserCavalierEntity> value =
            new Property<>(__INSTANCE, 10, 11, String.class, "value");

    public static final Property<UserCavalierEntity> point =
            new Property<>(__INSTANCE, 11, 12, int.class, "point");

    public static final Property<UserCavalierEntity> total =
            new Property<>(__INSTANCE, 12, 13, int.class, "total");

    /**
     * Entries follow the positions given to each Property, so __ALL_PROPERTIES[7] is gender; the
     * array must stay below every field it lists, or those slots would still be null when it is
     * built.
     */
    public static final Property<UserCavalierEntity>[] __ALL_PROPERTIES =
            new Property[]{
                    id,
                    unique,
                    uid,
                    timestamp,
                    targetId,
                    nick,
                    portrait,
                    gender,
                    birth,
                    description,
                    value,
                    point,
                    total
            };

    /**
     * getIdProperty returns this alias of id, so the store finds the key through it rather than by
     * scanning for the id flag.
     */
    public static final Property<UserCavalierEntity> __ID_PROPERTY = id;

    static {
        MethodTrace.exit(1790);
    }

    public static final String __ENTITY_NAME = "UserCavalierEntity";

    public static final int __ENTITY_ID = 5;

    @Override
    public Class<UserCavalierEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<UserCavalierEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<UserCavalierEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<UserCavalierEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<UserCavalierEntity> getCursorFactory() {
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
     * getIdGetter hands out this class; getId only wraps readId in a trace, and readId returns the
     * id already held by the entity.
     */
    @Internal
    static final class CavalierIdGetter implements IdGetter<UserCavalierEntity> {
        @Override
        public long getId(UserCavalierEntity object) {
            MethodTrace.enter(1813);
            long id = readId(object);
            MethodTrace.exit(1813);
            return id;
        }

        public long readId(UserCavalierEntity entity) {
            MethodTrace.enter(1812);
            long id = entity.getId();
            MethodTrace.exit(1812);
            return id;
        }
    }

}
