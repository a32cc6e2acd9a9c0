/*
 * Describes AppConfigEntity to ObjectBox: its name, class, entity id, six properties, id property,
 * id getter and cursor factory, each returned by an EntityInfo method. AppConfigEntityCursor reads
 * its property ids from here, and the factory creates that cursor. Static fields initialize in
 * declaration order, so the shared instance exists before the properties that point to it.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.TraceHelper;

import io.objectbox.EntityInfo;
import io.objectbox.annotation.apihint.Internal;

/**
 * Properties for entity "AppConfigEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class AppConfigEntity_ implements EntityInfo<AppConfigEntity> {

  public static final String __ENTITY_NAME = "AppConfigEntity";

  static {
    TraceHelper.enter(1482);
  }

  public static final Class<AppConfigEntity> __ENTITY_CLASS = AppConfigEntity.class;
  /**
   * The store name is the entity name itself.
   */
  public static final String __DB_NAME = __ENTITY_NAME;

  public static final int __ENTITY_ID = 10;

  /**
   * Returned by getCursorFactory so ObjectBox can build an AppConfigEntityCursor per transaction.
   */
  public static final io.objectbox.internal.CursorFactory<AppConfigEntity> __CURSOR_FACTORY = new AppConfigEntityCursor.AppConfigCursorFactory();

  @Internal
  static final AppConfigEntity_.AppConfigIdGetter __ID_GETTER = new AppConfigEntity_.AppConfigIdGetter();

  /**
   * Must stay above the Property fields: each passes __INSTANCE to its constructor, and a field
   * declared later would still be null at that point.
   */
  public final static AppConfigEntity_ __INSTANCE = new AppConfigEntity_();

  /**
   * Arguments: ordinal 0, property id 1, Java type, name, flagged as the id, then its database
   * name.
   */
  public final static io.objectbox.Property<AppConfigEntity> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  /**
   * Each following property takes the next ordinal and an id one higher, e.g. unique is ordinal 1
   * with id 2; the cursor uses these ids in its put call.
   */
  public final static io.objectbox.Property<AppConfigEntity> unique = new io.objectbox.Property<>(__INSTANCE, 1, 2, String.class, "unique");

  public final static io.objectbox.Property<AppConfigEntity> uid = new io.objectbox.Property<>(__INSTANCE, 2, 3,int.class, "uid");

  public final static io.objectbox.Property<AppConfigEntity> timestamp = new io.objectbox.Property<>(__INSTANCE, 3, 4, long.class, "timestamp");
    public final static io.objectbox.Property<AppConfigEntity> beauty = new io.objectbox.Property<>(__INSTANCE, 4, 5, String.class, "beauty");
    public final static io.objectbox.Property<AppConfigEntity> gift = new io.objectbox.Property<>(__INSTANCE, 5, 6, String.class, "gift");

  @SuppressWarnings("unchecked")
  public final static io.objectbox.Property<AppConfigEntity>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
    id,
    unique,
    uid,
    timestamp,
        beauty,
        gift
  };

  public final static io.objectbox.Property<AppConfigEntity> __ID_PROPERTY = id;

  static {
    TraceHelper.exit(1482);
  }

  @SuppressWarnings("unchecked")
  @Override
  public io.objectbox.Property<AppConfigEntity>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public io.objectbox.Property<AppConfigEntity> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public io.objectbox.internal.IdGetter<AppConfigEntity> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public io.objectbox.internal.CursorFactory<AppConfigEntity> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public Class<AppConfigEntity> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  /**
   * getId casts the Object and defers to idOf, which returns the entity's own id.
   */
  @Internal
  static final class AppConfigIdGetter implements io.objectbox.internal.IdGetter {
    @Override
    public long getId(Object o) {
        TraceHelper.enter(1533);
        long id = idOf((AppConfigEntity) o);
        TraceHelper.exit(1533);
        return id;
    }

    public long idOf(AppConfigEntity object) {
      TraceHelper.enter(1531);
      long id = object.getId();
      TraceHelper.exit(1531);
      return id;
    }
  }

}
