/*
 * Describes MessageEntity to ObjectBox: its five properties with their ordinals, model ids and
 * types, plus the entity id, names, id getter and cursor factory returned by the EntityInfo
 * methods. Queries and MessageEntityCursor read the Property fields. The static blocks at the top
 * and bottom run first and last during class initialization, so the MethodTrace calls enclose it.
 */
package com.cynorex.message.entity;

import com.galleza.windmoon.MethodTrace;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "MessageEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class MessageEntity_ implements EntityInfo<MessageEntity> {
    static {
        MethodTrace.enter(59885);
    }

    @Override
    public Class<MessageEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    // Leave INSTANCE at top so it is initialized before any properties.
    public static final MessageEntity_ __INSTANCE = new MessageEntity_();


    /**
     * The id property has ordinal 0 but model id 7, matching the id MyObjectBox gives this
     * property, and the extra true flags it as the id. messageSortKey and messageId swap order
     * between ordinal and id, with ids 9 and 8.
     */
    public static final Property<MessageEntity> id = new Property<>(__INSTANCE, 0, 7, long.class, "id", true, "id");

    public static final Property<MessageEntity> versionId = new Property<>(__INSTANCE, 1, 3, long.class, "versionId");

    public static final Property<MessageEntity> messageSortKey = new Property<>(__INSTANCE, 2, 9, long.class, "messageSortKey");

    public static final Property<MessageEntity> messageId = new Property<>(__INSTANCE, 3, 8, long.class, "messageId");

    public static final Property<MessageEntity> rawString = new Property<>(__INSTANCE, 4, 4, String.class, "rawString");

    /**
     * Entries follow ordinal order from 0 to 4.
     */
    @SuppressWarnings("unchecked")
    public static final Property<MessageEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            versionId,
            messageSortKey,
            messageId,
            rawString
    };

    @Override
    public Property<MessageEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public static final Property<MessageEntity> __ID_PROPERTY = id;

    @Override
    public Property<MessageEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getDbName() {
        return "MessageEntity";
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
    public IdGetter<MessageEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<MessageEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class MessageEntityIdGetter implements IdGetter {
        @Override
        public long getId(Object object) {
            MethodTrace.enter(59941);
            long result = getId((MessageEntity) object);
            MethodTrace.exit(59941);
            return result;
        }

        public long getId(MessageEntity object) {
            MethodTrace.enter(59940);
            long result = object.getId();
            MethodTrace.exit(59940);
            return result;
        }
    }

    @Internal
    static final MessageEntityIdGetter __ID_GETTER = new MessageEntityIdGetter();

    public static final CursorFactory<MessageEntity> __CURSOR_FACTORY = new MessageEntityCursor.Factory();

    /**
     * The entity id 1 below is the id MyObjectBox gives MessageEntity and the target id of
     * RelationEntity's messages relation.
     */
    public static final String __DB_NAME = "MessageEntity";
    /**
     * Identifies the entity class. Must be unique within the model.
     */
    public static final int __ENTITY_ID = 1;
    public static final String __ENTITY_NAME = __DB_NAME;
    public static final Class<MessageEntity> __ENTITY_CLASS = MessageEntity.class;

    static {
        MethodTrace.exit(59885);
    }
}
