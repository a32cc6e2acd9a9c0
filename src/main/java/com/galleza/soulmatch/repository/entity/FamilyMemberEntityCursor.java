/*
 * Writes FamilyMemberEntity objects to an ObjectBox store and reads their ids, using fifteen
 * property ids taken from FamilyMemberEntity_. One put spans three native collect calls on the
 * same cursor. They carry four strings, then two strings with six numeric fields, then three more
 * numbers together with the entity id. Only the last call returns the assigned id, which is
 * written back into the entity.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.TraceHelper;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link FamilyMemberEntity}.
 */
public final class FamilyMemberEntityCursor extends Cursor {

  /**
   * Shared id getter from FamilyMemberEntity_; idOfEntity delegates to its extractId.
   */
  private static final FamilyMemberEntity_.FamilyMemberIdGetter ID_GETTER = FamilyMemberEntity_.__ID_GETTER;



  /**
   * Resolved once at class load so each put reuses the numbers.
   */
  private final static int __ID_unique = FamilyMemberEntity_.unique.id;
  private final static int __ID_fid = FamilyMemberEntity_.fid.id;
  private final static int __ID_timestamp = FamilyMemberEntity_.timestamp.id;
  private final static int __ID_uid = FamilyMemberEntity_.uid.id;
  private final static int __ID_nick = FamilyMemberEntity_.nick.id;
  private final static int __ID_gender = FamilyMemberEntity_.gender.id;
  private final static int __ID_portrait = FamilyMemberEntity_.portrait.id;
  private final static int __ID_dyFrameUrl = FamilyMemberEntity_.dyFrameUrl.id;
  private final static int __ID_stFrameUrl = FamilyMemberEntity_.stFrameUrl.id;
  private final static int __ID_birth = FamilyMemberEntity_.birth.id;
  private final static int __ID_authentication = FamilyMemberEntity_.authentication.id;
  private final static int __ID_contribution = FamilyMemberEntity_.contribution.id;
  private final static int __ID_isCreator = FamilyMemberEntity_.isCreator.id;
  private final static int __ID_role = FamilyMemberEntity_.role.id;
  private final static int __ID_isVip = FamilyMemberEntity_.isVip.id;

  public final long idOfEntity(FamilyMemberEntity entity) {
      TraceHelper.enter(1588);
      long id = ID_GETTER.extractId(entity);
      TraceHelper.exit(1588);
      return id;
  }

  public final long putEntity(FamilyMemberEntity entity) {
      TraceHelper.enter(1596);
    String unique = entity.getUnique();
    // As with every string field here, a null value is sent with id 0 so nothing is written for
    // it.
    int __id1 = unique != null ? __ID_unique : 0;
    String nick = entity.getNick();
    int __id4 = nick != null ? __ID_nick : 0;
    String portrait = entity.getPortrait();
    int __id5 = portrait != null ? __ID_portrait : 0;
    String dyFrameUrl = entity.getDyFrameUrl();
    int __id6 = dyFrameUrl != null ? __ID_dyFrameUrl : 0;

    // Flag 1 opens the put; the id argument is 0L because the real id is supplied only in the
    // closing call.
    collect400000(cursor, 0L, 1, __id1, unique, __id4, nick, __id5, portrait,
        __id6, dyFrameUrl);

    String stFrameUrl = entity.getStFrameUrl();
    int __id7 = stFrameUrl != null ? __ID_stFrameUrl : 0;
    String birth = entity.getBirth();
    int __id8 = birth != null ? __ID_birth : 0;

    // Flag 0 continues the same put with stFrameUrl and birth, then timestamp, fid, uid, gender,
    // authentication and contribution; the remaining string, float and double slots are left
    // empty.
    collect313311(cursor, 0L, 0, __id7, stFrameUrl, __id8, birth, 0, null, 0, null,
        __ID_timestamp, entity.getTimestamp(), __ID_fid, entity.getFid(), __ID_uid, entity.getUid(),
        __ID_gender, entity.getGender(), __ID_authentication, entity.getAuthentication(), __ID_contribution, entity.getContribution(),
        0, 0f, 0, 0.0);

    // Flag 2 completes the put with isCreator, role and isVip; only here is the entity's id passed
    // and the assigned id returned, so the three calls must run in this order.
    long __assignedId = collect004000(cursor, entity.getId(), 2,
            __ID_isCreator, entity.getIsCreator(), __ID_role, entity.getRole(), __ID_isVip, entity.getIsVip(), 0, 0L);
    // An entity put with id 0 thus carries the id the store gave it.
    entity.setId(__assignedId);
      TraceHelper.exit(1596);
      return __assignedId;
  }
  @Override
  public long getId(Object entity) {
      TraceHelper.enter(1599);
      long id = idOfEntity((FamilyMemberEntity) entity);
      TraceHelper.exit(1599);
      return id;
  }

  /**
   * Casts to FamilyMemberEntity, so any other type throws ClassCastException.
   */
  @Override
  public long put(Object entity) {
      TraceHelper.enter(1598);
      long id = putEntity((FamilyMemberEntity) entity);
      TraceHelper.exit(1598);
      return id;
  }

  public FamilyMemberEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, FamilyMemberEntity_.__INSTANCE, boxStore);
  }

  /**
   * Creates one FamilyMemberEntityCursor for each transaction and native cursor handle it
   * receives.
   */
  @Internal
  static final class FamilyMemberCursorFactory implements CursorFactory<FamilyMemberEntity> {
    @Override
    public Cursor<FamilyMemberEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
        TraceHelper.enter(1519);
        FamilyMemberEntityCursor familyMemberEntityCursor = new FamilyMemberEntityCursor(tx, cursor, boxStore);
        TraceHelper.exit(1519);
        return familyMemberEntityCursor;
    }
  }
}
