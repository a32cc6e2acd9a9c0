/*
 * Describes the ConversationEntity type to ObjectBox: one Property per stored field, with its
 * ordinal, model id, Java type and name. It also holds the entity id, the names, the id getter and
 * the cursor factory that the EntityInfo methods return. Queries read the Property fields, and
 * ConversationEntityCursor caches their ids. Java runs the two static blocks and the field
 * initializers in source order, so the MethodTrace enter and exit calls bracket the whole class
 * initialization.
 */
package com.cynorex.message.entity;

import com.galleza.windmoon.MethodTrace;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "ConversationEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class ConversationEntity_ implements EntityInfo<ConversationEntity> {
    static {
        MethodTrace.enter(59962);
    }

    @Override
    public Class<ConversationEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    // Leave INSTANCE at top so it is initialized before any properties.
    public static final ConversationEntity_ __INSTANCE = new ConversationEntity_();


    /**
     * The arguments are the owning info, the ordinal, the model id and the type, and the extra
     * true marks this as the id property. Ordinals run from 0 to 10 in declaration order while ids
     * follow the model, so rawString has ordinal 6 but id 4.
     */
    public static final Property<ConversationEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<ConversationEntity> versionId = new Property<>(__INSTANCE, 1, 3, long.class, "versionId");

    public static final Property<ConversationEntity> conversationKey = new Property<>(__INSTANCE, 2, 6, String.class, "conversationKey");

    public static final Property<ConversationEntity> conversationSortKey = new Property<>(__INSTANCE, 3, 7, long.class, "conversationSortKey");

    public static final Property<ConversationEntity> conversationType = new Property<>(__INSTANCE, 4, 8, int.class, "conversationType");

    public static final Property<ConversationEntity> unread = new Property<>(__INSTANCE, 5, 9, int.class, "unread");

    public static final Property<ConversationEntity> rawString = new Property<>(__INSTANCE, 6, 4, String.class, "rawString");

    public static final Property<ConversationEntity> lastMsgRowString = new Property<>(__INSTANCE, 7, 14, String.class, "lastMsgRowString");

    public static final Property<ConversationEntity> updateTime = new Property<>(__INSTANCE, 8, 11, int.class, "updateTime");

    public static final Property<ConversationEntity> dbUpdateTimestamp = new Property<>(__INSTANCE, 9, 12, long.class, "dbUpdateTimestamp");

    public static final Property<ConversationEntity> msgFrom = new Property<>(__INSTANCE, 10, 13, String.class, "msgFrom");

    /**
     * Listed in ordinal order, so each entry's index equals its ordinal.
     */
    @SuppressWarnings("unchecked")
    public static final Property<ConversationEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            versionId,
            conversationKey,
            conversationSortKey,
            conversationType,
            unread,
            rawString,
            lastMsgRowString,
            updateTime,
            dbUpdateTimestamp,
            msgFrom
    };

    @Override
    public Property<ConversationEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public static final Property<ConversationEntity> __ID_PROPERTY = id;

    @Override
    public Property<ConversationEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getDbName() {
        return "ConversationEntity";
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
    public IdGetter<ConversationEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ConversationEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class ConversationEntityIdGetter implements IdGetter {
        @Override
        public long getId(Object object) {
            MethodTrace.enter(59925);
            long result = getId((ConversationEntity) object);
            MethodTrace.exit(59925);
            return result;
        }

        public long getId(ConversationEntity object) {
            MethodTrace.enter(59924);
            long result = object.getId();
            MethodTrace.exit(59924);
            return result;
        }
    }

    @Internal
    static final ConversationEntityIdGetter __ID_GETTER = new ConversationEntityIdGetter();

    public static final CursorFactory<ConversationEntity> __CURSOR_FACTORY = new ConversationEntityCursor.Factory();

    /**
     * Also returned as the entity name, and getDbName repeats the same text as a literal; the
     * entity id below must equal the 3 that MyObjectBox gives ConversationEntity.
     */
    public static final String __DB_NAME = "ConversationEntity";
    /**
     * Identifies the entity class. Must be unique within the model.
     */
    public static final int __ENTITY_ID = 3;
    public static final String __ENTITY_NAME = __DB_NAME;
    public static final Class<ConversationEntity> __ENTITY_CLASS = ConversationEntity.class;

    static {
        MethodTrace.exit(59962);
    }
}
