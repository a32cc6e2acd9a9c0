/*
 * Describes the UserLevelEntity record to ObjectBox: its names, entity id 11, its eighteen
 * properties, and the objects the store uses to open cursors and read ids. Static fields are built
 * in declaration order, so __INSTANCE exists before the Property constants that point back to it,
 * and those constants exist before __ALL_PROPERTIES gathers them. The two static blocks wrap that
 * whole initialization in one MethodTrace enter/exit pair. Each Property carries an ordinal, which
 * is its position in __ALL_PROPERTIES, and a separate property id, and the two numbers are not
 * always equal.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTrace;

import io.objectbox.EntityInfo;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "UserLevelEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class UserLevelEntity_ implements EntityInfo<UserLevelEntity> {
    public static final String __DB_NAME = "UserLevelEntity";

    public static final int __ENTITY_ID = 11;

    public static final String __ENTITY_NAME = "UserLevelEntity";

    static {
        // Runs before every other static initializer of the class, and the matching exit sits in
        // the static block at the end, so the trace spans the construction of every static field.
        MethodTrace.enter(1565);
    }

    public static final Class<UserLevelEntity> __ENTITY_CLASS = UserLevelEntity.class;

    public static final CursorFactory<UserLevelEntity> __CURSOR_FACTORY = new UserLevelEntityCursor.UserLevelEntityCursorFactory();

    @Internal
    static final UserLevelEntityIdGetter __ID_GETTER = new UserLevelEntityIdGetter();

    public final static UserLevelEntity_ __INSTANCE = new UserLevelEntity_();

    /**
     * Ordinal 0, property id 1; the true flag marks this as the id property that __ID_PROPERTY
     * also points to, and the last argument gives its database name.
     */
    public final static io.objectbox.Property<UserLevelEntity> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static io.objectbox.Property<UserLevelEntity> unique = new io.objectbox.Property<>(__INSTANCE, 1, 2, String.class, "unique");

    public final static io.objectbox.Property<UserLevelEntity> uid = new io.objectbox.Property<>(__INSTANCE, 2, 3, int.class, "uid");

    public final static io.objectbox.Property<UserLevelEntity> timestamp = new io.objectbox.Property<>(__INSTANCE, 3, 4, long.class, "timestamp");

    public final static io.objectbox.Property<UserLevelEntity> richCurrentValue = new io.objectbox.Property<>(__INSTANCE, 4, 5, int.class, "richCurrentValue");

    public final static io.objectbox.Property<UserLevelEntity> richLevel = new io.objectbox.Property<>(__INSTANCE, 5, 6, int.class, "richLevel");

    public final static io.objectbox.Property<UserLevelEntity> richNextDiff = new io.objectbox.Property<>(__INSTANCE, 6, 7, int.class, "richNextDiff");

    /**
     * Ordinal 7 but property id 17: the ordinal follows the position in __ALL_PROPERTIES, while
     * the id is the number a cursor reads through .id to address the stored value.
     */
    public final static io.objectbox.Property<UserLevelEntity> richCurrentLevelMax = new io.objectbox.Property<>(__INSTANCE, 7, 17, int.class, "richCurrentLevelMax");

    public final static io.objectbox.Property<UserLevelEntity> richTotal = new io.objectbox.Property<>(__INSTANCE, 8, 8, int.class, "richTotal");

    public final static io.objectbox.Property<UserLevelEntity> richLevelTitle = new io.objectbox.Property<>(__INSTANCE, 9, 9, String.class, "richLevelTitle");

    public final static io.objectbox.Property<UserLevelEntity> richImage = new io.objectbox.Property<>(__INSTANCE, 10, 10, String.class, "richImage");

    public final static io.objectbox.Property<UserLevelEntity> charmCurrentValue = new io.objectbox.Property<>(__INSTANCE, 11, 11, int.class, "charmCurrentValue");

    public final static io.objectbox.Property<UserLevelEntity> charmLevel = new io.objectbox.Property<>(__INSTANCE, 12, 12, int.class, "charmLevel");

    public final static io.objectbox.Property<UserLevelEntity> charmNextDiff = new io.objectbox.Property<>(__INSTANCE, 13, 13, int.class, "charmNextDiff");

    /**
     * Second gap between the numbers: ordinal 14 with id 18, the highest property id in this
     * entity.
     */
    public final static io.objectbox.Property<UserLevelEntity> charmCurrentLevelMax = new io.objectbox.Property<>(__INSTANCE, 14, 18, int.class, "charmCurrentLevelMax");

    /**
     * From here to charmImage the ids sit one below their ordinals, running from ordinal 15 with
     * id 14 up to ordinal 17 with id 16.
     */
    public final static io.objectbox.Property<UserLevelEntity> charmTotal = new io.objectbox.Property<>(__INSTANCE, 15, 14, int.class, "charmTotal");

    public final static io.objectbox.Property<UserLevelEntity> charmLevelTitle = new io.objectbox.Property<>(__INSTANCE, 16, 15, String.class, "charmLevelTitle");

    public final static io.objectbox.Property<UserLevelEntity> charmImage = new io.objectbox.Property<>(__INSTANCE, 17, 16, String.class, "charmImage");

    /**
     * Position i must hold the property built with ordinal i. The array is declared after every
     * property so that none of its entries is read as null.
     */
    public final static io.objectbox.Property<UserLevelEntity>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            unique,
            uid,
            timestamp,
            richCurrentValue,
            richLevel,
            richNextDiff,
            richCurrentLevelMax,
            richTotal,
            richLevelTitle,
            richImage,
            charmCurrentValue,
            charmLevel,
            charmNextDiff,
            charmCurrentLevelMax,
            charmTotal,
            charmLevelTitle,
            charmImage
    };

    public final static io.objectbox.Property<UserLevelEntity> __ID_PROPERTY = id;

    @Override
    public Class<UserLevelEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        // Returns a literal instead of __ENTITY_NAME; both hold the same text and must stay in
        // step, as must getDbName with __DB_NAME.
        return "UserLevelEntity";
    }

    @Override
    public String getDbName() {
        return "UserLevelEntity";
    }

    @Override
    public int getEntityId() {
        // Same value as __ENTITY_ID.
        return 11;
    }

    @Override
    public io.objectbox.Property<UserLevelEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property<UserLevelEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<UserLevelEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<UserLevelEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class UserLevelEntityIdGetter implements IdGetter {
        @Override
        public long getId(Object object) {
            MethodTrace.enter(1423);
            long tmp = readId((UserLevelEntity) object);
            MethodTrace.exit(1423);
            return tmp;
        }

        public long readId(UserLevelEntity object) {
            MethodTrace.enter(1422);
            // A null object fails here with NullPointerException.
            long tmp = object.getId();
            MethodTrace.exit(1422);
            return tmp;
        }
    }

    static {
        MethodTrace.exit(1565);
    }

}
