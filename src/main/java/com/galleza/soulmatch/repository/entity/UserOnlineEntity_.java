/*
 * Describes the stored UserOnlineEntity type to ObjectBox: its names, entity id 1, six Property
 * descriptors, the id property, the OnlineCursorFactory from UserOnlineEntityCursor and an
 * OnlineIdGetter. All values are static finals built in declaration order during class
 * initialization. UserOnlineEntityCursor reads the property ids and the id getter from here, so it
 * depends on this class being initialized first.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTracer;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class UserOnlineEntity_ implements EntityInfo<UserOnlineEntity> {
  static {
    // This block pairs with the methodOut block after __ID_PROPERTY, so the MethodTracer calls
    // enclose all of the static field setup.
    MethodTracer.methodIn(1551);
  }

  public static final String __DB_NAME = "UserOnlineEntity";

  public static final String __ENTITY_NAME = "UserOnlineEntity";

  public static final int __ENTITY_ID = 1;

  public static final Class<UserOnlineEntity> __ENTITY_CLASS = UserOnlineEntity.class;

  public static final CursorFactory<UserOnlineEntity> __CURSOR_FACTORY = new UserOnlineEntityCursor.OnlineCursorFactory();

  @Internal
  static final OnlineIdGetter __ID_GETTER = new OnlineIdGetter();

  /**
   * __INSTANCE must precede the Property fields. Static initialization runs top to bottom, so
   * placing it later would give each Property a null owner.
   */
  public static final UserOnlineEntity_ __INSTANCE = new UserOnlineEntity_();

  /**
   * In this entity the ordinal and the model id stay exactly one apart for all six properties. For
   * example, message is ordinal 5 and id 6.
   */
  public static final Property<UserOnlineEntity> id =
      new Property<UserOnlineEntity>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
  public static final Property<UserOnlineEntity> unique =
      new Property<UserOnlineEntity>(__INSTANCE, 1, 2, String.class, "unique");
  public static final Property<UserOnlineEntity> uid =
      new Property<UserOnlineEntity>(__INSTANCE, 2, 3, Integer.TYPE, "uid");
  public static final Property<UserOnlineEntity> timestamp =
      new Property<UserOnlineEntity>(__INSTANCE, 3, 4, Long.TYPE, "timestamp");
  public static final Property<UserOnlineEntity> online =
      new Property<UserOnlineEntity>(__INSTANCE, 4, 5, Integer.TYPE, "online");
  public static final Property<UserOnlineEntity> message =
      new Property<UserOnlineEntity>(__INSTANCE, 5, 6, String.class, "message");
  /**
   * The array is in ordinal order, 0 to 5, and getAllProperties returns this same array instance
   * to every caller.
   */
  public static final Property<UserOnlineEntity>[] __ALL_PROPERTIES = new Property[]{
      id,
      unique,
      uid,
      timestamp,
      online,
      message
  };

  /**
   * This field must come after id, since the compiler rejects a forward reference to id in this
   * initializer.
   */
  public static final Property<UserOnlineEntity> __ID_PROPERTY = id;

  static {
    MethodTracer.methodOut(1551);
  }

  /**
   * Each getter below returns a shared static final as is.
   */
  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Class<UserOnlineEntity> getEntityClass() {
    return __ENTITY_CLASS;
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
  public IdGetter<UserOnlineEntity> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public Property<UserOnlineEntity> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public Property<UserOnlineEntity>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public CursorFactory<UserOnlineEntity> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  /**
   * UserOnlineEntityCursor calls readId directly, while ObjectBox reaches it through getId. Both
   * methods read the entity's getId, and a null entity throws a NullPointerException.
   */
  @Internal
  static final class OnlineIdGetter implements IdGetter<UserOnlineEntity> {
    @Override
    public long getId(UserOnlineEntity object) {
      MethodTracer.methodIn(1473);
      long id = readId(object);
      MethodTracer.methodOut(1473);
      return id;
    }

    public long readId(UserOnlineEntity entity) {
      MethodTracer.methodIn(1472);
      long id = entity.getId();
      MethodTracer.methodOut(1472);
      return id;
    }
  }
}
