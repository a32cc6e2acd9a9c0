/*
 * Writes UserCardEntity objects into the ObjectBox store through a native cursor. put delegates to
 * putEntity, which reads every field from the entity and sends them in four collect calls, using
 * property ids copied from UserCardEntity_ into static fields. The id that the store assigns is
 * written back into the entity. getId goes through the id getter that UserCardEntity_ holds, and
 * the nested factory, exposed by UserCardEntity_ as its cursor factory, builds a new cursor on
 * each call.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTrace;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class UserCardEntityCursor extends Cursor<UserCardEntity> {

    /**
     * Shared with UserCardEntity_, so id reads here and through the entity info go through the
     * same getter.
     */
    private static final UserCardEntity_.UserCardEntityIdGetter ID_GETTER = UserCardEntity_.__ID_GETTER;

    /**
     * Property ids are copied once when this class initializes, which also makes UserCardEntity_
     * initialize first; e.g. unique gets 2 and cv gets 22.
     */
    private static final int __ID_unique = UserCardEntity_.unique.id;
    private static final int __ID_uid = UserCardEntity_.uid.id;
    private static final int __ID_timestamp = UserCardEntity_.timestamp.id;
    private static final int __ID_position = UserCardEntity_.position.id;
    private static final int __ID_status = UserCardEntity_.status.id;
    private static final int __ID_isLike = UserCardEntity_.isLike.id;
    private static final int __ID_tagTitle = UserCardEntity_.tagTitle.id;
    private static final int __ID_tagStartColor = UserCardEntity_.tagStartColor.id;
    private static final int __ID_tagEndColor = UserCardEntity_.tagEndColor.id;
    private static final int __ID_cardId = UserCardEntity_.cardId.id;
    private static final int __ID_tabId = UserCardEntity_.tabId.id;
    private static final int __ID_voiceUrl = UserCardEntity_.voiceUrl.id;
    private static final int __ID_duration = UserCardEntity_.duration.id;
    private static final int __ID_dramaId = UserCardEntity_.dramaId.id;
    private static final int __ID_coverUrl = UserCardEntity_.coverUrl.id;
    private static final int __ID_captionText = UserCardEntity_.captionText.id;
    private static final int __ID_backgroundId = UserCardEntity_.backgroundId.id;
    private static final int __ID_backgroundType = UserCardEntity_.backgroundType.id;
    private static final int __ID_backgroundUrl = UserCardEntity_.backgroundUrl.id;
    private static final int __ID_isRecommend = UserCardEntity_.isRecommend.id;
    private static final int __ID_cv = UserCardEntity_.cv.id;

    /**
     * Reaches entity.getId() through readId and the shared id getter.
     */
    @Override
    public long getId(UserCardEntity entity) {
        MethodTrace.enter(1612);
        long id = readId(entity);
        MethodTrace.exit(1612);
        return id;
    }

    /**
     * @return The ID of the new entity
     */
    @Override
    public long put(UserCardEntity entity) {
        MethodTrace.enter(1610);
        long __assignedId = putEntity(entity);
        MethodTrace.exit(1610);
        return __assignedId;
    }

    /**
     * Passes UserCardEntity_.__INSTANCE so the base cursor knows the entity's properties. The
     * native cursor handle comes from the caller, such as the factory below.
     */
    public UserCardEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserCardEntity_.__INSTANCE, boxStore);
    }

    public final long readId(UserCardEntity entity) {
        MethodTrace.enter(1603);
        long id = ID_GETTER.readId(entity);
        MethodTrace.exit(1603);
        return id;
    }

    public final long putEntity(UserCardEntity entity) {
        MethodTrace.enter(1609);
        // Properties are written in chunks; only the last call completes the put and returns the ID
        String uniquePut = entity.getUnique();
        // A null string is sent with property id 0, which marks the slot as unused, so nothing is
        // written for it; e.g. a null unique sends 0 instead of 2.
        int uniqueCollect = uniquePut != null ? __ID_unique : 0;
        String tagTitlePut = entity.getTagTitle();
        int tagTitleCollect = tagTitlePut != null ? __ID_tagTitle : 0;
        String tagStartColorPut = entity.getTagStartColor();
        int tagStartColorCollect = tagStartColorPut != null ? __ID_tagStartColor : 0;
        String tagEndColorPut = entity.getTagEndColor();
        int tagEndColorCollect = tagEndColorPut != null ? __ID_tagEndColor : 0;
        // The first chunk carries PUT_FLAG_FIRST and key 0 and holds four strings, which is all
        // that collect400000 takes.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                uniqueCollect, uniquePut, tagTitleCollect, tagTitlePut, tagStartColorCollect, tagStartColorPut, tagEndColorCollect, tagEndColorPut);

        String voiceUrlPut = entity.getVoiceUrl();
        int voiceUrlCollect = voiceUrlPut != null ? __ID_voiceUrl : 0;
        String coverUrlPut = entity.getCoverUrl();
        int coverUrlCollect = coverUrlPut != null ? __ID_coverUrl : 0;
        String captionTextPut = entity.getCaptionText();
        int captionTextCollect = captionTextPut != null ? __ID_captionText : 0;
        String backgroundUrlPut = entity.getBackgroundUrl();
        int backgroundUrlCollect = backgroundUrlPut != null ? __ID_backgroundUrl : 0;
        // Middle chunks pass flags 0 and key 0, so they only add values to the pending put.
        collect400000(cursor, 0, 0,
                voiceUrlCollect, voiceUrlPut, coverUrlCollect, coverUrlPut, captionTextCollect, captionTextPut, backgroundUrlCollect, backgroundUrlPut);

        String cvPut = entity.getCv();
        int cvCollect = cvPut != null ? __ID_cv : 0;
        // collect313311 takes three strings, a byte array, three longs, three ints, a float and a
        // double, and unused slots pass id 0. cv fills the only string slot used here, the int
        // fields uid and position go into long slots, and duration takes the float slot.
        collect313311(cursor, 0, 0,
                cvCollect, cvPut, 0, null, 0, null, 0, null,
                __ID_timestamp, entity.getTimestamp(), __ID_uid, entity.getUid(), __ID_position, entity.getPosition(), __ID_status, entity.getStatus(), __ID_isLike, entity.isLike(),
                __ID_cardId, entity.getCardId(), __ID_duration, entity.getDuration(), 0, 0.0);

        // The last chunk passes the entity's current id as the key with PUT_FLAG_COMPLETE; in
        // ObjectBox a key of 0 asks the store for a new id, while a nonzero key overwrites that
        // object. The five remaining int fields fill three long slots and two int slots.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null,
                __ID_tabId, entity.getTabId(), __ID_dramaId, entity.getDramaId(), __ID_backgroundId, entity.getBackgroundId(),
                __ID_backgroundType, entity.getBackgroundType(), __ID_isRecommend, entity.isRecommend(), 0, 0,
                0, 0.0F, 0, 0.0);

        // Writing the assigned id back means a later put of the same object updates it instead of
        // inserting a new one.
        entity.setId(__assignedId);
        MethodTrace.exit(1609);
        return __assignedId;
    }

    @Internal
    static final class UserCardEntityCursorFactory implements CursorFactory<UserCardEntity> {
        @Override
        public Cursor<UserCardEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            MethodTrace.enter(1550);
            UserCardEntityCursor entityCursor = new UserCardEntityCursor(tx, cursor, boxStore);
            MethodTrace.exit(1550);
            return entityCursor;
        }
    }
}
