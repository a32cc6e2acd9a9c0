/*
 * Stores UserSocialEntity objects in an ObjectBox database and reads their ids. put hands off to
 * putEntity, which writes the scalar fields in one collect call and stores the assigned id on the
 * object. It then gives the object this cursor's box store and applies pending changes to its
 * friends to-many relation. Property ids come from UserSocialEntity_ at class load, and id reads
 * use that class's shared id getter.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTracer;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link UserSocialEntity}. Implements methods to store Java objects in the database.
 * <p>
 * Also provides {@link #getId} to read the entity ID.
 */
@SuppressWarnings("unused")
public final class UserSocialEntityCursor extends Cursor<UserSocialEntity> {
    @Override
    public long getId(UserSocialEntity entity) {
        MethodTracer.enter(1432);
        long id = readEntityId(entity);
        MethodTracer.exit(1432);
        return id;
    }

    @Override
    public long put(UserSocialEntity entity) {
        MethodTracer.enter(1431);
        long id = putEntity(entity);
        MethodTracer.exit(1431);
        return id;
    }

    public UserSocialEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserSocialEntity_.__INSTANCE, boxStore);
    }

    public final long readEntityId(UserSocialEntity entity) {
        MethodTracer.enter(1429);
        long id = ID_GETTER.readId(entity);
        MethodTracer.exit(1429);
        return id;
    }

    public final long putEntity(UserSocialEntity entity) {
        MethodTracer.enter(1430);
        String unique = entity.getUnique();
        // Id 0 makes the collect call skip the slot, so a null unique is not written.
        int __id1 = unique != null ? __ID_unique : 0;

        // Flags 3 (first plus complete) write the whole object in one call. timestamp, uid and
        // numMutual take the three long slots, numFollower and numFollowing take two int slots,
        // and unused slots get id 0. An entity id of 0 lets the store assign a new one.
        long id = collect313311(cursor, entity.getId(), 3, __id1, unique, 0, null, 0, null, 0, null, __ID_timestamp, entity.getTimestamp(),
                __ID_uid, entity.getUid(), __ID_numMutual, entity.getNumMutual(), __ID_numFollower, entity.getNumFollower(),
                __ID_numFollowing, entity.getNumFollowing(), 0, 0, 0, 0.0f, 0, 0.0);
        // The id is set before the relation is applied below, so the friend links are written
        // against the stored id.
        entity.setId(id);
        // Gives the entity the store that this cursor's entities use, so its friends relation can
        // later be loaded and saved through it.
        attachBoxStore(entity);
        // The library acts only when the friends list is present and has pending changes, writing
        // them through a UserFriendEntity cursor in the same transaction.
        checkApplyToManyToDb(entity.friends, UserFriendEntity.class);
        MethodTracer.exit(1430);
        return id;
    }

    private void attachBoxStore(UserSocialEntity entity){

        // boxStoreForEntities is the store handed to the constructor.
        entity.__boxStore=boxStoreForEntities;
    }
    @Internal
    static final class SocialCursorFactory implements CursorFactory<UserSocialEntity> {
        @Override
        public Cursor<UserSocialEntity> createCursor(Transaction tx, long cursorHandle,
                                                     BoxStore boxStoreForEntities) {
            MethodTracer.enter(1480);
            Cursor<UserSocialEntity> cursor = new UserSocialEntityCursor(tx, cursorHandle,
                    boxStoreForEntities);
            MethodTracer.exit(1480);
            return cursor;
        }
    }

    private static final UserSocialEntity_.SocialIdGetter ID_GETTER = UserSocialEntity_.__ID_GETTER;


    private final static int __ID_unique = UserSocialEntity_.unique.id;
    private final static int __ID_uid = UserSocialEntity_.uid.id;
    private final static int __ID_timestamp = UserSocialEntity_.timestamp.id;
    private final static int __ID_numMutual = UserSocialEntity_.numMutual.id;
    private final static int __ID_numFollower = UserSocialEntity_.numFollower.id;
    private final static int __ID_numFollowing = UserSocialEntity_.numFollowing.id;
}
