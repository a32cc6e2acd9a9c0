/*
 * Describes the stored UserOpenBoxEntity type to ObjectBox: its names, entity id 25, seven
 * Property descriptors, the id property, the OpenBoxCursorFactory and an OpenBoxIdGetter. Static
 * finals are built in declaration order during class initialization, enclosed by a MethodTracer
 * pair. The EntityInfo getters return those shared objects, and UserOpenBoxEntityCursor takes its
 * property ids and id getter from here.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTracer;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class UserOpenBoxEntity_ implements EntityInfo<UserOpenBoxEntity> {
  static {
    // This block and the methodOut block after __ID_PROPERTY run at the start and the end of
    // static setup, so every field below is built between the two MethodTracer calls.
    MethodTracer.methodIn(1911);
  }

  public static final String __DB_NAME = "UserOpenBoxEntity";

  public static final String __ENTITY_NAME = "UserOpenBoxEntity";

  public static final int __ENTITY_ID = 25;

  public static final Class<UserOpenBoxEntity> __ENTITY_CLASS = UserOpenBoxEntity.class;

  public static final CursorFactory<UserOpenBoxEntity> __CURSOR_FACTORY = new UserOpenBoxEntityCursor.OpenBoxCursorFactory();

  @Internal
  static final OpenBoxIdGetter __ID_GETTER = new OpenBoxIdGetter();

  /**
   * __INSTANCE has to be initialized before the Property fields that pass it, because static
   * fields are set in textual order. Moving it lower would leave those properties with a null
   * owner.
   */
  public static final UserOpenBoxEntity_ __INSTANCE = new UserOpenBoxEntity_();

  /**
   * The Property arguments are the owner, the ordinal, the model id, the type and the name. The id
   * property adds true, marking it as the key, and its database name.
   */
  public static final Property<UserOpenBoxEntity> id =
      new Property<UserOpenBoxEntity>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
  public static final Property<UserOpenBoxEntity> unique =
      new Property<UserOpenBoxEntity>(__INSTANCE, 1, 2, String.class, "unique");
  public static final Property<UserOpenBoxEntity> uid =
      new Property<UserOpenBoxEntity>(__INSTANCE, 2, 3, Integer.TYPE, "uid");
  public static final Property<UserOpenBoxEntity> timestamp =
      new Property<UserOpenBoxEntity>(__INSTANCE, 3, 4, Long.TYPE, "timestamp");
  public static final Property<UserOpenBoxEntity> peerId =
      new Property<UserOpenBoxEntity>(__INSTANCE, 4, 5, Integer.TYPE, "peerId");
  /**
   * messageId is declared as Long.TYPE, unlike the int peerId and status, which is why the cursor
   * passes it in a long pair.
   */
  public static final Property<UserOpenBoxEntity> messageId =
      new Property<UserOpenBoxEntity>(__INSTANCE, 5, 6, Long.TYPE, "messageId");
  public static final Property<UserOpenBoxEntity> status =
      new Property<UserOpenBoxEntity>(__INSTANCE, 6, 7, Integer.TYPE, "status");
  /**
   * The array is in ordinal order, 0 for id up to 6 for status, and the same instance is returned
   * by getAllProperties.
   */
  public static final Property<UserOpenBoxEntity>[] __ALL_PROPERTIES = new Property[]{
      id,
      unique,
      uid,
      timestamp,
      peerId,
      messageId,
      status
  };

  /**
   * This field must follow id, since the compiler rejects a forward reference to id in this
   * initializer.
   */
  public static final Property<UserOpenBoxEntity> __ID_PROPERTY = id;

  static {
    MethodTracer.methodOut(1911);
  }

  /**
   * None of these getters copies anything; each returns the static final it names.
   */
  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Class<UserOpenBoxEntity> getEntityClass() {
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
  public IdGetter<UserOpenBoxEntity> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public Property<UserOpenBoxEntity> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public Property<UserOpenBoxEntity>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public CursorFactory<UserOpenBoxEntity> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  /**
   * UserOpenBoxEntityCursor calls readId directly, while ObjectBox reaches it through getId. Both
   * methods read the key from the entity's getId, so a null entity throws a NullPointerException.
   */
  @Internal
  static final class OpenBoxIdGetter implements IdGetter<UserOpenBoxEntity> {
    @Override
    public long getId(UserOpenBoxEntity object) {
      MethodTracer.methodIn(1527);
      long id = readId(object);
      MethodTracer.methodOut(1527);
      return id;
    }

    public long readId(UserOpenBoxEntity entity) {
      MethodTracer.methodIn(1525);
      long id = entity.getId();
      MethodTracer.methodOut(1525);
      return id;
    }
  }
}
