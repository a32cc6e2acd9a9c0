/*
 * Builds the ObjectBox store setup for four entity types. builder() first serializes the schema
 * through getModel, then registers each entity's EntityInfo singleton. getModel records the
 * highest entity, index and relation ids, then lets one helper per entity add its properties. The
 * entity and property ids here must equal those in the matching EntityInfo classes, for example 3
 * for ConversationEntity and 14 for its lastMsgRowString.
 */
package com.cynorex.message.entity;

import com.galleza.windmoon.MethodTrace;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Entry point to ObjectBox.
 */
public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        MethodTrace.enter(59998);
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(MessageEntity_.__INSTANCE);
        builder.entity(SearchEntity_.__INSTANCE);
        builder.entity(ConversationEntity_.__INSTANCE);
        builder.entity(RelationEntity_.__INSTANCE);
        MethodTrace.exit(59998);
        return builder;
    }

    private static byte[] getModel() {
        MethodTrace.enter(59999);
        ModelBuilder modelBuilder = new ModelBuilder();
        // Each last-id call takes an id and its uid, and the ids equal the highest in use below:
        // entity 5 for RelationEntity, index 14 on lastMessageId and relation 3 for messages.
        modelBuilder.lastEntityId(5, 4394826217339786992L);
        modelBuilder.lastIndexId(14, 8016953660181494534L);
        modelBuilder.lastRelationId(3, 22156488798391941L);
        buildEntityMessageEntity(modelBuilder);
        buildEntitySearchEntity(modelBuilder);
        buildEntityConversationEntity(modelBuilder);
        buildEntityRelationEntity(modelBuilder);
        byte[] result = modelBuilder.build();
        MethodTrace.exit(59999);
        return result;
    }

    private static void buildEntityMessageEntity(ModelBuilder modelBuilder) {
        MethodTrace.enter(60000);
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MessageEntity");
        // lastPropertyId 9 matches messageSortKey, the highest property id of MessageEntity, even
        // though ids 1, 2, 5 and 6 are absent.
        entityBuilder.id(1, 6911372539647312851L).lastPropertyId(9, 8691146989073820340L);
        entityBuilder.flags(1);
        // The type argument pairs with the Java types in the EntityInfo classes: 6 for long and 9
        // for String, while ConversationEntity below also uses 5 for int.
        entityBuilder.property("id", 6).id(7, 6149672652848726517L).flags(129);
        entityBuilder.property("versionId", 6).id(3, 3383299219778671743L);
        // Properties that call indexId get an index with its own index id; in this entity that is
        // messageSortKey and messageId.
        entityBuilder.property("messageSortKey", 6).id(9, 8691146989073820340L).flags(8).indexId(10, 3920136015919721265L);
        entityBuilder.property("messageId", 6).id(8, 7357966001498073859L).flags(40).indexId(8, 6981795837785989624L);
        entityBuilder.property("rawString", 9).id(4, 4461216129628566500L);
        entityBuilder.entityDone();
        MethodTrace.exit(60000);
    }

    private static void buildEntitySearchEntity(ModelBuilder modelBuilder) {
        MethodTrace.enter(60001);
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("SearchEntity");
        entityBuilder.id(4, 6108669765766065560L).lastPropertyId(3, 8581168839662073600L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 7587470509034142998L).flags(129);
        entityBuilder.property("messageId", 6).id(2, 2838901962299775645L).flags(40).indexId(12, 4896391895606475398L);
        entityBuilder.property("content", 9).id(3, 8581168839662073600L);
        entityBuilder.entityDone();
        MethodTrace.exit(60001);
    }

    private static void buildEntityConversationEntity(ModelBuilder modelBuilder) {
        MethodTrace.enter(60002);
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ConversationEntity");
        entityBuilder.id(3, 988456537377807034L).lastPropertyId(14, 4850720084832632193L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 4755700987628117388L).flags(129);
        entityBuilder.property("versionId", 6).id(3, 9167080248762179386L);
        entityBuilder.property("conversationKey", 9).id(6, 1305369435483036243L).flags(2080).indexId(5, 3245359127596102106L);
        entityBuilder.property("conversationSortKey", 6).id(7, 3017418422899445642L).flags(8).indexId(9, 5626794959373105511L);
        entityBuilder.property("conversationType", 5).id(8, 449365562882655230L);
        entityBuilder.property("unread", 5).id(9, 3651449935148918213L);
        entityBuilder.property("rawString", 9).id(4, 6794985046084351701L);
        entityBuilder.property("lastMsgRowString", 9).id(14, 4850720084832632193L);
        entityBuilder.property("updateTime", 5).id(11, 6997402832236957954L);
        entityBuilder.property("dbUpdateTimestamp", 6).id(12, 5940643155611841192L);
        entityBuilder.property("msgFrom", 9).id(13, 2129832429025539511L);
        entityBuilder.entityDone();
        MethodTrace.exit(60002);
    }

    private static void buildEntityRelationEntity(ModelBuilder modelBuilder) {
        MethodTrace.enter(60003);
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("RelationEntity");
        entityBuilder.id(5, 4394826217339786992L).lastPropertyId(4, 171329919648513846L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 1734040886054176276L).flags(129);
        entityBuilder.property("conversationKey", 9).id(2, 3078030252052163444L).flags(2080).indexId(13, 285385044196817415L);
        entityBuilder.property("dbUpdateTimestamp", 6).id(3, 3469714981868447953L);
        // lastMessageId is a relation property to MessageEntity named lastMessage, with type code
        // 11, and its index id 14 is the one that lastIndexId records.
        entityBuilder.property("lastMessageId", "MessageEntity", "lastMessage", 11).id(4, 171329919648513846L).flags(1544).indexId(14, 8016953660181494534L);
        // Declares the messages relation with relation id 3, targeting entity id 1 with its uid,
        // the same pair that buildEntityMessageEntity sets.
        entityBuilder.relation("messages", 3, 22156488798391941L, 1, 6911372539647312851L);
        entityBuilder.entityDone();
        MethodTrace.exit(60003);
    }
}
