/*
 * Describes the stored UserModelEntity type to ObjectBox: its database and entity names, its
 * numeric entity id, thirty Property descriptors, the id property, a cursor factory and an id
 * getter. Every value is a static final built once, in declaration order, during class
 * initialization. The EntityInfo getters hand back those shared objects unchanged, and
 * ModelIdGetter reads the key straight from the entity's getId accessor.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTracer;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class UserModelEntity_ implements EntityInfo<UserModelEntity> {
  static {
    // This block and the one after __ID_PROPERTY run first and last in class initialization, so
    // their matching MethodTracer methodIn and methodOut calls enclose the building of every
    // static field between them.
    MethodTracer.methodIn(1602);
  }

  public static final String __DB_NAME = "UserModelEntity";

  public static final String __ENTITY_NAME = "UserModelEntity";

  public static final int __ENTITY_ID = 9;

  public static final Class<UserModelEntity> __ENTITY_CLASS = UserModelEntity.class;

  public static final CursorFactory<UserModelEntity> __CURSOR_FACTORY = new UserModelEntityCursor.Factory();

  @Internal
  static final ModelIdGetter __ID_GETTER = new ModelIdGetter();

  /**
   * __INSTANCE must stay above the Property fields. Static fields initialize in textual order, so
   * moving it lower would pass null as the owning entity to every Property constructor below.
   */
  public static final UserModelEntity_ __INSTANCE = new UserModelEntity_();

  /**
   * The Property arguments are the owning entity info, the ordinal, the model property id, the
   * Java type and the name. The id property also passes true to mark it as the key, followed by
   * its database name.
   */
  public static final Property<UserModelEntity> id =
      new Property<UserModelEntity>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
  public static final Property<UserModelEntity> unique =
      new Property<UserModelEntity>(__INSTANCE, 1, 2, String.class, "unique");
  public static final Property<UserModelEntity> uid =
      new Property<UserModelEntity>(__INSTANCE, 2, 3, Integer.TYPE, "uid");
  public static final Property<UserModelEntity> timestamp =
      new Property<UserModelEntity>(__INSTANCE, 3, 4, Long.TYPE, "timestamp");
  public static final Property<UserModelEntity> nick =
      new Property<UserModelEntity>(__INSTANCE, 4, 5, String.class, "nick");
  public static final Property<UserModelEntity> portrait =
      new Property<UserModelEntity>(__INSTANCE, 5, 6, String.class, "portrait");
  /**
   * From here the ordinal and the model id part ways: dyFrameUrl is ordinal 6 but id 25, and
   * stFrameUrl is ordinal 7 but id 26. Ordinals run 0 to 29 in order, while ids do not follow
   * them, so code needing a property's stored id must read its id field rather than count
   * positions.
   */
  public static final Property<UserModelEntity> dyFrameUrl =
      new Property<UserModelEntity>(__INSTANCE, 6, 25, String.class, "dyFrameUrl");
  public static final Property<UserModelEntity> stFrameUrl =
      new Property<UserModelEntity>(__INSTANCE, 7, 26, String.class, "stFrameUrl");
  public static final Property<UserModelEntity> gender =
      new Property<UserModelEntity>(__INSTANCE, 8, 7, Integer.TYPE, "gender");
  public static final Property<UserModelEntity> hometown =
      new Property<UserModelEntity>(__INSTANCE, 9, 8, String.class, "hometown");
  public static final Property<UserModelEntity> birth =
      new Property<UserModelEntity>(__INSTANCE, 10, 9, String.class, "birth");
  public static final Property<UserModelEntity> description =
      new Property<UserModelEntity>(__INSTANCE, 11, 10, String.class, "description");
  public static final Property<UserModelEntity> timbre =
      new Property<UserModelEntity>(__INSTANCE, 12, 11, Integer.TYPE, "timbre");
  public static final Property<UserModelEntity> location =
      new Property<UserModelEntity>(__INSTANCE, 13, 12, String.class, "location");
  public static final Property<UserModelEntity> official =
      new Property<UserModelEntity>(__INSTANCE, 14, 13, Integer.TYPE, "official");
  /**
   * Another case of the gap: isVip sits at ordinal 15 but carries id 23, while authentication, one
   * position later, carries id 14.
   */
  public static final Property<UserModelEntity> isVip =
      new Property<UserModelEntity>(__INSTANCE, 15, 23, Boolean.TYPE, "isVip");
  public static final Property<UserModelEntity> authentication =
      new Property<UserModelEntity>(__INSTANCE, 16, 14, Boolean.TYPE, "authentication");
  public static final Property<UserModelEntity> authenticationPhoto =
      new Property<UserModelEntity>(__INSTANCE, 17, 15, String.class, "authenticationPhoto");
  public static final Property<UserModelEntity> rawString =
      new Property<UserModelEntity>(__INSTANCE, 18, 16, String.class, "rawString");
  public static final Property<UserModelEntity> age =
      new Property<UserModelEntity>(__INSTANCE, 19, 17, Integer.TYPE, "age");
  public static final Property<UserModelEntity> constellation =
      new Property<UserModelEntity>(__INSTANCE, 20, 18, String.class, "constellation");
  public static final Property<UserModelEntity> job =
      new Property<UserModelEntity>(__INSTANCE, 21, 19, String.class, "job");
  public static final Property<UserModelEntity> incoming =
      new Property<UserModelEntity>(__INSTANCE, 22, 20, String.class, "incoming");
  public static final Property<UserModelEntity> height =
      new Property<UserModelEntity>(__INSTANCE, 23, 21, String.class, "height");
  public static final Property<UserModelEntity> myFamilyId =
      new Property<UserModelEntity>(__INSTANCE, 24, 22, Integer.TYPE, "myFamilyId");
  public static final Property<UserModelEntity> medalUrl =
      new Property<UserModelEntity>(__INSTANCE, 25, 27, String.class, "medalUrl");
  public static final Property<UserModelEntity> headFrameLevel =
      new Property<UserModelEntity>(__INSTANCE, 26, 28, Integer.TYPE, "headFrameLevel");
  public static final Property<UserModelEntity> medalLevel =
      new Property<UserModelEntity>(__INSTANCE, 27, 29, Integer.TYPE, "medalLevel");
  public static final Property<UserModelEntity> status =
      new Property<UserModelEntity>(__INSTANCE, 28, 30, Integer.TYPE, "status");
  public static final Property<UserModelEntity> statusDes =
      new Property<UserModelEntity>(__INSTANCE, 29, 31, String.class, "statusDes");
  /**
   * The entries are listed in ordinal order, from id at 0 to statusDes at 29. getAllProperties
   * returns this same array instance, so every caller shares it.
   */
  public static final Property<UserModelEntity>[] __ALL_PROPERTIES = new Property[]{
          id,
          unique,
          uid,
          timestamp,
          nick,
          portrait,
          dyFrameUrl,
          stFrameUrl,
          gender,
          hometown,
          birth,
          description,
          timbre,
          location,
          official,
          isVip,
          authentication,
          authenticationPhoto,
          rawString,
          age,
          constellation,
          job,
          incoming,
          height,
          myFamilyId,
          medalUrl,
          headFrameLevel,
          medalLevel,
          status,
          statusDes
  };

  /**
   * This field must follow the declaration of id, because a forward reference to id in this
   * initializer would be rejected by the compiler.
   */
  public static final Property<UserModelEntity> __ID_PROPERTY = id;

  static {
    MethodTracer.methodOut(1602);
  }

  /**
   * Each EntityInfo getter returns one of the static finals above without building anything, so
   * repeated calls yield the same objects.
   */
  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Class<UserModelEntity> getEntityClass() {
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
  public IdGetter<UserModelEntity> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public Property<UserModelEntity> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public Property<UserModelEntity>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public CursorFactory<UserModelEntity> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  /**
   * getId delegates to readId, and each method wraps the work in its own MethodTracer pair. A null
   * entity makes readId throw a NullPointerException.
   */
  @Internal
  static final class ModelIdGetter implements IdGetter<UserModelEntity> {
    @Override
    public long getId(UserModelEntity object) {
      MethodTracer.methodIn(1470);
      long id = readId(object);
      MethodTracer.methodOut(1470);
      return id;
    }

    public long readId(UserModelEntity entity) {
      MethodTracer.methodIn(1469);
      long id = entity.getId();
      MethodTracer.methodOut(1469);
      return id;
    }
  }
}
