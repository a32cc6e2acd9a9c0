/*
 * Writes UserFriendEntity objects into the ObjectBox store through a native cursor handle.
 * Property ids are copied from UserFriendEntity_ into static ints once, and put hands each object
 * to saveEntity. saveEntity streams the fields in three collect calls: the first flagged
 * PUT_FLAG_FIRST, a middle one without flags, and a last one flagged PUT_FLAG_COMPLETE that
 * carries the object's id and returns the id the store keeps. That id is written back into the
 * entity. FriendCursorFactory is how UserFriendEntity_ lets the store build these cursors inside a
 * transaction.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTrace;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class UserFriendEntityCursor extends Cursor<UserFriendEntity> {

    private static final UserFriendEntity_.FriendIdGetter ID_GETTER = UserFriendEntity_.__ID_GETTER;

    /**
     * The collect calls take property ids, not list positions, and for this entity the two differ;
     * for example dyFrameUrl is stored under id 14 even though it is entry 8 of __ALL_PROPERTIES.
     */
    private static final int __ID_unique = UserFriendEntity_.unique.id;

    private static final int __ID_nick = UserFriendEntity_.nick.id;

    private static final int __ID_portrait = UserFriendEntity_.portrait.id;

    private static final int __ID_dyFrameUrl = UserFriendEntity_.dyFrameUrl.id;

    private static final int __ID_stFrameUrl = UserFriendEntity_.stFrameUrl.id;

    private static final int __ID_birth = UserFriendEntity_.birth.id;

    private static final int __ID_description = UserFriendEntity_.description.id;

    private static final int __ID_relation = UserFriendEntity_.relation.id;

    private static final int __ID_medalUrl = UserFriendEntity_.medalUrl.id;

    private static final int __ID_timestamp = UserFriendEntity_.timestamp.id;

    private static final int __ID_uid = UserFriendEntity_.uid.id;

    private static final int __ID_type = UserFriendEntity_.type.id;

    private static final int __ID_targetId = UserFriendEntity_.targetId.id;

    private static final int __ID_gender = UserFriendEntity_.gender.id;

    private static final int __ID_state = UserFriendEntity_.state.id;

    @Override
    public long getId(UserFriendEntity entity) {
        MethodTrace.enter(1453);
        long id = readId(entity);
        MethodTrace.exit(1453);
        return id;
    }

    @Override
    public long put(UserFriendEntity entity) {
        MethodTrace.enter(1452);
        long id = saveEntity(entity);
        MethodTrace.exit(1452);
        return id;
    }

    /**
     * Passing UserFriendEntity_.__INSTANCE gives the base Cursor the entity's property layout for
     * this handle and transaction.
     */
    public UserFriendEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserFriendEntity_.__INSTANCE, boxStore);
    }

    public final long readId(UserFriendEntity entity) {
        MethodTrace.enter(1442);
        long id = ID_GETTER.readId(entity);
        MethodTrace.exit(1442);
        return id;
    }

    /**
     * Sends the nine string fields in batches of four, four and one, then sends the six numeric
     * fields together with the id in the closing call.
     */
    public final long saveEntity(UserFriendEntity entity) {
        MethodTrace.enter(1451);
        String unique = entity.getUnique();
        // A null string gets id 0 instead of its property id, so the collect call skips that slot
        // and writes nothing for it; for example, a null nick sets __id2 to 0.
        int __id1 = unique != null ? __ID_unique : 0;
        String nick = entity.getNick();
        int __id2 = nick != null ? __ID_nick : 0;
        String portrait = entity.getPortrait();
        int __id3 = portrait != null ? __ID_portrait : 0;
        String dyFrameUrl = entity.getDyFrameUrl();
        int __id12 = dyFrameUrl != null ? __ID_dyFrameUrl : 0;

        // Opens the put with the first four strings; the real key is only supplied in the
        // completing call further down.
        collect400000(
                this.cursor, 0, Cursor.PUT_FLAG_FIRST,
                __id1, unique, __id2, nick, __id3, portrait,
                __id12, dyFrameUrl
        );

        String stFrameUrl = entity.getStFrameUrl();
        int __id13 = stFrameUrl != null ? __ID_stFrameUrl : 0;
        String birth = entity.getBirth();
        int __id7 = birth != null ? __ID_birth : 0;
        String description = entity.getDescription();
        int __id8 = description != null ? __ID_description : 0;
        String relation = entity.getRelation();
        int __id9 = relation != null ? __ID_relation : 0;

        // Has no flags, so these four strings join the put already opened instead of starting or
        // ending one.
        collect400000(
                this.cursor, 0, 0,
                __id13, stFrameUrl, __id7, birth, __id8, description,
                __id9, relation
        );

        String medalUrl = entity.getMedalUrl();
        int __id10 = medalUrl != null ? __ID_medalUrl : 0;

        // Closes the put with the entity's id, medalUrl and six numeric id/value pairs; the (0,
        // null) and (0, 0) pairs fill slots this entity does not use. An entity id of 0 makes the
        // store assign a new key, which is what this call returns.
        long __assignedId = collect313311(
                this.cursor, entity.getId(), Cursor.PUT_FLAG_COMPLETE,
                __id10, medalUrl,
                0, null, 0, null, 0, null,
                __ID_timestamp, entity.getTimestamp(),
                __ID_uid, entity.getUid(),
                __ID_type,entity.getType(),
                __ID_targetId, entity.getTargetId(),
                __ID_gender, entity.getGender(),
                __ID_state, entity.getState(),

                0,0,
                0,0
        );
        // Writing the returned id back means a later put of the same object updates its row
        // instead of inserting another one.
        entity.setId(__assignedId);
        MethodTrace.exit(1451);
        return __assignedId;
    }

    @Internal
    static final class FriendCursorFactory implements CursorFactory<UserFriendEntity> {
        @Override
        public Cursor<UserFriendEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            MethodTrace.enter(1471);
            UserFriendEntityCursor friendCursor = new UserFriendEntityCursor(tx, cursor, boxStore);
            MethodTrace.exit(1471);
            return friendCursor;
        }
    }

}
