/*
 * Describes FamilyRelationEntity to ObjectBox. The description covers its stored name, its numeric
 * entity id, its Java class, the cursor factory that writes instances, the id getter, and one
 * Property per stored field. The static block builds the singleton __INSTANCE first and then binds
 * each Property to it, so query code can name fields such as FamilyRelationEntity_.uid. The
 * EntityInfo getters hand back these shared static objects on every call instead of building new
 * ones, so callers all see the same instances.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTrace;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "FamilyRelationEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class FamilyRelationEntity_ implements EntityInfo<FamilyRelationEntity> {

    /**
     * Stored name of the entity; getDbName returns this constant, while getEntityName returns an
     * equal literal.
     */
    public static final String __DB_NAME = "FamilyRelationEntity";

    public static final int __ENTITY_ID = 15;

    public static final String __ENTITY_NAME = "FamilyRelationEntity";

    public static final Class<FamilyRelationEntity> __ENTITY_CLASS;

    public static final CursorFactory<FamilyRelationEntity> __CURSOR_FACTORY;

    /**
     * Package-private so that only this package reaches the concrete type; getIdGetter exposes it
     * through the IdGetter interface.
     */
    @Internal
    static final FamilyRelationIdGetter __ID_GETTER;

    public static final FamilyRelationEntity_ __INSTANCE;

    public static final Property<FamilyRelationEntity> id;

    public static final Property<FamilyRelationEntity> unique;

    public static final Property<FamilyRelationEntity> fid;

    public static final Property<FamilyRelationEntity> timestamp;

    public static final Property<FamilyRelationEntity> uid;

    public static final Property<FamilyRelationEntity> status;

    public static final Property<FamilyRelationEntity> signin;

    public static final Property<FamilyRelationEntity>[] __ALL_PROPERTIES;

    public static final Property<FamilyRelationEntity> __ID_PROPERTY;

    static {
        MethodTrace.enter(1434);
        __ENTITY_CLASS = FamilyRelationEntity.class;
        __CURSOR_FACTORY = new FamilyRelationEntityCursor.FamilyRelationCursorFactory();
        __ID_GETTER = new FamilyRelationIdGetter();
        // Must be assigned before the Property fields below, because each Property takes this
        // instance as its owning entity.
        __INSTANCE = new FamilyRelationEntity_();
        // Arguments are owner, ordinal, property id, Java type and name; the trailing true marks
        // id as the primary key, and "id" gives its database name.
        id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
        unique = new Property<>(__INSTANCE, 1, 2, String.class, "unique");
        // Ordinals run 0 to 6 and property ids run 1 to 7, each id being its ordinal plus one; for
        // example, fid has ordinal 2 and id 3.
        fid = new Property<>(__INSTANCE, 2, 3, int.class, "fid");
        timestamp = new Property<>(__INSTANCE, 3, 4, long.class, "timestamp");
        uid = new Property<>(__INSTANCE, 4, 5, int.class, "uid");
        status = new Property<>(__INSTANCE, 5, 6, int.class, "status");
        signin = new Property<>(__INSTANCE, 6, 7, int.class, "signin");
        // Listed in ordinal order so that index i holds the property with ordinal i; the cast is
        // needed because Java cannot create a generic array directly.
        __ALL_PROPERTIES = (Property<FamilyRelationEntity>[]) new Property<?>[] {
            id,
            unique,
            fid,
            timestamp,
            uid,
            status,
            signin
        };
        // Same object as id, so getIdProperty and the id field are interchangeable.
        __ID_PROPERTY = id;
        MethodTrace.exit(1434);
    }

    @Override
    public Property<FamilyRelationEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<FamilyRelationEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<FamilyRelationEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<FamilyRelationEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<FamilyRelationEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /**
     * Returns the literal 15 rather than __ENTITY_ID, so both have to be changed together.
     */
    @Override
    public int getEntityId() {
        return 15;
    }

    /**
     * Returns a literal equal to __ENTITY_NAME, so renaming one means renaming the other.
     */
    @Override
    public String getEntityName() {
        return "FamilyRelationEntity";
    }

    /**
     * ID getter for FamilyRelationEntity.
     */
    @Internal
    static final class FamilyRelationIdGetter implements IdGetter {
        /**
         * Untyped entry point of IdGetter; the cast throws ClassCastException for any object that
         * is not a FamilyRelationEntity.
         */
        @Override
        public long getId(Object object) {
            MethodTrace.enter(1595);
            long id = readId((FamilyRelationEntity) object);
            MethodTrace.exit(1595);
            return id;
        }

        /**
         * Reads the id straight from the entity; a null object throws NullPointerException.
         */
        public long readId(FamilyRelationEntity object) {
            MethodTrace.enter(1592);
            long id = object.getId();
            MethodTrace.exit(1592);
            return id;
        }
    }
}
