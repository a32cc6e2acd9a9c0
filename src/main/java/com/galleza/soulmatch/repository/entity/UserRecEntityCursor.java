/*
 * Writes UserRecEntity objects to an ObjectBox store and reports their ids, using metadata from
 * UserRecEntity_. The nested Factory builds a cursor for each transaction and native handle. put
 * hands the object to putEntity, which needs two native collect calls in a fixed order. The first
 * opens the put with PUT_FLAG_FIRST; the second closes it with PUT_FLAG_COMPLETE and returns the
 * id, which is then stored on the object. getId reads the id through the getter shared with
 * UserRecEntity_.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTrace;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "UserRecEntity".
 */
public final class UserRecEntityCursor extends Cursor {

    private final static UserRecEntity_.UserRecEntityIdGetter ID_GETTER =
        UserRecEntity_.__ID_GETTER;

    private final static int __ID_unique = UserRecEntity_.unique.id;
    private final static int __ID_uid = UserRecEntity_.uid.id;
    private final static int __ID_timestamp = UserRecEntity_.timestamp.id;
    private final static int __ID_peerId = UserRecEntity_.peerId.id;
    private final static int __ID_me = UserRecEntity_.me.id;
    private final static int __ID_nick = UserRecEntity_.nick.id;
    private final static int __ID_portrait = UserRecEntity_.portrait.id;
    private final static int __ID_intimacyValue = UserRecEntity_.intimacyValue.id;
    private final static int __ID_score = UserRecEntity_.score.id;
    private final static int __ID_online = UserRecEntity_.online.id;
    private final static int __ID_deleted = UserRecEntity_.deleted.id;

    @Override
    public long getId(Object o) {
        MethodTrace.enter(1398);
        long id = getEntityId((UserRecEntity) o);
        MethodTrace.exit(1398);
        return id;
    }

    @Override
    public long put(Object o) {
        MethodTrace.enter(1397);
        long id = putEntity((UserRecEntity) o);
        MethodTrace.exit(1397);
        return id;
    }

    public UserRecEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserRecEntity_.__INSTANCE, boxStore);
    }

    public final long getEntityId(UserRecEntity entity) {
        MethodTrace.enter(1394);
        long id = ID_GETTER.getEntityId(entity);
        MethodTrace.exit(1394);
        return id;
    }

    public final long putEntity(UserRecEntity entity) {
        MethodTrace.enter(1395);

        // A null string goes out with property id 0, so its slot is skipped.
        String unique = entity.getUnique();
        int __id1 = unique != null ? __ID_unique : 0;

        String nick = entity.getNick();
        int __id6 = nick != null ? __ID_nick : 0;

        // The first call below is full: it carries the strings unique, nick and portrait, the
        // longs timestamp, uid and peerId, the ints me, intimacyValue and online, and the float
        // score. Only its byte array and double slots are unused.
        String portrait = entity.getPortrait();
        int __id7 = portrait != null ? __ID_portrait : 0;

        // The entity has more properties than one native call takes, so it is written in two parts.
        collect313311(
            cursor, 0L, PUT_FLAG_FIRST,
            __id1, unique, __id6, nick,
            __id7, portrait, 0, null,
            __ID_timestamp, entity.getTimestamp(), __ID_uid, entity.getUid(),
            __ID_peerId, entity.getPeerId(), __ID_me, entity.getMe(),
            __ID_intimacyValue, entity.getIntimacyValue(), __ID_online, entity.getOnline(),
            __ID_score, entity.getScore(), 0, 0.0);

        // Only this completing call takes the entity's id as key and returns the assigned id, so
        // the first call passes 0L and its result is dropped. deleted fills the first of four long
        // slots.
        long __assignedId = collect004000(
            cursor, entity.getId(), PUT_FLAG_COMPLETE,
            __ID_deleted, entity.getDeleted(), 0, 0L,
            0, 0L, 0, 0L);
        entity.setId(__assignedId);

        MethodTrace.exit(1395);
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<UserRecEntity> {

        @Override
        public Cursor<UserRecEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            MethodTrace.enter(1662);
            UserRecEntityCursor recCursor = new UserRecEntityCursor(tx, cursor, boxStore);
            MethodTrace.exit(1662);
            return recCursor;
        }
    }
}
