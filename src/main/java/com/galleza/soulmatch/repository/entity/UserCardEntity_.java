/*
 * Holds the metadata ObjectBox needs for UserCardEntity: entity id 8 and its name, 22 properties
 * with ordinal, id, Java type and name, the id property, an id reader and the cursor factory.
 * UserCardEntityCursor copies its property ids and its id getter from these static fields, and it
 * is itself created through the factory stored here. All fields are static and set once, in
 * textual order, inside a traced static initializer. The EntityInfo getters simply return them, so
 * every caller shares the same array and objects.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTrace;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "UserCardEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class UserCardEntity_ implements EntityInfo<UserCardEntity> {

    public static final String __DB_NAME = "UserCardEntity";
    public static final int __ENTITY_ID = 8;
    public static final String __ENTITY_NAME = "UserCardEntity";

    static {
        // Paired with the exit in the last static block, so the trace brackets the initialization
        // of every static field between them.
        MethodTrace.enter(1583);
    }

    public static final Class<UserCardEntity> __ENTITY_CLASS = UserCardEntity.class;
    /**
     * Creates only the nested factory; cursors are made later, one per createCursor call.
     */
    public static final CursorFactory<UserCardEntity> __CURSOR_FACTORY = new UserCardEntityCursor.UserCardEntityCursorFactory();
    @Internal
    static final UserCardEntityIdGetter __ID_GETTER = new UserCardEntityIdGetter();
    /**
     * Has to come before the Property fields, which pass it to their constructors; static fields
     * initialize top to bottom, so declaring it lower would hand them null.
     */
    public static final UserCardEntity_ __INSTANCE = new UserCardEntity_();

    /**
     * The arguments are ordinal, id, type and name; the trailing true and "id" flag this as the id
     * property and set its database name. Ordinals run 0 to 21, and every id is the ordinal plus
     * one.
     */
    public static final Property<UserCardEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<UserCardEntity> unique = new Property<>(__INSTANCE, 1, 2, String.class, "unique");
    public static final Property<UserCardEntity> uid = new Property<>(__INSTANCE, 2, 3, int.class, "uid");
    public static final Property<UserCardEntity> timestamp = new Property<>(__INSTANCE, 3, 4, long.class, "timestamp");
    public static final Property<UserCardEntity> position = new Property<>(__INSTANCE, 4, 5, int.class, "position");
    public static final Property<UserCardEntity> status = new Property<>(__INSTANCE, 5, 6, int.class, "status");
    public static final Property<UserCardEntity> isLike = new Property<>(__INSTANCE, 6, 7, int.class, "isLike");
    /**
     * String properties such as this one may be null; the cursor then sends them with id 0 so they
     * are not written.
     */
    public static final Property<UserCardEntity> tagTitle = new Property<>(__INSTANCE, 7, 8, String.class, "tagTitle");
    public static final Property<UserCardEntity> tagStartColor = new Property<>(__INSTANCE, 8, 9, String.class, "tagStartColor");
    public static final Property<UserCardEntity> tagEndColor = new Property<>(__INSTANCE, 9, 10, String.class, "tagEndColor");
    public static final Property<UserCardEntity> cardId = new Property<>(__INSTANCE, 10, 11, int.class, "cardId");
    public static final Property<UserCardEntity> tabId = new Property<>(__INSTANCE, 11, 12, int.class, "tabId");
    public static final Property<UserCardEntity> voiceUrl = new Property<>(__INSTANCE, 12, 13, String.class, "voiceUrl");
    /**
     * The only floating-point property; the cursor writes it through the float slot of
     * collect313311.
     */
    public static final Property<UserCardEntity> duration = new Property<>(__INSTANCE, 13, 14, float.class, "duration");
    public static final Property<UserCardEntity> dramaId = new Property<>(__INSTANCE, 14, 15, int.class, "dramaId");
    public static final Property<UserCardEntity> coverUrl = new Property<>(__INSTANCE, 15, 16, String.class, "coverUrl");
    public static final Property<UserCardEntity> captionText = new Property<>(__INSTANCE, 16, 17, String.class, "captionText");
    public static final Property<UserCardEntity> backgroundId = new Property<>(__INSTANCE, 17, 18, int.class, "backgroundId");
    public static final Property<UserCardEntity> backgroundType = new Property<>(__INSTANCE, 18, 19, int.class, "backgroundType");
    public static final Property<UserCardEntity> backgroundUrl = new Property<>(__INSTANCE, 19, 20, String.class, "backgroundUrl");
    public static final Property<UserCardEntity> isRecommend = new Property<>(__INSTANCE, 20, 21, int.class, "isRecommend");
    public static final Property<UserCardEntity> cv = new Property<>(__INSTANCE, 21, 22, String.class, "cv");

    /**
     * Kept in ordinal order, so backgroundUrl, with ordinal 19, is at index 19. A property
     * appended here would take ordinal 22 and id 23 to keep that pattern.
     */
    @SuppressWarnings("unchecked")
    public static final Property<UserCardEntity>[] __ALL_PROPERTIES = new Property[]{
        id,
        unique,
        uid,
        timestamp,
        position,
        status,
        isLike,
        tagTitle,
        tagStartColor,
        tagEndColor,
        cardId,
        tabId,
        voiceUrl,
        duration,
        dramaId,
        coverUrl,
        captionText,
        backgroundId,
        backgroundType,
        backgroundUrl,
        isRecommend,
        cv
    };

    /**
     * An alias of id rather than a second Property.
     */
    public static final Property<UserCardEntity> __ID_PROPERTY = id;

    // Ends the trace opened at the start of static initialization
    static {
        MethodTrace.exit(1583);
    }

    @Override
    public Class<UserCardEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<UserCardEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<UserCardEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * The same instance UserCardEntityCursor keeps in its own static field.
     */
    @Override
    public IdGetter<UserCardEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<UserCardEntity> getCursorFactory() {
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

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Internal
    static final class UserCardEntityIdGetter implements IdGetter<UserCardEntity> {
        /**
         * Wraps readId in a trace for callers using the IdGetter interface.
         */
        @Override
        public long getId(UserCardEntity object) {
            MethodTrace.enter(1652);
            long id = readId(object);
            MethodTrace.exit(1652);
            return id;
        }

        /**
         * Reads the entity's id; UserCardEntityCursor.readId calls this directly.
         */
        public long readId(UserCardEntity entity) {
            MethodTrace.enter(1651);
            long id = entity.getId();
            MethodTrace.exit(1651);
            return id;
        }
    }
}
