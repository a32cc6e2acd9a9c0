/*
 * Describes UserIntimacyEntity to ObjectBox: its names, numeric entity id, ten Property objects,
 * and the helpers for cursors and ids. The static initializer builds every constant once, and the
 * getters return them unchanged. UserIntimacyEntityCursor takes its property ids and id getter
 * from here. Because the property ids do not follow the ordinals, the id given to each Property,
 * not its position, decides where the cursor writes its value.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTrace;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class UserIntimacyEntity_ implements EntityInfo<UserIntimacyEntity> {

    /**
     * Store name, the same text as __ENTITY_NAME.
     */
    public static final String __DB_NAME = "UserIntimacyEntity";

    /**
     * Numeric entity id reported by getEntityId.
     */
    public static final int __ENTITY_ID = 12;

    public static final String __ENTITY_NAME = "UserIntimacyEntity";

    public static final Class<UserIntimacyEntity> __ENTITY_CLASS;

    public static final CursorFactory<UserIntimacyEntity> __CURSOR_FACTORY;

    /**
     * Package-visible so the cursor can hold the same instance.
     */
    @Internal
    static final UserIntimacyIdGetter __ID_GETTER;

    public static final UserIntimacyEntity_ __INSTANCE;

    public static final Property<UserIntimacyEntity> id;

    public static final Property<UserIntimacyEntity> unique;

    public static final Property<UserIntimacyEntity> uid;

    public static final Property<UserIntimacyEntity> timestamp;

    public static final Property<UserIntimacyEntity> targetId;

    public static final Property<UserIntimacyEntity> intimacy;

    public static final Property<UserIntimacyEntity> value;

    public static final Property<UserIntimacyEntity> intimacyIncrease;

    public static final Property<UserIntimacyEntity> lastShowValue;

    public static final Property<UserIntimacyEntity> showGuardianButton;

    public static final Property<UserIntimacyEntity>[] __ALL_PROPERTIES;

    public static final Property<UserIntimacyEntity> __ID_PROPERTY;

    static {
        MethodTrace.enter(1543);
        __ENTITY_CLASS = UserIntimacyEntity.class;
        __CURSOR_FACTORY = new UserIntimacyEntityCursor.UserIntimacyEntityCursorFactory();
        __ID_GETTER = new UserIntimacyIdGetter();
        // __INSTANCE must be created before the properties below, since each Property takes it as
        // owner.
        __INSTANCE = new UserIntimacyEntity_();
        // The arguments are owner, ordinal, property id, Java type and name. true and "id" mark
        // the id property and its store name.
        id = new Property<UserIntimacyEntity>(__INSTANCE, 0, 1, long.class, "id", true, "id");
        unique = new Property<UserIntimacyEntity>(__INSTANCE, 1, 2, String.class, "unique");
        uid = new Property<UserIntimacyEntity>(__INSTANCE, 2, 3, int.class, "uid");
        timestamp = new Property<UserIntimacyEntity>(__INSTANCE, 3, 4, long.class, "timestamp");
        targetId = new Property<UserIntimacyEntity>(__INSTANCE, 4, 5, int.class, "targetId");
        intimacy = new Property<UserIntimacyEntity>(__INSTANCE, 5, 6, String.class, "intimacy");
        // Here the ordinal and id part ways: value has ordinal 6 but id 16, lastShowValue 8 and
        // 17, showGuardianButton 9 and 15. The cursor sends the id, so that is the number that
        // must match the store.
        value = new Property<UserIntimacyEntity>(__INSTANCE, 6, 16, float.class, "value");
        intimacyIncrease = new Property<UserIntimacyEntity>(__INSTANCE, 7, 8, String.class, "intimacyIncrease");
        lastShowValue = new Property<UserIntimacyEntity>(__INSTANCE, 8, 17, float.class, "lastShowValue");
        showGuardianButton = new Property<UserIntimacyEntity>(__INSTANCE, 9, 15, int.class, "showGuardianButton");
        // In ordinal order, 0 to 9, so a property's ordinal is its index here.
        __ALL_PROPERTIES = new Property[]{
                id,
                unique,
                uid,
                timestamp,
                targetId,
                intimacy,
                value,
                intimacyIncrease,
                lastShowValue,
                showGuardianButton
        };
        // Also element 0 of __ALL_PROPERTIES.
        __ID_PROPERTY = id;
        MethodTrace.exit(1543);
    }

    @Override
    public Class<UserIntimacyEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Property<UserIntimacyEntity>[] getAllProperties() {
        // Returns the shared static array itself.
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<UserIntimacyEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<UserIntimacyEntity> getIdGetter() {
        // The same instance UserIntimacyEntityCursor uses as ID_GETTER.
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<UserIntimacyEntity> getCursorFactory() {
        // Creates UserIntimacyEntityCursor instances for the store.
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

    /**
     * getId and getEntityId both return the object's own getId value. A null object throws a
     * NullPointerException at that read.
     */
    @Internal
    static final class UserIntimacyIdGetter implements IdGetter<UserIntimacyEntity> {
        @Override
        public long getId(UserIntimacyEntity object) {
            MethodTrace.enter(1594);
            long id = getEntityId(object);
            MethodTrace.exit(1594);
            return id;
        }

        public long getEntityId(UserIntimacyEntity object) {
            MethodTrace.enter(1593);
            long id = object.getId();
            MethodTrace.exit(1593);
            return id;
        }
    }

}
