/*
 * Stores UserLevelEntity objects in an ObjectBox store. putEntity sends seventeen data properties
 * through three native collect calls that together form one put: an opening call, a middle call,
 * and a completing call that carries the object's id and returns the stored id. The split follows
 * slot counts. There are five strings and twelve values sent through long and int slots, while a
 * collect313311 call holds at most three strings, three longs and three ints, so a four-string
 * call takes most of the text. Property ids come from UserLevelEntity_, and the nested factory
 * builds one cursor per transaction.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTrace;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class UserLevelEntityCursor extends Cursor<UserLevelEntity> {

    /**
     * Shared id getter from UserLevelEntity_, used by getEntityId.
     */
    private final static UserLevelEntity_.UserLevelEntityIdGetter ID_GETTER = UserLevelEntity_.__ID_GETTER;

    /**
     * Property ids read from UserLevelEntity_ and passed as slot keys in putEntity.
     */
    private final static int __ID_unique = UserLevelEntity_.unique.id;
    private final static int __ID_uid = UserLevelEntity_.uid.id;
    private final static int __ID_timestamp = UserLevelEntity_.timestamp.id;
    private final static int __ID_richCurrentValue = UserLevelEntity_.richCurrentValue.id;
    private final static int __ID_richLevel = UserLevelEntity_.richLevel.id;
    private final static int __ID_richNextDiff = UserLevelEntity_.richNextDiff.id;
    private final static int __ID_richCurrentLevelMax = UserLevelEntity_.richCurrentLevelMax.id;
    private final static int __ID_richTotal = UserLevelEntity_.richTotal.id;
    private final static int __ID_richLevelTitle = UserLevelEntity_.richLevelTitle.id;
    private final static int __ID_richImage = UserLevelEntity_.richImage.id;
    private final static int __ID_charmCurrentValue = UserLevelEntity_.charmCurrentValue.id;
    private final static int __ID_charmLevel = UserLevelEntity_.charmLevel.id;
    private final static int __ID_charmNextDiff = UserLevelEntity_.charmNextDiff.id;
    private final static int __ID_charmCurrentLevelMax = UserLevelEntity_.charmCurrentLevelMax.id;
    private final static int __ID_charmTotal = UserLevelEntity_.charmTotal.id;
    private final static int __ID_charmLevelTitle = UserLevelEntity_.charmLevelTitle.id;
    private final static int __ID_charmImage = UserLevelEntity_.charmImage.id;

    @Override
    public long getId(UserLevelEntity entity) {
        MethodTrace.enter(1463);
        long id = getEntityId(entity);
        MethodTrace.exit(1463);
        return id;
    }

    @Override
    public long put(UserLevelEntity entity) {
        MethodTrace.enter(1461);
        long id = putEntity(entity);
        MethodTrace.exit(1461);
        return id;
    }

    /**
     * Binds the native cursor handle to UserLevelEntity_.__INSTANCE for the entity metadata.
     */
    public UserLevelEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserLevelEntity_.__INSTANCE, boxStore);
    }

    /**
     * Delegates to readId on the shared id getter.
     */
    public final long getEntityId(UserLevelEntity entity) {
        MethodTrace.enter(1456);
        long id = ID_GETTER.readId(entity);
        MethodTrace.exit(1456);
        return id;
    }

    public final long putEntity(UserLevelEntity entity) {
        MethodTrace.enter(1459);
        String unique = entity.getUnique();
        // A null string gets property id 0, so the collect call skips it and the property stays
        // unset.
        int __id1 = unique != null ? __ID_unique : 0;
        String richLevelTitle = entity.getRichLevelTitle();
        int __id10 = richLevelTitle != null ? __ID_richLevelTitle : 0;
        String richImage = entity.getRichImage();
        int __id11 = richImage != null ? __ID_richImage : 0;
        String charmLevelTitle = entity.getCharmLevelTitle();
        int __id16 = charmLevelTitle != null ? __ID_charmLevelTitle : 0;

        // Flag 1 opens the put with key 0. This call has only four string slots, filled with
        // unique, richLevelTitle, richImage and charmLevelTitle.
        collect400000(cursor, 0, 1,
                __id1, unique, __id10, richLevelTitle, __id11, richImage,
                __id16, charmLevelTitle);

        // charmImage is the fifth string, so it goes in the one string slot used by the next call.
        String charmImage = entity.getCharmImage();
        int __id17 = charmImage != null ? __ID_charmImage : 0;

        // Flag 0 marks a middle part of the same put, again with key 0. The longs are timestamp,
        // uid and richCurrentValue, and the ints are richLevel, richNextDiff and
        // richCurrentLevelMax. The float and double slots are unused, and the return value is
        // ignored.
        collect313311(cursor, 0, 0,
                __id17, charmImage, 0, null, 0, null, 0, null, __ID_timestamp, entity.getTimestamp(), __ID_uid, entity.getUid(), __ID_richCurrentValue, entity.getRichCurrentValue(), __ID_richLevel, entity.getRichLevel(), __ID_richNextDiff, entity.getRichNextDiff(),
                __ID_richCurrentLevelMax, entity.getRichCurrentLevelMax(), 0, 0.f, 0, 0.);

        // Flag 2 completes the put, with the object's id as key. The longs are richTotal,
        // charmCurrentValue and charmLevel, and the ints are charmNextDiff, charmCurrentLevelMax
        // and charmTotal. Only this result is the stored id. The calls have to stay in the order
        // open, middle, complete.
        long id2 = collect313311(cursor, entity.getId(), 2,
                0, null, 0, null, 0, null, 0, null, __ID_richTotal, entity.getRichTotal(), __ID_charmCurrentValue, entity.getCharmCurrentValue(), __ID_charmLevel, entity.getCharmLevel(),
                __ID_charmNextDiff, entity.getCharmNextDiff(), __ID_charmCurrentLevelMax, entity.getCharmCurrentLevelMax(), __ID_charmTotal, entity.getCharmTotal(), 0, 0.f,
                0, 0.);

        // Writing the returned id back makes a later put of this object update the same record.
        entity.setId(id2);
        MethodTrace.exit(1459);
        return id2;
    }

    /**
     * Reached through UserLevelEntity_'s cursor factory. Each call wraps the given transaction and
     * native handle in a new cursor.
     */
    @Internal
    static final class UserLevelEntityCursorFactory implements CursorFactory<UserLevelEntity> {
        @Override
        public Cursor<UserLevelEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            MethodTrace.enter(1537);
            UserLevelEntityCursor entityCursor = new UserLevelEntityCursor(tx, cursor, boxStore);
            MethodTrace.exit(1537);
            return entityCursor;
        }
    }
}
