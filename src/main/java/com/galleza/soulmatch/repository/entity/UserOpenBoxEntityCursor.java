/*
 * Writes UserOpenBoxEntity objects to an ObjectBox store and reads their ids. put goes through
 * putEntity, which sends the single string property and five numeric properties in one
 * collect313311 call and stores the returned id on the entity. OpenBoxCursorFactory is the factory
 * that UserOpenBoxEntity_ hands out for creating this cursor within a transaction.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTracer;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class UserOpenBoxEntityCursor extends Cursor<UserOpenBoxEntity> {
  /**
   * This is the same getter instance as UserOpenBoxEntity_.__ID_GETTER, so id reads here match
   * those of the entity info.
   */
  private static final UserOpenBoxEntity_.OpenBoxIdGetter ID_GETTER = UserOpenBoxEntity_.__ID_GETTER;

  /**
   * These model property ids are copied once from the descriptors, for example unique is 2 and
   * status is 7. The first access initializes UserOpenBoxEntity_.
   */
  private static final int __ID_unique = UserOpenBoxEntity_.unique.id;

  private static final int __ID_uid = UserOpenBoxEntity_.uid.id;

  private static final int __ID_timestamp = UserOpenBoxEntity_.timestamp.id;

  private static final int __ID_peerId = UserOpenBoxEntity_.peerId.id;

  private static final int __ID_messageId = UserOpenBoxEntity_.messageId.id;

  private static final int __ID_status = UserOpenBoxEntity_.status.id;

  @Override
  public long getId(UserOpenBoxEntity entity) {
    MethodTracer.methodIn(1666);
    long id = readId(entity);
    MethodTracer.methodOut(1666);
    return id;
  }

  @Override
  public long put(UserOpenBoxEntity entity) {
    MethodTracer.methodIn(1665);
    long id = putEntity(entity);
    MethodTracer.methodOut(1665);
    return id;
  }

  public UserOpenBoxEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, UserOpenBoxEntity_.__INSTANCE, boxStore);
  }

  public final long readId(UserOpenBoxEntity entity) {
    MethodTracer.methodIn(1659);
    long id = ID_GETTER.readId(entity);
    MethodTracer.methodOut(1659);
    return id;
  }

  public final long putEntity(UserOpenBoxEntity entity) {
    MethodTracer.methodIn(1664);
    String unique = entity.getUnique();
    // A null unique is sent with id 0 so that the slot is skipped rather than written.
    int __id2 = unique != null ? __ID_unique : 0;

    // timestamp, messageId and uid fill the three long pairs, and peerId and status take the first
    // two int pairs. The remaining string pairs, the byte-array pair, the third int pair and the
    // float and double pairs stay 0 or null. Flag 3 marks this call as both the first and the
    // complete write for the object.
    long __assignedId = collect313311(cursor, entity.getId(), 3, __id2, unique, 0, null, 0, null, 0, null, __ID_timestamp, entity.getTimestamp(), __ID_messageId, entity.getMessageId(), __ID_uid, entity.getUid(), __ID_peerId, entity.getPeerId(), __ID_status, entity.getStatus(), 0, 0, 0, 0, 0, 0);
    // When the entity's id was 0, this is the id the store just assigned. Keeping it on the object
    // makes the next put update that object instead of inserting a new one.
    entity.setId(__assignedId);
    MethodTracer.methodOut(1664);
    return __assignedId;
  }

  @Internal
  static final class OpenBoxCursorFactory implements CursorFactory<UserOpenBoxEntity> {
    @Override
    public Cursor<UserOpenBoxEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      MethodTracer.methodIn(1686);
      UserOpenBoxEntityCursor entityCursor = new UserOpenBoxEntityCursor(tx, cursor, boxStore);
      MethodTracer.methodOut(1686);
      return entityCursor;
    }
  }
}
