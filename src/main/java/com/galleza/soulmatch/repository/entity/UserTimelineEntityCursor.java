/*
 * Stores UserTimelineEntity objects in an ObjectBox database and reads their ids. Each cursor owns
 * a TimelineContentConverter, created in its constructor, that turns an entity's content into the
 * value stored in a string slot. putEntity splits one object across three native collect calls.
 * The first opens the put with the four string fields, the second adds four long fields, and the
 * third adds the rest, closes the put and returns the stored id, which goes back into the entity.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTracer;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link UserTimelineEntity}. Implements methods to store Java objects in the database.
 * <p>
 * Also provides {@link #getId} to read the entity ID.
 */
@SuppressWarnings("unused")
public final class UserTimelineEntityCursor extends Cursor<UserTimelineEntity> {
    @Override
    public long getId(UserTimelineEntity entity) {
        MethodTracer.enter(1421);
        long id = readEntityId(entity);
        MethodTracer.exit(1421);
        return id;
    }

    @Override
    public long put(UserTimelineEntity entity) {
        MethodTracer.enter(1420);
        long id = putEntity(entity);
        MethodTracer.exit(1420);
        return id;
    }

    public UserTimelineEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserTimelineEntity_.__INSTANCE, boxStore);
        MethodTracer.enter(1417);
        // Must be assigned here because putEntity calls it for any non-null content; the field is
        // final, so the constructor is its only assignment.
        contentConverter = new TimelineContentConverter();
        MethodTracer.exit(1417);
    }

    public final long readEntityId(UserTimelineEntity entity) {
        MethodTracer.enter(1418);
        // Returns entity.getId() through the shared id getter's getId rather than readId; both
        // give the same value.
        long id = ID_GETTER.getId(entity);
        MethodTracer.exit(1418);
        return id;
    }

    public final long putEntity(UserTimelineEntity entity) {
        MethodTracer.enter(1419);
        String unique = entity.getUnique();
        int __id1 = unique != null ? __ID_unique : 0;

        TimelineContent content = entity.getContent();
        // Zero ids for null content, postId or city make the store skip those slots, and the check
        // below keeps the converter from being called with null.
        int __id5 = content != null ? __ID_content : 0;
        String postId = entity.getPostId();
        int __id7 = postId != null ? __ID_postId : 0;

        String city = entity.getCity();
        int __id15 = city != null ? __ID_city : 0;


        // PUT_FLAG_FIRST starts a multi-part put, and its key is 0 because only the final call
        // carries the entity id. The four string slots hold unique, the converted content, postId
        // and city.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, unique, __id5, __id5 != 0 ? contentConverter.convertToDatabaseValue(content) : null, __id7, postId,
                __id15, city);
        // Flags 0 continue the same put without finishing it, adding timestamp, createTime, uid
        // and likeNum.
        collect004000(cursor, 0, 0, __ID_timestamp, entity.getTimestamp(), __ID_createTime, entity.getCreateTime(), __ID_uid, entity.getUid(), __ID_likeNum,
                entity.getLikeNum());
        // PUT_FLAG_COMPLETE ends the put and passes the entity id, 0 for a new object, so only
        // this call returns the stored id. Reordering or dropping any of the three calls would
        // leave the put unopened or unfinished.
        long id = collect004000(cursor, entity.getId(), PUT_FLAG_COMPLETE, __ID_visitCount, entity.getVisitCount(), __ID_commentNum,
                entity.getCommentNum(), __ID_likeStatus, entity.getLikeStatus(), __ID_isDel, entity.isDel());
        // Writing the id back makes a later put of the same object update this row.
        entity.setId(id);
        MethodTracer.exit(1419);
        return id;
    }
    @Internal
    static final class TimelineCursorFactory implements CursorFactory<UserTimelineEntity> {
        @Override
        public Cursor<UserTimelineEntity> createCursor(Transaction tx, long cursorHandle,
                                                       BoxStore boxStoreForEntities) {
            MethodTracer.enter(1653);
            // The store calls this factory for each cursor it needs, so every cursor gets its own
            // converter through the constructor.
            Cursor<UserTimelineEntity> cursor = new UserTimelineEntityCursor(tx, cursorHandle,
                    boxStoreForEntities);
            MethodTracer.exit(1653);
            return cursor;
        }
    }

    private static final UserTimelineEntity_.UserTimelineIdGetter ID_GETTER = UserTimelineEntity_.__ID_GETTER;




    private final static int __ID_unique = UserTimelineEntity_.unique.id;
    private final static int __ID_uid = UserTimelineEntity_.uid.id;
    private final static int __ID_timestamp = UserTimelineEntity_.timestamp.id;
    /**
     * Property id for content; putEntity passes it, or 0 when content is null, next to the
     * converted value.
     */
    private final static int __ID_content = UserTimelineEntity_.content.id;
     private final static int __ID_postId = UserTimelineEntity_.postId.id;
    private final static int __ID_createTime = UserTimelineEntity_.createTime.id;
    private final static int __ID_likeNum = UserTimelineEntity_.likeNum.id;
    private final static int __ID_visitCount = UserTimelineEntity_.visitCount.id;
    private final static int __ID_city = UserTimelineEntity_.city.id;
    private final static int __ID_commentNum = UserTimelineEntity_.commentNum.id;
    private final static int __ID_likeStatus = UserTimelineEntity_.likeStatus.id;
    private final static int __ID_isDel = UserTimelineEntity_.isDel.id;

    /** Converts the timeline content to its database value. */
    private final TimelineContentConverter contentConverter;

}
