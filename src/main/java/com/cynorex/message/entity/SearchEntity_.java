/*
 * Describes SearchEntity to ObjectBox: its names, entity id, cursor factory, id getter and three
 * properties (id, messageId and content), with no relations. SearchEntityCursor reads property ids
 * and the id getter from these static fields, and the EntityInfo getters return them unchanged.
 * Static setup runs in textual order between CallTrace enter and exit calls in two static blocks.
 */
package com.cynorex.message.entity;

import com.galleza.windmoon.CallTrace;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox Entity properties for {@link SearchEntity}.
 */
public final class SearchEntity_ implements EntityInfo<SearchEntity> {

    public static final String __DB_NAME = "SearchEntity";

    public static final int __ENTITY_ID = 4;

    public static final String __ENTITY_NAME = "SearchEntity";

    static {
        // Opens the trace that is closed by the static block after __ID_PROPERTY.
        CallTrace.enter(59886);
    }

    public static final Class<SearchEntity> __ENTITY_CLASS = SearchEntity.class;

    public static final CursorFactory<SearchEntity> __CURSOR_FACTORY = new SearchEntityCursor.Factory();

    @Internal
    static final SearchEntityIdGetter __ID_GETTER = new SearchEntityIdGetter();

    /**
     * Must precede the Property fields, which receive __INSTANCE and would otherwise see null.
     */
    public final static SearchEntity_ __INSTANCE = new SearchEntity_();

    public final static Property<SearchEntity> id = new Property<SearchEntity>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<SearchEntity> messageId = new Property<SearchEntity>(__INSTANCE, 1, 2, long.class, "messageId");

    public final static Property<SearchEntity> content = new Property<SearchEntity>(__INSTANCE, 2, 3, String.class, "content");

    /**
     * The array order matches the first number passed to each property, 0 to 2.
     */
    @SuppressWarnings("unchecked")
	public final static Property<SearchEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            messageId,
            content
    };

    /**
     * The id property also serves as the id property for the entity; getIdProperty returns it.
     */
    public final static Property<SearchEntity> __ID_PROPERTY = id;

    static {
        CallTrace.exit(59886);
    }

    @Override
    public Class<SearchEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public CursorFactory<SearchEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public io.objectbox.internal.IdGetter<SearchEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<SearchEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<SearchEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Internal
    static final class SearchEntityIdGetter implements IdGetter {
        @Override
        public long getId(Object object) {
            CallTrace.enter(59922);
            // An argument that is not a SearchEntity fails here with ClassCastException.
            long r = getId((SearchEntity) object);
            CallTrace.exit(59922);
            return r;
        }

        public long getId(SearchEntity object) {
            CallTrace.enter(59921);
            long r = object.getId();
            CallTrace.exit(59921);
            return r;
        }
    }

}
