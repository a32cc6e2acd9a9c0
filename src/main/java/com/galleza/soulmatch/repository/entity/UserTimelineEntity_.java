/*
 * Describes the stored form of UserTimelineEntity to ObjectBox: the Java class, its thirteen
 * persisted properties with their ordinals and model ids, how to read an object's id, and which
 * cursor factory builds cursors for it. The fields are static and initialize in textual order: the
 * shared __INSTANCE comes first because every Property is built with it, then the properties, then
 * the array and id alias that list them. The interface methods only hand back these constants or
 * matching literals, so the constants and the literals must change together.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTrace;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class UserTimelineEntity_ implements EntityInfo<UserTimelineEntity> {

    public static final String __DB_NAME = "UserTimelineEntity";

    /**
     * Model-level entity id; getEntityId returns the same literal 3, so the two must stay equal.
     */
    public static final int __ENTITY_ID = 3;

    public static final String __ENTITY_NAME = "UserTimelineEntity";

    static {
        // Static blocks and field initializers run top to bottom, so this trace entry and the exit
        // in the later static block bracket the whole field setup between them.
        MethodTrace.enter(1649);
    }

    public static final Class<UserTimelineEntity> __ENTITY_CLASS = UserTimelineEntity.class;

    public static final io.objectbox.internal.CursorFactory<UserTimelineEntity> __CURSOR_FACTORY = new UserTimelineEntityCursor.TimelineCursorFactory();

    @Internal
    static final UserTimelineIdGetter __ID_GETTER = new UserTimelineIdGetter();

    /**
     * Must stay above the Property fields, because each Property constructor takes this instance
     * as its owning entity.
     */
    public static final UserTimelineEntity_ __INSTANCE = new UserTimelineEntity_();

    /**
     * Arguments are ordinal 0, model property id 1, type, name, true to mark it as the id
     * property, and the database name "id".
     */
    public static final io.objectbox.Property<UserTimelineEntity> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final io.objectbox.Property<UserTimelineEntity> unique = new io.objectbox.Property<>(__INSTANCE, 1, 2, String.class, "unique");

    public static final io.objectbox.Property<UserTimelineEntity> uid = new io.objectbox.Property<>(__INSTANCE, 2, 3, int.class, "uid");

    public static final io.objectbox.Property<UserTimelineEntity> timestamp = new io.objectbox.Property<>(__INSTANCE, 3, 4, long.class, "timestamp");

    /**
     * Stored as a String column; TimelineContentConverter maps between the TimelineContent object
     * and that stored value.
     */
    public static final io.objectbox.Property<UserTimelineEntity> content = new io.objectbox.Property<>(__INSTANCE, 4, 5, String.class, "content", false, "content", TimelineContentConverter.class, TimelineContent.class);

    public static final io.objectbox.Property<UserTimelineEntity> postId = new io.objectbox.Property<>(__INSTANCE, 5, 6, String.class, "postId");

    public static final io.objectbox.Property<UserTimelineEntity> createTime = new io.objectbox.Property<>(__INSTANCE, 6, 7, long.class, "createTime");

    public static final io.objectbox.Property<UserTimelineEntity> likeNum = new io.objectbox.Property<>(__INSTANCE, 7, 8, int.class, "likeNum");

    /**
     * Ordinal and model id differ here: ordinal 8 is its slot in the property order, while 14 is
     * its id in the model, and no property in this class uses id 9.
     */
    public static final io.objectbox.Property<UserTimelineEntity> visitCount = new io.objectbox.Property<>(__INSTANCE, 8, 14, int.class, "visitCount");

    public static final io.objectbox.Property<UserTimelineEntity> city = new io.objectbox.Property<>(__INSTANCE, 9, 10, String.class, "city");

    public static final io.objectbox.Property<UserTimelineEntity> commentNum = new io.objectbox.Property<>(__INSTANCE, 10, 11, int.class, "commentNum");

    public static final io.objectbox.Property<UserTimelineEntity> likeStatus = new io.objectbox.Property<>(__INSTANCE, 11, 12, int.class, "likeStatus");

    public static final io.objectbox.Property<UserTimelineEntity> isDel = new io.objectbox.Property<>(__INSTANCE, 12, 13, int.class, "isDel");

    /**
     * The array order matches the ordinals 0 to 12 given to each property above.
     */
    @SuppressWarnings("unchecked")
    public static final io.objectbox.Property<UserTimelineEntity>[] __ALL_PROPERTIES = new io.objectbox.Property[] {
            id,
            unique,
            uid,
            timestamp,
            content,
            postId,
            createTime,
            likeNum,
            visitCount,
            city,
            commentNum,
            likeStatus,
            isDel
    };

    public static final io.objectbox.Property<UserTimelineEntity> __ID_PROPERTY = id;

    static {
        MethodTrace.exit(1649);
    }

    @Internal
    static final class UserTimelineIdGetter implements io.objectbox.internal.IdGetter<UserTimelineEntity> {
        @Override
        public long getId(UserTimelineEntity object) {
            MethodTrace.enter(1504);
            // Reads the id through the entity's getter; a null object throws NullPointerException
            // here.
            long id = object.getId();
            MethodTrace.exit(1504);
            return id;
        }
    }

    @Override
    public Class<UserTimelineEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<UserTimelineEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<UserTimelineEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<UserTimelineEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<UserTimelineEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }


    @Override
    public String getDbName() {
        // Same literal as __DB_NAME; getEntityName below likewise matches __ENTITY_NAME.
        return "UserTimelineEntity";
    }

    @Override
    public int getEntityId() {
        return 3;
    }

    @Override
    public String getEntityName() {
        return "UserTimelineEntity";
    }
}
