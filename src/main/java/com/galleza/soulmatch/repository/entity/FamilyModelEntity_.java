/*
 * Describes the FamilyModelEntity box to the ObjectBox runtime: entity id and name, one Property
 * per stored field, the id getter, the cursor factory, and a to-many relation from a family to its
 * FamilyMemberEntity members. Everything is static and built once during class initialization in
 * source order, with __INSTANCE handed to every Property and to the relation.
 * FamilyModelEntityCursor reads the property ids and the id getter from here to write records, and
 * the EntityInfo getters return the shared objects.
 */
package com.galleza.soulmatch.repository.entity;

import com.galleza.windmoon.MethodTrace;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.relation.RelationInfo;

import java.util.List;

/**
 * Properties for entity "FamilyModelEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class FamilyModelEntity_ implements EntityInfo<FamilyModelEntity> {
  public static final String __DB_NAME = "FamilyModelEntity";
  public static final int __ENTITY_ID = 13;
  public static final String __ENTITY_NAME = "FamilyModelEntity";

  static {
    // Paired with the exit call in the last static block, this brackets the class's static
    // initialization, which runs blocks and field initializers top to bottom.
    MethodTrace.enter(1650);
  }

  public static final Class<FamilyModelEntity> __ENTITY_CLASS = FamilyModelEntity.class;
  public static final CursorFactory<FamilyModelEntity> __CURSOR_FACTORY = new FamilyModelEntityCursor.FamilyModelCursorFactory();
  @Internal
  static final FamilyModelIdGetter __ID_GETTER = new FamilyModelIdGetter();
  /**
   * Has to precede the Property and RelationInfo fields, which capture it; placed after them, each
   * would receive null.
   */
  public static final FamilyModelEntity_ __INSTANCE = new FamilyModelEntity_();

  /**
   * The arguments are owner, ordinal, model property id, type and name; the extra true and name
   * mark id as the primary key column.
   */
  public static final Property<FamilyModelEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
  public static final Property<FamilyModelEntity> unique = new Property<>(__INSTANCE, 1, 2, String.class, "unique");
  /**
   * Ordinal and model id differ here: fid is at ordinal 2 with id 5, and timestamp is at ordinal 3
   * with id 4, so the cursor's slots follow the id.
   */
  public static final Property<FamilyModelEntity> fid = new Property<>(__INSTANCE, 2, 5, int.class, "fid");
  public static final Property<FamilyModelEntity> timestamp = new Property<>(__INSTANCE, 3, 4, long.class, "timestamp");
  public static final Property<FamilyModelEntity> name = new Property<>(__INSTANCE, 4, 6, String.class, "name");
  public static final Property<FamilyModelEntity> portrait = new Property<>(__INSTANCE, 5, 7, String.class, "portrait");
  public static final Property<FamilyModelEntity> description = new Property<>(__INSTANCE, 6, 8, String.class, "description");
  public static final Property<FamilyModelEntity> oUid = new Property<>(__INSTANCE, 7, 9, int.class, "oUid");
  public static final Property<FamilyModelEntity> oName = new Property<>(__INSTANCE, 8, 10, String.class, "oName");
  public static final Property<FamilyModelEntity> oGender = new Property<>(__INSTANCE, 9, 11, int.class, "oGender");
  public static final Property<FamilyModelEntity> oPortrait = new Property<>(__INSTANCE, 10, 12, String.class, "oPortrait");
  /**
   * Model ids need not be contiguous or ordered; oDyFrameUrl takes id 37 while its neighbour
   * oPortrait has 12.
   */
  public static final Property<FamilyModelEntity> oDyFrameUrl = new Property<>(__INSTANCE, 11, 37, String.class, "oDyFrameUrl");
  public static final Property<FamilyModelEntity> oStFrameUrl = new Property<>(__INSTANCE, 12, 38, String.class, "oStFrameUrl");
  public static final Property<FamilyModelEntity> oBirth = new Property<>(__INSTANCE, 13, 25, String.class, "oBirth");
  public static final Property<FamilyModelEntity> mCount = new Property<>(__INSTANCE, 14, 13, int.class, "mCount");
  public static final Property<FamilyModelEntity> vDay = new Property<>(__INSTANCE, 15, 26, int.class, "vDay");
  public static final Property<FamilyModelEntity> vWeek = new Property<>(__INSTANCE, 16, 27, int.class, "vWeek");
  public static final Property<FamilyModelEntity> vTotal = new Property<>(__INSTANCE, 17, 28, int.class, "vTotal");
  public static final Property<FamilyModelEntity> mLimit = new Property<>(__INSTANCE, 18, 19, int.class, "mLimit");
  public static final Property<FamilyModelEntity> rWeek = new Property<>(__INSTANCE, 19, 17, int.class, "rWeek");
  public static final Property<FamilyModelEntity> rTotal = new Property<>(__INSTANCE, 20, 18, int.class, "rTotal");
  public static final Property<FamilyModelEntity> flTotal = new Property<>(__INSTANCE, 21, 20, int.class, "flTotal");
  public static final Property<FamilyModelEntity> fLevel = new Property<>(__INSTANCE, 22, 21, int.class, "fLevel");
  public static final Property<FamilyModelEntity> flCurrentLevelMax = new Property<>(__INSTANCE, 23, 22, int.class, "flCurrentLevelMax");
  public static final Property<FamilyModelEntity> isMember = new Property<>(__INSTANCE, 24, 32, int.class, "isMember");
  public static final Property<FamilyModelEntity> role = new Property<>(__INSTANCE, 25, 36, int.class, "role");
  public static final Property<FamilyModelEntity> isSignIn = new Property<>(__INSTANCE, 26, 33, int.class, "isSignIn");
  public static final Property<FamilyModelEntity> status = new Property<>(__INSTANCE, 27, 34, int.class, "status");

  /**
   * Listed in ordinal order, so each property's ordinal is its index here, from id at 0 to status
   * at 27.
   */
  public static final Property<FamilyModelEntity>[] __ALL_PROPERTIES = new Property[]{
      id,
      unique,
      fid,
      timestamp,
      name,
      portrait,
      description,
      oUid,
      oName,
      oGender,
      oPortrait,
      oDyFrameUrl,
      oStFrameUrl,
      oBirth,
      mCount,
      vDay,
      vWeek,
      vTotal,
      mLimit,
      rWeek,
      rTotal,
      flTotal,
      fLevel,
      flCurrentLevelMax,
      isMember,
      role,
      isSignIn,
      status
  };

  public static final Property<FamilyModelEntity> __ID_PROPERTY = id;
  /**
   * To-many relation from this entity to FamilyMemberEntity. Reading
   * FamilyMemberEntity_.__INSTANCE here forces that class to initialize during this one's, and the
   * final argument is the relation's id in the model.
   */
  public static final RelationInfo<FamilyModelEntity, FamilyMemberEntity> members = new RelationInfo<>(__INSTANCE,
      FamilyMemberEntity_.__INSTANCE,
      new ToManyGetter() {
        @Override
        public List getToMany(Object object) {
          MethodTrace.enter(1663);
          List<FamilyMemberEntity> toMany = getToMany((FamilyModelEntity) object);
          MethodTrace.exit(1663);
          return toMany;
        }

        public List<FamilyMemberEntity> getToMany(FamilyModelEntity entity) {
          // Returns the entity's members field itself, so the runtime works on the live list
          // rather than a copy.
          return entity.members;
        }
      }, 3);

  static {
    MethodTrace.exit(1650);
  }

  @Override
  public Class<FamilyModelEntity> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getEntityName() {
    return "FamilyModelEntity";
  }

  @Override
  public String getDbName() {
    return "FamilyModelEntity";
  }

  @Override
  public Property<FamilyModelEntity>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<FamilyModelEntity> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<FamilyModelEntity> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<FamilyModelEntity> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public int getEntityId() {
    // Same value as __ENTITY_ID; both must be changed together.
    return 13;
  }

  @Internal
  static final class FamilyModelIdGetter implements IdGetter<FamilyModelEntity> {
    @Override
    public long getId(FamilyModelEntity object) {
      // extractId reads the entity's id field directly; this override only adds a trace pair
      // around it, while FamilyModelEntityCursor.readId calls extractId itself.
      MethodTrace.enter(1632);
      long id = extractId(object);
      MethodTrace.exit(1632);
      return id;
    }

    public long extractId(FamilyModelEntity entity) {
      MethodTrace.enter(1630);
      long id = entity.getId();
      MethodTrace.exit(1630);
      return id;
    }
  }
}
