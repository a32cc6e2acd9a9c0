/*
 * Writes AppConfigEntity objects to an ObjectBox store and reads their ids, using property ids
 * taken from AppConfigEntity_. A single native collect call stores all five fields, and the nested
 * factory builds a cursor for each transaction handle it is given.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.TraceHelper;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link AppConfigEntity}.
 */
public final class AppConfigEntityCursor extends Cursor {

  /**
   * Shared getter instance from AppConfigEntity_, which reads the entity's id field.
   */
  private static final AppConfigEntity_.AppConfigIdGetter ID_GETTER = AppConfigEntity_.__ID_GETTER;


  /**
   * Property ids resolved once at class load; putEntity passes them to the native call.
   */
  private final static int __ID_unique = AppConfigEntity_.unique.id;
  private final static int __ID_uid = AppConfigEntity_.uid.id;
  private final static int __ID_timestamp = AppConfigEntity_.timestamp.id;
  private final static int __ID_beauty = AppConfigEntity_.beauty.id;
  private final static int __ID_gift = AppConfigEntity_.gift.id;

  public final long idOfEntity(AppConfigEntity entity) {
      TraceHelper.enter(1444);
      long id = ID_GETTER.idOf(entity);
      TraceHelper.exit(1444);
      return id;
  }


  public final long putEntity(AppConfigEntity entity) {
      TraceHelper.enter(1447);
      String unique = entity.getUnique();
      // A null string is sent with property id 0 so the store writes nothing for it; beauty and
      // gift follow the same rule.
      int __id1 = unique != null ? __ID_unique : 0;
      String beauty = entity.getBeauty();
      int __id5 = beauty != null ? __ID_beauty : 0;
      String gift = entity.getGift();
      int __id6 = gift != null ? __ID_gift : 0;

      // Flag 3 combines first (1) and complete (2), so this one call writes the whole entity:
      // three strings, the long timestamp and the int uid, with unused slots zeroed.
      long __assignedId = collect313311(cursor, entity.getId(), 3, __id1, unique, __id5, beauty, __id6, gift, 0, null, __ID_timestamp, entity.getTimestamp(),
              __ID_uid, entity.getUid(),
              0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
      // The returned id is written back, so an entity put with id 0 carries the id the store
      // assigned.
      entity.setId(__assignedId);
      TraceHelper.exit(1447);
      return __assignedId;
  }
  /**
   * Casts to AppConfigEntity, so any other type throws ClassCastException.
   */
  @Override
  public long getId(Object entity) {
      TraceHelper.enter(1449);
      long id = idOfEntity((AppConfigEntity) entity);
      TraceHelper.exit(1449);
      return id;
  }

  @Override
  public long put(Object entity) {
      TraceHelper.enter(1448);
      long id = putEntity((AppConfigEntity) entity);
      TraceHelper.exit(1448);
      return id;
  }

  public AppConfigEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, AppConfigEntity_.__INSTANCE, boxStore);
  }

  @Internal
  static final class AppConfigCursorFactory implements CursorFactory<AppConfigEntity> {
    @Override
    public Cursor<AppConfigEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
        TraceHelper.enter(1597);
        AppConfigEntityCursor appConfigEntityCursor = new AppConfigEntityCursor(tx, cursor, boxStore);
        TraceHelper.exit(1597);
        return appConfigEntityCursor;
    }
  }
}
