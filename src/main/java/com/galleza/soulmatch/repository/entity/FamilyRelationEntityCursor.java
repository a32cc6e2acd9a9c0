/*
 * Writes FamilyRelationEntity objects into an ObjectBox store within a transaction. putEntity
 * sends one string field and five integer fields in a single native collect call, then stores the
 * returned id on the entity. Property ids and the id getter come from FamilyRelationEntity_, and
 * the nested factory creates a cursor per transaction and native handle.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTrace;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor implementation for "FamilyRelationEntity".
 * Note that this is a low-level class: usually you should stick to Box classes.
 */
public final class FamilyRelationEntityCursor extends Cursor<FamilyRelationEntity> {
  private static final FamilyRelationEntity_.FamilyRelationIdGetter ID_GETTER = FamilyRelationEntity_.__ID_GETTER;

  /**
   * Model property ids that label each value slot in the collect call.
   */
  private static final int __ID_unique = FamilyRelationEntity_.unique.id;
  private static final int __ID_fid = FamilyRelationEntity_.fid.id;
  private static final int __ID_timestamp = FamilyRelationEntity_.timestamp.id;
  private static final int __ID_uid = FamilyRelationEntity_.uid.id;
  private static final int __ID_status = FamilyRelationEntity_.status.id;
  private static final int __ID_signin = FamilyRelationEntity_.signin.id;

  @Override
  public long getId(FamilyRelationEntity entity) {
    MethodTrace.enter(1569);
    long id = readId(entity);
    MethodTrace.exit(1569);
    return id;
  }

  @Override
  public long put(FamilyRelationEntity entity) {
    MethodTrace.enter(1568);
    long id = putEntity(entity);
    MethodTrace.exit(1568);
    return id;
  }

  public FamilyRelationEntityCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
    super(tx, cursor, FamilyRelationEntity_.__INSTANCE, boxStoreForEntities);
  }

  public final long readId(FamilyRelationEntity entity) {
    MethodTrace.enter(1564);
    long id = ID_GETTER.readId(entity);
    MethodTrace.exit(1564);
    return id;
  }

  public final long putEntity(FamilyRelationEntity entity) {
    MethodTrace.enter(1567);
    String unique = entity.getUnique();
    // A null unique gets slot id 0, which the native side skips, so the field is left unset in the
    // record.
    int uniqueId = unique != null ? __ID_unique : 0;
    // flags: 3 starts and completes the put in one call
    long id = Cursor.collect313311(cursor, entity.getId(), 3, uniqueId, unique, 0, null, 0, null, 0, null,
        __ID_timestamp, entity.getTimestamp(), __ID_fid, entity.getFid(), __ID_uid,
        entity.getUid(), __ID_status, entity.getStatus(), __ID_signin, entity.getSignin(), 0, 0, 0, 0.0F, 0, 0.0);
    // Written back so that a later put of the same object updates the stored record.
    entity.setId(id);
    MethodTrace.exit(1567);
    return id;
  }

  @Internal
  static final class FamilyRelationCursorFactory implements CursorFactory<FamilyRelationEntity> {
    @Override
    public Cursor<FamilyRelationEntity> createCursor(Transaction tx, long cursor,
        BoxStore boxStoreForEntities) {
      MethodTrace.enter(1643);
      FamilyRelationEntityCursor relationCursor = new FamilyRelationEntityCursor(tx, cursor, boxStoreForEntities);
      MethodTrace.exit(1643);
      return relationCursor;
    }
  }
}
