/*
 * Builds the ObjectBox model for the per-user store by hand and hands it to a BoxStoreBuilder.
 * builder() calls model(), which reads each listed entity's properties and its static RelationInfo
 * fields. uid() and relationUid() turn their ids into uids, and typeOf picks each property's
 * stored type.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.*
import io.objectbox.BoxStoreBuilder
import io.objectbox.EntityInfo
import io.objectbox.ModelBuilder
import io.objectbox.model.PropertyType
import io.objectbox.relation.RelationInfo

/**
 * Entry point to the per-user ObjectBox store (what ObjectBox's build plugin would generate): the
 * model is built from the entities' EntityInfo classes, with their entity, property and relation
 * ids. Uids are derived from those ids, so the same model comes out on every run.
 */
object UserObjectBox {
    /**
     * The last entity id is taken by the highest entityId, not by position in this list, so the
     * order here does not decide it.
     */
    private val entities: List<EntityInfo<*>> = listOf(
        UserOnlineEntity_.__INSTANCE, UserSocialEntity_.__INSTANCE, UserTimelineEntity_.__INSTANCE,
        UserPhotoEntity_.__INSTANCE, UserCavalierEntity_.__INSTANCE, UserRelationEntity_.__INSTANCE,
        UserFriendEntity_.__INSTANCE, UserCardEntity_.__INSTANCE, UserModelEntity_.__INSTANCE,
        AppConfigEntity_.__INSTANCE, UserLevelEntity_.__INSTANCE, UserIntimacyEntity_.__INSTANCE,
        UserImageCacheEntity_.__INSTANCE, UserListShowExtraEntity_.__INSTANCE,
        UserGuardianInviteEntity_.__INSTANCE, FriendRecommendConfigEntity_.__INSTANCE,
        UserRecEntity_.__INSTANCE, FriendIntimacyScoreItemEntity_.__INSTANCE,
        FriendRecommendItemEntity_.__INSTANCE, UserSendBoxEntity_.__INSTANCE, UserOpenBoxEntity_.__INSTANCE
    )

    /**
     * The model bytes are built first, and only then is each EntityInfo registered on that
     * builder.
     */
    fun builder(): BoxStoreBuilder = BoxStoreBuilder(model()).also { builder -> entities.forEach { builder.entity(it) } }

    /**
     * Example: entity 3 and property 5 give 3 × 1_000_003 + 5 + 1 = 3000015, and the entity's own
     * uid (id 0) gives 3000010.
     */
    private fun uid(entityId: Int, id: Int = 0) = entityId * 1_000_003L + id + 1

    private fun relationUid(id: Int) = 7_000_000_000L + id

    private fun model(): ByteArray {
        val model = ModelBuilder()
        var lastRelation = 0
        for (info in entities) {
            val entity = model.entity(info.entityName)
            // maxOf throws NoSuchElementException for an entity with no properties, so every
            // listed entity needs at least one.
            val lastProperty = info.allProperties.maxOf { it.id }
            entity.id(info.entityId, uid(info.entityId)).lastPropertyId(lastProperty, uid(info.entityId, lastProperty))
            entity.flags(1)
            for (property in info.allProperties) {
                // A property with a converter class gets its type from that fact, not from its own
                // Java class.
                entity.property(property.dbName, typeOf(property.type, property.converterClass != null))
                    .id(property.id, uid(info.entityId, property.id))
                    .flags(if (property.isId) 129 else 0)
            }
            // standalone to-many relations, as the EntityInfo class declares them
            for (field in info.javaClass.fields.filter { it.type == RelationInfo::class.java }) {
                // The field is read with a null receiver, so this works only for static fields; an
                // instance field would throw.
                val relation = field.get(null) as RelationInfo<*, *>
                // A relation id of zero or less is skipped and does not raise lastRelation.
                if (relation.relationId <= 0) continue
                entity.relation(field.name, relation.relationId, relationUid(relation.relationId),
                    relation.targetInfo.entityId, uid(relation.targetInfo.entityId))
                lastRelation = maxOf(lastRelation, relation.relationId)
            }
            entity.entityDone()
        }
        // The entity list is never empty, so the !! cannot fail.
        val last = entities.maxByOrNull { it.entityId }!!
        model.lastEntityId(last.entityId, uid(last.entityId))
        // When no relation was found, no last relation id is set on the model.
        if (lastRelation > 0) model.lastRelationId(lastRelation, relationUid(lastRelation))
        return model.build()
    }

    /** A converted property is stored as text, the form this project's converters write. */
    private fun typeOf(type: Class<*>, converted: Boolean): Int = when {
        // This check comes first, so a converted Int property, for example, is stored as String.
        converted || type == String::class.java -> PropertyType.String
        // The primitive and the boxed class both match, so nullable properties get the same type.
        type == Int::class.javaPrimitiveType || type == Int::class.javaObjectType -> PropertyType.Int
        type == Long::class.javaPrimitiveType || type == Long::class.javaObjectType -> PropertyType.Long
        type == Boolean::class.javaPrimitiveType || type == Boolean::class.javaObjectType -> PropertyType.Bool
        type == Float::class.javaPrimitiveType || type == Float::class.javaObjectType -> PropertyType.Float
        type == Double::class.javaPrimitiveType || type == Double::class.javaObjectType -> PropertyType.Double
        else -> throw IllegalArgumentException("no ObjectBox type for $type")
    }.toInt()
}
