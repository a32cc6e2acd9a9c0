/*
 * Describes RelationEntity to ObjectBox: its names, entity id, cursor factory, id getter, four
 * stored properties and two relations to MessageEntity, all held in static fields and returned by
 * the EntityInfo getters. RelationEntityCursor reads property ids and the id getter from here. The
 * relation objects reach the entity's lastMessage and messages fields through small getter
 * callbacks. Static fields initialize in textual order between a CallTrace.enter and a matching
 * exit in two static blocks, so the whole setup is traced as one unit.
 */
package com.cynorex.message.entity;

import com.galleza.windmoon.CallTrace;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.util.List;

/**
 * ObjectBox Entity properties for {@link RelationEntity}.
 */
public final class RelationEntity_ implements EntityInfo<RelationEntity> {

    public static final String __DB_NAME = "RelationEntity";

    public static final int __ENTITY_ID = 5;

    public static final String __ENTITY_NAME = "RelationEntity";

    static {
        // Opens the trace that the static block after the relations closes; every field
        // initializer in between runs inside it.
        CallTrace.enter(59916);
    }

    public static final Class<RelationEntity> __ENTITY_CLASS = RelationEntity.class;

    public static final CursorFactory<RelationEntity> __CURSOR_FACTORY = new RelationEntityCursor.Factory();
    
    @Internal
    static final RelationEntityIdGetter __ID_GETTER = new RelationEntityIdGetter();

    /**
     * Must stay above the Property and RelationInfo fields: they receive __INSTANCE, and any of
     * them declared earlier would see it as null.
     */
    public final static RelationEntity_ __INSTANCE = new RelationEntity_();

    public final static Property<RelationEntity> id = new Property<RelationEntity>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<RelationEntity> conversationKey = new Property<RelationEntity>(__INSTANCE, 1, 2, String.class, "conversationKey");

    public final static Property<RelationEntity> dbUpdateTimestamp = new Property<RelationEntity>(__INSTANCE, 2, 3, long.class, "dbUpdateTimestamp");

    /**
     * Holds the target id of the lastMessage relation; the cursor fills it from
     * lastMessage.getTargetId() on each put.
     */
    public final static Property<RelationEntity> lastMessageId = new Property<RelationEntity>(__INSTANCE, 3, 4, long.class, "lastMessageId", true);

    /**
     * The array order matches the first number given to each property, 0 to 3.
     */
    @SuppressWarnings("unchecked")
	public final static Property<RelationEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            conversationKey,
            dbUpdateTimestamp,
            lastMessageId
    };

    public final static Property<RelationEntity> __ID_PROPERTY = id;

    /**
     * Binds the to-one relation to the lastMessageId property, so the relation's target is stored
     * as that id.
     */
    public final static RelationInfo<RelationEntity, MessageEntity> lastMessage = new RelationInfo<RelationEntity, MessageEntity>(__INSTANCE, MessageEntity_.__INSTANCE,
            lastMessageId, new ToOneGetter<RelationEntity, MessageEntity>() {
        @Override
        public ToOne<MessageEntity> getToOne(RelationEntity entity) {
            CallTrace.enter(59910);
            ToOne<MessageEntity> r = entity.lastMessage;
            CallTrace.exit(59910);
            return r;
        }
    });

    /**
     * The to-many relation has no id property of its own; the cursor applies its pending changes
     * after each put.
     */
    public final static RelationInfo<RelationEntity, MessageEntity> messages = new RelationInfo<RelationEntity, MessageEntity>(__INSTANCE, MessageEntity_.__INSTANCE,
            new ToManyGetter<RelationEntity, MessageEntity>() {
        @Override
        public List<MessageEntity> getToMany(RelationEntity entity) {
            CallTrace.enter(59934);
            List<MessageEntity> r = entity.messages;
            CallTrace.exit(59934);
            return r;
        }
    }, 3);

    static {
        // Closes the trace opened before the static fields.
        CallTrace.exit(59916);
    }

    @Override
    public Class<RelationEntity> getEntityClass() {
        // These getters return the static fields unchanged, so every caller shares the same
        // objects.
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
    public CursorFactory<RelationEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public io.objectbox.internal.IdGetter<RelationEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<RelationEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<RelationEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Internal
    static final class RelationEntityIdGetter implements IdGetter {
        @Override
        public long getId(Object object) {
            CallTrace.enter(59997);
            // The cast means an argument that is not a RelationEntity fails here with
            // ClassCastException.
            long r = getId((RelationEntity) object);
            CallTrace.exit(59997);
            return r;
        }

        public long getId(RelationEntity object) {
            CallTrace.enter(59996);
            long r = object.getId();
            CallTrace.exit(59996);
            return r;
        }
    }

}
