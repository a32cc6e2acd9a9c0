/*
 * Writes FamilyModelEntity objects into an ObjectBox store within a transaction. put hands off to
 * putEntity, which streams nine string fields and eighteen numeric fields to the native cursor in
 * five collect calls, the last of which returns the record id. That id is stored on the entity,
 * the entity is bound to the store, and its members list is applied as a to-many relation.
 * Property ids come from FamilyModelEntity_, and the nested factory builds one cursor per
 * transaction and native handle.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTrace;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor implementation for "FamilyModelEntity".
 * Note that this is a low-level class: usually you should stick to Box classes.
 */
public final class FamilyModelEntityCursor extends Cursor<FamilyModelEntity> {
  /**
   * Shared with FamilyModelEntity_, so id reads here go through the same getter that the entity
   * info exposes.
   */
  private static final FamilyModelEntity_.FamilyModelIdGetter ID_GETTER = FamilyModelEntity_.__ID_GETTER;

  /**
   * Cached model property ids, used as slot keys in the collect calls; they follow each Property's
   * id, not its ordinal.
   */
  private static final int __ID_unique = FamilyModelEntity_.unique.id;
  private static final int __ID_fid = FamilyModelEntity_.fid.id;
  private static final int __ID_timestamp = FamilyModelEntity_.timestamp.id;
  private static final int __ID_name = FamilyModelEntity_.name.id;
  private static final int __ID_portrait = FamilyModelEntity_.portrait.id;
  private static final int __ID_description = FamilyModelEntity_.description.id;
  private static final int __ID_oUid = FamilyModelEntity_.oUid.id;
  private static final int __ID_oName = FamilyModelEntity_.oName.id;
  private static final int __ID_oGender = FamilyModelEntity_.oGender.id;
  private static final int __ID_oPortrait = FamilyModelEntity_.oPortrait.id;
  private static final int __ID_oDyFrameUrl = FamilyModelEntity_.oDyFrameUrl.id;
  private static final int __ID_oStFrameUrl = FamilyModelEntity_.oStFrameUrl.id;
  private static final int __ID_oBirth = FamilyModelEntity_.oBirth.id;
  private static final int __ID_mCount = FamilyModelEntity_.mCount.id;
  private static final int __ID_vDay = FamilyModelEntity_.vDay.id;
  private static final int __ID_vWeek = FamilyModelEntity_.vWeek.id;
  private static final int __ID_vTotal = FamilyModelEntity_.vTotal.id;
  private static final int __ID_mLimit = FamilyModelEntity_.mLimit.id;
  private static final int __ID_rWeek = FamilyModelEntity_.rWeek.id;
  private static final int __ID_rTotal = FamilyModelEntity_.rTotal.id;
  private static final int __ID_flTotal = FamilyModelEntity_.flTotal.id;
  private static final int __ID_fLevel = FamilyModelEntity_.fLevel.id;
  private static final int __ID_flCurrentLevelMax = FamilyModelEntity_.flCurrentLevelMax.id;
  private static final int __ID_isMember = FamilyModelEntity_.isMember.id;
  private static final int __ID_role = FamilyModelEntity_.role.id;
  private static final int __ID_isSignIn = FamilyModelEntity_.isSignIn.id;
  private static final int __ID_status = FamilyModelEntity_.status.id;

  @Override
  public long getId(FamilyModelEntity entity) {
    MethodTrace.enter(1608);
    long id = readId(entity);
    MethodTrace.exit(1608);
    return id;
  }

  @Override
  public long put(FamilyModelEntity entity) {
    MethodTrace.enter(1607);
    long id = putEntity(entity);
    MethodTrace.exit(1607);
    return id;
  }

  public FamilyModelEntityCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
    super(tx, cursor, FamilyModelEntity_.__INSTANCE, boxStoreForEntities);
  }

  public final long readId(FamilyModelEntity entity) {
    MethodTrace.enter(1601);
    long id = ID_GETTER.extractId(entity);
    MethodTrace.exit(1601);
    return id;
  }

  public final long putEntity(FamilyModelEntity entity) {
    MethodTrace.enter(1604);
    String unique = entity.getUnique();
    // A zero id tells the native side to skip the slot, so a null string is left out of the record
    // instead of being written.
    int uniqueId = unique != null ? __ID_unique : 0;
    String name = entity.getName();
    int nameId = name != null ? __ID_name : 0;
    String portrait = entity.getPortrait();
    int portraitId = portrait != null ? __ID_portrait : 0;
    String description = entity.getDescription();
    int descriptionId = description != null ? __ID_description : 0;
    // flags: 1 starts the put, 2 completes it
    Cursor.collect400000(cursor, 0L, 1, uniqueId, unique, nameId, name, portraitId, portrait, descriptionId,
        description);
    String oName = entity.getOName();
    int oNameId = oName != null ? __ID_oName : 0;
    String oPortrait = entity.getOPortrait();
    int oPortraitId = oPortrait != null ? __ID_oPortrait : 0;
    String oDyFrameUrl = entity.getODyFrameUrl();
    int oDyFrameUrlId = oDyFrameUrl != null ? __ID_oDyFrameUrl : 0;
    String oStFrameUrl = entity.getOStFrameUrl();
    int oStFrameUrlId = oStFrameUrl != null ? __ID_oStFrameUrl : 0;
    // Flag 0 adds to the record opened by the first call; the key stays 0 because only the closing
    // call supplies the entity id.
    Cursor.collect400000(cursor, 0L, 0, oNameId, oName, oPortraitId, oPortrait, oDyFrameUrlId, oDyFrameUrl,
        oStFrameUrlId, oStFrameUrl);
    String oBirth = entity.getOBirth();
    int oBirthId = oBirth != null ? __ID_oBirth : 0;
    // Apart from oBirth, the string and byte-array slots are empty. The six numeric pairs carry
    // timestamp, fid, oUid, oGender, mCount and vDay, and the trailing float and double slots go
    // unused with id 0.
    Cursor.collect313311(cursor, 0L, 0, oBirthId, oBirth, 0, null, 0, null, 0, null, __ID_timestamp,
        entity.getTimestamp(), __ID_fid, entity.getFid(), __ID_oUid, entity.getOUid(),
        __ID_oGender, entity.getOGender(), __ID_mCount, entity.getMCount(), __ID_vDay,
        entity.getVDay(), 0, 0.0F, 0, 0.0);
    Cursor.collect313311(cursor, 0L, 0, 0, null, 0, null, 0, null, 0, null, __ID_vWeek, entity.getVWeek(),
        __ID_vTotal, entity.getVTotal(), __ID_mLimit, entity.getMLimit(), __ID_rWeek, entity.getRWeek(), __ID_rTotal,
        entity.getRTotal(), __ID_flTotal, entity.getFlTotal(), 0, 0.0F, 0, 0.0);
    // Closing call: the key is the entity's current id, where 0 asks the store for a new one. The
    // returned id is the one actually used; for example, a fresh entity with id 0 comes back with
    // its assigned id.
    long id = Cursor.collect313311(cursor, entity.getId(), 2, 0, null, 0, null, 0, null, 0, null,
        __ID_fLevel, entity.getFLevel(), __ID_flCurrentLevelMax, entity.getFlCurrentLevelMax(), __ID_isMember,
        entity.getIsMember(), __ID_role, entity.getRole(), __ID_isSignIn, entity.getIsSignIn(),
        __ID_status, entity.getStatus(), 0, 0.0F, 0, 0.0);
    // Setting the id first matters, because the to-many step below needs the owner's id to link
    // members to it.
    entity.setId(id);
    // Puts this cursor's BoxStore into the entity's __boxStore field, so the entity carries a
    // reference to the store it was written through.
    attachEntity(entity);
    // Applies pending changes in the members list to the database inside the same transaction,
    // after the owner record exists.
    checkApplyToManyToDb(entity.members, FamilyMemberEntity.class);
    MethodTrace.exit(1604);
    return id;
  }

  private void attachEntity(FamilyModelEntity entity) {
    entity.__boxStore = boxStoreForEntities;
  }

  @Internal
  static final class FamilyModelCursorFactory implements CursorFactory<FamilyModelEntity> {
    @Override
    public Cursor<FamilyModelEntity> createCursor(Transaction tx, long cursor,
        BoxStore boxStoreForEntities) {
      MethodTrace.enter(1458);
      // A new cursor is built on every call, bound to the given transaction and native handle.
      FamilyModelEntityCursor modelCursor = new FamilyModelEntityCursor(tx, cursor, boxStoreForEntities);
      MethodTrace.exit(1458);
      return modelCursor;
    }
  }
}
