/*
 * Writes UserOnlineEntity objects to an ObjectBox store and reads their ids. put goes through
 * putEntity, which packs two string properties and three numeric ones into a single collect313311
 * call and writes the returned id back onto the entity. The nested OnlineCursorFactory is the type
 * that UserOnlineEntity_ hands out for creating this cursor within a transaction.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTracer;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class UserOnlineEntityCursor extends Cursor<UserOnlineEntity> {
  /**
   * This is the same getter instance that UserOnlineEntity_ exposes, so the cursor and the entity
   * info read ids the same way.
   */
  private static final UserOnlineEntity_.OnlineIdGetter ID_GETTER = UserOnlineEntity_.__ID_GETTER;

  /**
   * These are model property ids taken from the Property descriptors, for example unique is 2 and
   * message is 6. Reading them triggers initialization of UserOnlineEntity_.
   */
  private static final int __ID_unique = UserOnlineEntity_.unique.id;

  private static final int __ID_uid = UserOnlineEntity_.uid.id;

  private static final int __ID_timestamp = UserOnlineEntity_.timestamp.id;

  private static final int __ID_online = UserOnlineEntity_.online.id;

  private static final int __ID_message = UserOnlineEntity_.message.id;

  @Override
  public long getId(UserOnlineEntity entity) {
    MethodTracer.methodIn(1921);
    long id = readId(entity);
    MethodTracer.methodOut(1921);
    return id;
  }

  @Override
  public long put(UserOnlineEntity entity) {
    MethodTracer.methodIn(1920);
    long id = putEntity(entity);
    MethodTracer.methodOut(1920);
    return id;
  }

  public UserOnlineEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, UserOnlineEntity_.__INSTANCE, boxStore);
  }

  public final long readId(UserOnlineEntity entity) {
    MethodTracer.methodIn(1912);
    long id = ID_GETTER.readId(entity);
    MethodTracer.methodOut(1912);
    return id;
  }

  public final long putEntity(UserOnlineEntity entity) {
    MethodTracer.methodIn(1917);
    String unique = entity.getUnique();
    // A null string is passed with property id 0, which marks the slot unused, so a null value is
    // left out of the write.
    int __id2 = unique != null ? __ID_unique : 0;
    String message = entity.getMessage();
    int __id5 = message != null ? __ID_message : 0;

    // collect313311 takes, in order, three string pairs, one byte-array pair, three long pairs,
    // three int pairs, a float pair and a double pair. Flag 3 marks this as the first and complete
    // call for the object. uid and online, which are declared as int, ride in the long pairs after
    // timestamp, leaving every int, float and double slot at 0.
    long __assignedId = collect313311(cursor, entity.getId(), 3, __id2, unique, __id5, message, 0, null, 0, null, __ID_timestamp, entity.getTimestamp(), __ID_uid, entity.getUid(), __ID_online, entity.getOnline(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    // An entity id of 0 receives a new id from the store. Writing the result back lets a later put
    // update the same object instead of adding another.
    entity.setId(__assignedId);
    MethodTracer.methodOut(1917);
    return __assignedId;
  }

  @Internal
  static final class OnlineCursorFactory implements CursorFactory<UserOnlineEntity> {
    @Override
    public Cursor<UserOnlineEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      MethodTracer.methodIn(1581);
      UserOnlineEntityCursor entityCursor = new UserOnlineEntityCursor(tx, cursor, boxStore);
      MethodTracer.methodOut(1581);
      return entityCursor;
    }
  }
}
