/*
 * Describes the FamilyMemberEntity box to the ObjectBox runtime: entity name and id, one Property
 * per stored field, the id getter, and the cursor factory the store uses to build cursors per
 * transaction. All state is static and built once during class initialization, in source order.
 * The single __INSTANCE is passed into every Property, and the EntityInfo getters hand back these
 * shared objects. The property constants also serve as handles for query conditions.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTrace;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "FamilyMemberEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class FamilyMemberEntity_ implements EntityInfo<FamilyMemberEntity> {
  public static final String __DB_NAME = "FamilyMemberEntity";
  public static final int __ENTITY_ID = 16;
  public static final String __ENTITY_NAME = "FamilyMemberEntity";

  static {
    // Together with the exit call in the later static block, this brackets the whole static
    // initialization of the class, since static blocks and field initializers run top to bottom.
    MethodTrace.enter(1576);
  }

  public static final Class<FamilyMemberEntity> __ENTITY_CLASS = FamilyMemberEntity.class;
  public static final CursorFactory<FamilyMemberEntity> __CURSOR_FACTORY = new FamilyMemberEntityCursor.FamilyMemberCursorFactory();
  @Internal
  static final FamilyMemberIdGetter __ID_GETTER = new FamilyMemberIdGetter();
  /**
   * Must stay above the Property fields, which run later in source order and capture this
   * instance; moved below them, each Property would receive null.
   */
  public static final FamilyMemberEntity_ __INSTANCE = new FamilyMemberEntity_();

  /**
   * The arguments are owner, ordinal, model property id, Java type and name; the true flag and the
   * trailing name mark id as the primary key and give its column name.
   */
  public static final Property<FamilyMemberEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
  public static final Property<FamilyMemberEntity> unique = new Property<>(__INSTANCE, 1, 2, String.class, "unique");
  public static final Property<FamilyMemberEntity> fid = new Property<>(__INSTANCE, 2, 3, int.class, "fid");
  public static final Property<FamilyMemberEntity> timestamp = new Property<>(__INSTANCE, 3, 4, long.class, "timestamp");
  public static final Property<FamilyMemberEntity> uid = new Property<>(__INSTANCE, 4, 5, int.class, "uid");
  public static final Property<FamilyMemberEntity> nick = new Property<>(__INSTANCE, 5, 6, String.class, "nick");
  public static final Property<FamilyMemberEntity> gender = new Property<>(__INSTANCE, 6, 7, int.class, "gender");
  public static final Property<FamilyMemberEntity> portrait = new Property<>(__INSTANCE, 7, 8, String.class, "portrait");
  /**
   * Ordinal and model id part ways from here: dyFrameUrl sits at ordinal 8 but has id 15, and
   * birth at ordinal 10 has id 9. Code that writes values must use the id, not the position.
   */
  public static final Property<FamilyMemberEntity> dyFrameUrl = new Property<>(__INSTANCE, 8, 15, String.class, "dyFrameUrl");
  public static final Property<FamilyMemberEntity> stFrameUrl = new Property<>(__INSTANCE, 9, 16, String.class, "stFrameUrl");
  public static final Property<FamilyMemberEntity> birth = new Property<>(__INSTANCE, 10, 9, String.class, "birth");
  public static final Property<FamilyMemberEntity> authentication = new Property<>(__INSTANCE, 11, 10, int.class, "authentication");
  public static final Property<FamilyMemberEntity> contribution = new Property<>(__INSTANCE, 12, 11, int.class, "contribution");
  public static final Property<FamilyMemberEntity> isCreator = new Property<>(__INSTANCE, 13, 12, int.class, "isCreator");
  public static final Property<FamilyMemberEntity> role = new Property<>(__INSTANCE, 14, 13, int.class, "role");
  public static final Property<FamilyMemberEntity> isVip = new Property<>(__INSTANCE, 15, 14, int.class, "isVip");

  /**
   * Entries follow ordinal order, so index i holds the property whose ordinal is i.
   */
  public static final Property<FamilyMemberEntity>[] __ALL_PROPERTIES = new Property[]{
      id,
      unique,
      fid,
      timestamp,
      uid,
      nick,
      gender,
      portrait,
      dyFrameUrl,
      stFrameUrl,
      birth,
      authentication,
      contribution,
      isCreator,
      role,
      isVip
  };

  public static final Property<FamilyMemberEntity> __ID_PROPERTY = id;

  static {
    MethodTrace.exit(1576);
  }

  @Override
  public Class<FamilyMemberEntity> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getEntityName() {
    return "FamilyMemberEntity";
  }

  @Override
  public String getDbName() {
    return "FamilyMemberEntity";
  }

  @Override
  public Property<FamilyMemberEntity>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<FamilyMemberEntity> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<FamilyMemberEntity> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<FamilyMemberEntity> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public int getEntityId() {
    // Literal copy of __ENTITY_ID; keep both equal when the model changes.
    return 16;
  }

  @Internal
  static final class FamilyMemberIdGetter implements IdGetter<FamilyMemberEntity> {
    @Override
    public long getId(FamilyMemberEntity object) {
      // getId and extractId both read the entity's own id field; this outer call only adds its own
      // trace pair.
      MethodTrace.enter(1428);
      long id = extractId(object);
      MethodTrace.exit(1428);
      return id;
    }

    public long extractId(FamilyMemberEntity entity) {
      MethodTrace.enter(1427);
      long id = entity.getId();
      MethodTrace.exit(1427);
      return id;
    }
  }
}
