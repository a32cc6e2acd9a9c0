/*
 * Writes UserModelEntity objects into ObjectBox and reads back their ids. putEntity splits
 * twenty-nine properties across six native collect calls: four calls carry four strings each, the
 * fifth carries the last string with six numeric values, and the sixth carries six more values
 * together with the object's id. Property ids are copied once into static ints from
 * UserModelEntity_, and a null string is passed with id 0 so that it is skipped. The store gets
 * instances through the nested Factory, and each put assigns the resulting id back to the object.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTrace;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox Cursor implementation for "UserModelEntity".
 * Note that this is a low-level class: usually you should stick to the Box class.
 */
@SuppressWarnings("all")
public final class UserModelEntityCursor extends Cursor {
    /**
     * Shared with UserModelEntity_; lookupId delegates to it.
     */
    private final static UserModelEntity_.ModelIdGetter ID_GETTER = UserModelEntity_.__ID_GETTER;

    /**
     * One constant per stored property, twenty-nine in all, and putEntity writes each of them
     * exactly once.
     */
    private final static int __ID_unique = UserModelEntity_.unique.id;
    private final static int __ID_uid = UserModelEntity_.uid.id;
    private final static int __ID_timestamp = UserModelEntity_.timestamp.id;
    private final static int __ID_nick = UserModelEntity_.nick.id;
    private final static int __ID_portrait = UserModelEntity_.portrait.id;
    private final static int __ID_dyFrameUrl = UserModelEntity_.dyFrameUrl.id;
    private final static int __ID_stFrameUrl = UserModelEntity_.stFrameUrl.id;
    private final static int __ID_gender = UserModelEntity_.gender.id;
    private final static int __ID_hometown = UserModelEntity_.hometown.id;
    private final static int __ID_birth = UserModelEntity_.birth.id;
    private final static int __ID_description = UserModelEntity_.description.id;
    private final static int __ID_timbre = UserModelEntity_.timbre.id;
    private final static int __ID_location = UserModelEntity_.location.id;
    private final static int __ID_official = UserModelEntity_.official.id;
    private final static int __ID_isVip = UserModelEntity_.isVip.id;
    private final static int __ID_authentication = UserModelEntity_.authentication.id;
    private final static int __ID_authenticationPhoto = UserModelEntity_.authenticationPhoto.id;
    private final static int __ID_rawString = UserModelEntity_.rawString.id;
    private final static int __ID_age = UserModelEntity_.age.id;
    private final static int __ID_constellation = UserModelEntity_.constellation.id;
    private final static int __ID_job = UserModelEntity_.job.id;
    private final static int __ID_incoming = UserModelEntity_.incoming.id;
    private final static int __ID_height = UserModelEntity_.height.id;
    private final static int __ID_myFamilyId = UserModelEntity_.myFamilyId.id;
    private final static int __ID_medalUrl = UserModelEntity_.medalUrl.id;
    private final static int __ID_headFrameLevel = UserModelEntity_.headFrameLevel.id;
    private final static int __ID_medalLevel = UserModelEntity_.medalLevel.id;
    private final static int __ID_status = UserModelEntity_.status.id;
    private final static int __ID_statusDes = UserModelEntity_.statusDes.id;

    @Override
    public long getId(Object entity) {
        MethodTrace.enter(1573);
        long tmp = lookupId((UserModelEntity) entity);
        MethodTrace.exit(1573);
        return tmp;
    }

    public UserModelEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        // Binds this cursor to UserModelEntity_.__INSTANCE so that the base class knows the
        // entity's metadata.
        super(tx, cursor, UserModelEntity_.__INSTANCE, boxStore);
    }

    @Override
    public long put(Object entity) {
        MethodTrace.enter(1572);
        // The base Cursor calls this generic entry point, and the cast fails for any other type.
        long tmp = putEntity((UserModelEntity) entity);
        MethodTrace.exit(1572);
        return tmp;
    }

    public final long lookupId(UserModelEntity entity) {
        MethodTrace.enter(1557);
        long tmp = ID_GETTER.readId(entity);
        MethodTrace.exit(1557);
        return tmp;
    }

    public final long putEntity(UserModelEntity entity) {
        MethodTrace.enter(1571);
        // Properties are written in several native calls; only the last one completes the put.
        String unique = entity.getUnique();
        // Id 0 tells the native call to ignore the slot, so a null string is not written; the same
        // test repeats for all seventeen string properties.
        int __id1 = unique != null ? __ID_unique : 0;
        String nick = entity.getNick();
        int __id2 = nick != null ? __ID_nick : 0;
        String portrait = entity.getPortrait();
        int __id3 = portrait != null ? __ID_portrait : 0;
        String dyFrameUrl = entity.getDyFrameUrl();
        int __id4 = dyFrameUrl != null ? __ID_dyFrameUrl : 0;
        // Key 0 with PUT_FLAG_FIRST opens the put; no object id is needed until the final call.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, unique, __id2, nick, __id3, portrait, __id4, dyFrameUrl);
        String stFrameUrl = entity.getStFrameUrl();
        int __id5 = stFrameUrl != null ? __ID_stFrameUrl : 0;
        String hometown = entity.getHometown();
        int __id6 = hometown != null ? __ID_hometown : 0;
        String birth = entity.getBirth();
        int __id7 = birth != null ? __ID_birth : 0;
        String description = entity.getDescription();
        int __id8 = description != null ? __ID_description : 0;
        // Flags 0 mark a middle chunk that neither starts nor completes the put.
        collect400000(cursor, 0, 0,
                __id5, stFrameUrl, __id6, hometown, __id7, birth, __id8, description);
        String location = entity.getLocation();
        int __id9 = location != null ? __ID_location : 0;
        String authenticationPhoto = entity.getAuthenticationPhoto();
        int __id10 = authenticationPhoto != null ? __ID_authenticationPhoto : 0;
        String rawString = entity.getRawString();
        int __id11 = rawString != null ? __ID_rawString : 0;
        String constellation = entity.getConstellation();
        int __id12 = constellation != null ? __ID_constellation : 0;
        collect400000(cursor, 0, 0,
                __id9, location, __id10, authenticationPhoto, __id11, rawString, __id12, constellation);
        String job = entity.getJob();
        int __id13 = job != null ? __ID_job : 0;
        String incoming = entity.getIncoming();
        int __id14 = incoming != null ? __ID_incoming : 0;
        String height = entity.getHeight();
        int __id15 = height != null ? __ID_height : 0;
        String medalUrl = entity.getMedalUrl();
        int __id16 = medalUrl != null ? __ID_medalUrl : 0;
        collect400000(cursor, 0, 0,
                __id13, job, __id14, incoming, __id15, height, __id16, medalUrl);
        String statusDes = entity.getStatusDes();
        int __id17 = statusDes != null ? __ID_statusDes : 0;
        // Carries the seventeenth string and six numeric properties, still with key 0 and no
        // flags; the empty string, byte-array and trailing slots pass id 0.
        collect313311(cursor, 0, 0,
                __id17, statusDes, 0, null, 0, null, 0, null,
                __ID_timestamp, entity.getTimestamp(),
                __ID_uid, entity.getUid(),
                __ID_gender, entity.getGender(),
                __ID_timbre, entity.getTimbre(),
                __ID_official, entity.getOfficial(),
                __ID_age, entity.getAge(),
                0, 0, 0, 0);
        // PUT_FLAG_COMPLETE together with the object's own id ends the put and returns the stored
        // id, and an object whose id is 0 gets a new one from the store. Booleans travel as 1 or
        // 0, so isVip true is sent as 1.
        long id = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null,
                __ID_myFamilyId, entity.getMyFamilyId(),
                __ID_headFrameLevel, entity.getHeadFrameLevel(),
                __ID_medalLevel, entity.getMedalLevel(),
                __ID_status, entity.getStatus(),
                __ID_isVip, entity.isVip() ? 1 : 0,
                __ID_authentication, entity.getAuthentication() ? 1 : 0,
                0, 0, 0, 0);
        // Writing the id back makes the next put of this object update the same record.
        entity.setId(id);

        MethodTrace.exit(1571);
        return id;
    }

    @Internal
    static final class Factory implements CursorFactory<UserModelEntity> {
        @Override
        public Cursor<UserModelEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            MethodTrace.enter(1465);
            // Wraps the native cursor handle given by the store in a typed UserModelEntityCursor.
            UserModelEntityCursor tmp = new UserModelEntityCursor(tx, cursor, boxStore);
            MethodTrace.exit(1465);
            return tmp;
        }
    }
}
