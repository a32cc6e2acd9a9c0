/*
 * Assembles the ObjectBox schema for twenty-four repository entities and hands it to a store
 * builder. createBoxStoreBuilder asks buildModelBytes for the serialized model. buildModelBytes
 * first records the highest entity, index and relation ids, then calls one define method per
 * entity to add its properties, flags, unique index and any to-many relations, and serializes the
 * result. The same builder is then given each entity's generated info singleton, so the store can
 * map the Java classes onto that model. The numeric ids and long uids are the identity the store
 * matches against data already on disk, so existing pairs must be kept as they are when the schema
 * changes.
 */
package com.galleza.windmoon;

import com.galleza.soulmatch.repository.entity.AppConfigEntity_;
import com.galleza.soulmatch.repository.entity.FamilyMemberEntity_;
import com.galleza.soulmatch.repository.entity.FamilyModelEntity_;
import com.galleza.soulmatch.repository.entity.FamilyRelationEntity_;
import com.galleza.soulmatch.repository.entity.FriendIntimacyScoreItemEntity_;
import com.galleza.soulmatch.repository.entity.FriendRecommendConfigEntity_;
import com.galleza.soulmatch.repository.entity.FriendRecommendItemEntity_;
import com.galleza.soulmatch.repository.entity.UserCardEntity_;
import com.galleza.soulmatch.repository.entity.UserCavalierEntity_;
import com.galleza.soulmatch.repository.entity.UserFriendEntity_;
import com.galleza.soulmatch.repository.entity.UserGuardianInviteEntity_;
import com.galleza.soulmatch.repository.entity.UserImageCacheEntity_;
import com.galleza.soulmatch.repository.entity.UserIntimacyEntity_;
import com.galleza.soulmatch.repository.entity.UserLevelEntity_;
import com.galleza.soulmatch.repository.entity.UserListShowExtraEntity_;
import com.galleza.soulmatch.repository.entity.UserModelEntity_;
import com.galleza.soulmatch.repository.entity.UserOnlineEntity_;
import com.galleza.soulmatch.repository.entity.UserOpenBoxEntity_;
import com.galleza.soulmatch.repository.entity.UserPhotoEntity_;
import com.galleza.soulmatch.repository.entity.UserRecEntity_;
import com.galleza.soulmatch.repository.entity.UserRelationEntity_;
import com.galleza.soulmatch.repository.entity.UserSendBoxEntity_;
import com.galleza.soulmatch.repository.entity.UserSocialEntity_;
import com.galleza.soulmatch.repository.entity.UserTimelineEntity_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Builds the ObjectBox model and store builder for the repository entities.
 */
public class EntityModelFactory {
    /**
     * Returns a store builder that is configured but not yet built. The serialized model is passed
     * to the constructor, and then each entity's info singleton is registered, in the same order
     * the define methods run. Adding or removing an entity means changing this list, the matching
     * define call in buildModelBytes and the last-id values there together.
     */
    public static BoxStoreBuilder createBoxStoreBuilder() {
        MethodTracer.enter(1678);
        // buildModelBytes runs to completion here, so every entity definition is finished and
        // serialized before any entity info is registered on the builder.
        BoxStoreBuilder builder = new BoxStoreBuilder(buildModelBytes());
        // Each __INSTANCE is the generated info object for one entity class; its entity name has
        // to match a name passed to modelBuilder.entity in the define methods.
        builder.entity(UserModelEntity_.__INSTANCE);
        builder.entity(UserPhotoEntity_.__INSTANCE);
        builder.entity(UserCavalierEntity_.__INSTANCE);
        builder.entity(UserImageCacheEntity_.__INSTANCE);
        builder.entity(FriendIntimacyScoreItemEntity_.__INSTANCE);
        builder.entity(UserOpenBoxEntity_.__INSTANCE);
        builder.entity(UserLevelEntity_.__INSTANCE);
        builder.entity(UserGuardianInviteEntity_.__INSTANCE);
        builder.entity(FamilyRelationEntity_.__INSTANCE);
        builder.entity(FamilyModelEntity_.__INSTANCE);
        builder.entity(UserIntimacyEntity_.__INSTANCE);
        builder.entity(AppConfigEntity_.__INSTANCE);
        builder.entity(UserOnlineEntity_.__INSTANCE);
        builder.entity(UserSocialEntity_.__INSTANCE);
        builder.entity(FriendRecommendItemEntity_.__INSTANCE);
        builder.entity(FamilyMemberEntity_.__INSTANCE);
        builder.entity(UserFriendEntity_.__INSTANCE);
        builder.entity(FriendRecommendConfigEntity_.__INSTANCE);
        builder.entity(UserSendBoxEntity_.__INSTANCE);
        builder.entity(UserRelationEntity_.__INSTANCE);
        builder.entity(UserTimelineEntity_.__INSTANCE);
        builder.entity(UserRecEntity_.__INSTANCE);
        builder.entity(UserCardEntity_.__INSTANCE);
        builder.entity(UserListShowExtraEntity_.__INSTANCE);
        // The tracer exit uses the same number as the enter call above, so the pair brackets the
        // whole method.
        MethodTracer.exit(1678);
        return builder;
    }

    /**
     * Produces the serialized model from one ModelBuilder that is shared by all the define
     * methods. Each define method opens an entity on that builder and closes it with entityDone
     * before the next one starts, so the calls run strictly one after another. The three last-id
     * calls record the highest ids handed out so far, which are the ids that any new entity, index
     * or relation must go above.
     */
    private static byte[] buildModelBytes() {
        MethodTracer.enter(1684);
        ModelBuilder modelBuilder = new ModelBuilder();
        // Entity id 25 with this uid is UserOpenBoxEntity, the highest entity id in use. Ids 1 to
        // 25 are taken except 14, so a new entity would take 26, not 14.
        modelBuilder.lastEntityId(25, 781192991454247059L);
        // Index id 25 with this uid is the index on UserOpenBoxEntity's unique property. Index ids
        // in use run to 25 with 13 unassigned, so a new index starts at 26.
        modelBuilder.lastIndexId(25, 7717619060311378197L);
        // Relation id 4 is intimacyScoreList on FriendRecommendConfigEntity. The other relations
        // are 1 (friends) and 3 (members); id 2 is unassigned, so a new relation starts at 5.
        modelBuilder.lastRelationId(4, 9114560532132111008L);
        // The define calls follow the same order as the entity registrations in
        // createBoxStoreBuilder. Each call adds one complete entity to the shared builder.
        defineUserModelEntity(modelBuilder);
        defineUserPhotoEntity(modelBuilder);
        defineUserCavalierEntity(modelBuilder);
        defineUserImageCacheEntity(modelBuilder);
        defineFriendIntimacyScoreItemEntity(modelBuilder);
        defineUserOpenBoxEntity(modelBuilder);
        defineUserLevelEntity(modelBuilder);
        defineUserGuardianInviteEntity(modelBuilder);
        defineFamilyRelationEntity(modelBuilder);
        defineFamilyModelEntity(modelBuilder);
        defineUserIntimacyEntity(modelBuilder);
        defineAppConfigEntity(modelBuilder);
        defineUserOnlineEntity(modelBuilder);
        defineUserSocialEntity(modelBuilder);
        defineFriendRecommendItemEntity(modelBuilder);
        defineFamilyMemberEntity(modelBuilder);
        defineUserFriendEntity(modelBuilder);
        defineFriendRecommendConfigEntity(modelBuilder);
        defineUserSendBoxEntity(modelBuilder);
        defineUserRelationEntity(modelBuilder);
        defineUserTimelineEntity(modelBuilder);
        defineUserRecEntity(modelBuilder);
        defineUserCardEntity(modelBuilder);
        defineUserListShowExtraEntity(modelBuilder);
        // Serialization happens only after the last entityDone, so the bytes cover all twenty-four
        // entities together with the last-id values set above.
        byte[] buildBytes = modelBuilder.build();
        MethodTracer.exit(1684);
        return buildBytes;
    }

    /**
     * Defines UserModelEntity as entity 9 with thirty properties. Property ids are assigned from 1
     * to 31, but id 24 does not appear.
     */
    private static void defineUserModelEntity(ModelBuilder modelBuilder) {
        MethodTracer.enter(1690);
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("UserModelEntity");
        // The last property id, 31 with this uid, is statusDes, the highest property id. A new
        // property takes 32, even though 24 is free.
        entity.id(9, 713755923724512132L).lastPropertyId(31, 4804769265392085845L);
        // Entity flag 1 is set on every entity in this file.
        entity.flags(1);
        // Every entity has this same pattern: property "id" has id 1, type code 6 and flags 129,
        // which marks it as the store's id property.
        entity.property("id", 6).id(1, 8756223627353942811L).flags(129);
        // Every entity has this same pattern for "unique": type code 9, flags 2080 and an index.
        // Here the index id 9 matches the entity id 9, as in all entities except
        // FamilyModelEntity.
        entity.property("unique", 9).id(2, 254673477807768047L).flags(2080).indexId(9, 2936765887709948721L);
        entity.property("uid", 5).id(3, 4276413380011600255L);
        entity.property("timestamp", 6).id(4, 7806999447262453428L);
        entity.property("nick", 9).id(5, 6864103114257090768L);
        entity.property("portrait", 9).id(6, 2385648318861306184L);
        // Properties are listed out of id order. dyFrameUrl and stFrameUrl (25, 26) sit between 6
        // and 7, because the store matches properties by id and uid, not by position.
        entity.property("dyFrameUrl", 9).id(25, 3608097822440021673L);
        entity.property("stFrameUrl", 9).id(26, 4089399481597165274L);
        entity.property("gender", 5).id(7, 31194743697539820L);
        entity.property("hometown", 9).id(8, 630124483248819635L);
        entity.property("birth", 9).id(9, 6687601298616810362L);
        entity.property("description", 9).id(10, 5762402703254731070L);
        entity.property("timbre", 5).id(11, 7543263468330381867L);
        entity.property("location", 9).id(12, 3869899193707989670L);
        entity.property("official", 5).id(13, 1720172761635292650L);
        // isVip and authentication use type code 1 here, while FamilyMemberEntity declares both
        // with type 5. Each entity's property types are independent of the others.
        entity.property("isVip", 1).id(23, 8084470981251162929L);
        entity.property("authentication", 1).id(14, 6846744147575753666L);
        entity.property("authenticationPhoto", 9).id(15, 3874496568961045157L);
        entity.property("rawString", 9).id(16, 584088132586408167L);
        entity.property("age", 5).id(17, 2322142010442547335L);
        entity.property("constellation", 9).id(18, 977325239081709321L);
        entity.property("job", 9).id(19, 2439658048774685001L);
        entity.property("incoming", 9).id(20, 4666241434056115800L);
        entity.property("height", 9).id(21, 7019817996634358082L);
        entity.property("myFamilyId", 5).id(22, 2608356161478700293L);
        entity.property("medalUrl", 9).id(27, 2616131199102658197L);
        entity.property("headFrameLevel", 5).id(28, 3564033001665160832L);
        entity.property("medalLevel", 5).id(29, 8933805208558980689L);
        entity.property("status", 5).id(30, 4120925952858524027L);
        entity.property("statusDes", 9).id(31, 4804769265392085845L);
        // entityDone closes this entity. It has to run before the next define method calls
        // modelBuilder.entity.
        entity.entityDone();
        MethodTracer.exit(1690);
    }

    /**
     * Defines UserPhotoEntity as entity 4 with properties 1 to 8 in order. The last property id is
     * key (8).
     */
    private static void defineUserPhotoEntity(ModelBuilder modelBuilder) {
        MethodTracer.enter(1695);
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("UserPhotoEntity");
        entity.id(4, 692847528843308981L).lastPropertyId(8, 363798044183572123L);
        entity.flags(1);
        entity.property("id", 6).id(1, 966011526699581211L).flags(129);
        // The unique index id 4 matches the entity id 4.
        entity.property("unique", 9).id(2, 5950681815045696604L).flags(2080).indexId(4, 710621075296103564L);
        entity.property("uid", 5).id(3, 5922231192454679561L);
        entity.property("timestamp", 6).id(4, 8057675117679983425L);
        entity.property("url", 9).id(5, 5038795003677433675L);
        entity.property("status", 5).id(6, 8475163494367324861L);
        entity.property("pos", 5).id(7, 8623755410144045572L);
        entity.property("key", 9).id(8, 363798044183572123L);
        entity.entityDone();
        MethodTracer.exit(1695);
    }

    /**
     * Defines UserCavalierEntity as entity 5 with properties 1 to 13 in order. The last property
     * id is total (13).
     */
    private static void defineUserCavalierEntity(ModelBuilder modelBuilder) {
        MethodTracer.enter(1699);
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("UserCavalierEntity");
        entity.id(5, 7035929169244278144L).lastPropertyId(13, 8567333796828289871L);
        entity.flags(1);
        entity.property("id", 6).id(1, 3240416620581451100L).flags(129);
        // Index id 5 pairs with entity id 5.
        entity.property("unique", 9).id(2, 4239384527708272793L).flags(2080).indexId(5, 2845123273206125387L);
        entity.property("uid", 5).id(3, 5688208587270335508L);
        entity.property("timestamp", 6).id(4, 147206620991206675L);
        entity.property("targetId", 5).id(5, 5742686886084771055L);
        entity.property("nick", 9).id(6, 2109870736233937988L);
        entity.property("portrait", 9).id(7, 986239145579758383L);
        entity.property("gender", 5).id(8, 3871518111657246020L);
        entity.property("birth", 9).id(9, 1233704845655243492L);
        entity.property("description", 9).id(10, 2766984372193960318L);
        entity.property("value", 9).id(11, 1194021948825969486L);
        entity.property("point", 5).id(12, 7006826143965469370L);
        entity.property("total", 5).id(13, 8567333796828289871L);
        entity.entityDone();
        MethodTracer.exit(1699);
    }

    /**
     * Defines UserImageCacheEntity as entity 17 with properties 1 to 8 in order. The last property
     * id is url (8), listed after width and height.
     */
    private static void defineUserImageCacheEntity(ModelBuilder modelBuilder) {
        MethodTracer.enter(1701);
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("UserImageCacheEntity");
        entity.id(17, 8428186488839519627L).lastPropertyId(8, 6291020976651413234L);
        entity.flags(1);
        entity.property("id", 6).id(1, 8775336227395578517L).flags(129);
        // Index id 17 matches entity id 17.
        entity.property("unique", 9).id(2, 4086312061899201378L).flags(2080).indexId(17, 727669869901022130L);
        entity.property("uid", 5).id(3, 4709517103830213448L);
        entity.property("timestamp", 6).id(4, 445214192387277824L);
        entity.property("path", 9).id(5, 7715942795071606581L);
        entity.property("width", 5).id(6, 4199044535267544165L);
        entity.property("height", 5).id(7, 1127353221771833933L);
        entity.property("url", 9).id(8, 6291020976651413234L);
        entity.entityDone();
        MethodTracer.exit(1701);
    }

    /**
     * Defines FriendIntimacyScoreItemEntity as entity 22. Its id 22 and uid are the target that
     * FriendRecommendConfigEntity's intimacyScoreList relation points at, so they must stay fixed
     * for that relation to resolve.
     */
    private static void defineFriendIntimacyScoreItemEntity(ModelBuilder modelBuilder) {
        MethodTracer.enter(1705);
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("FriendIntimacyScoreItemEntity");
        entity.id(22, 6062870756652642994L).lastPropertyId(6, 3031660024830005874L);
        entity.flags(1);
        entity.property("id", 6).id(1, 8482880557298493294L).flags(129);
        entity.property("unique", 9).id(2, 5423886904668379237L).flags(2080).indexId(22, 2272436009876881759L);
        entity.property("uid", 5).id(3, 550414350287829139L);
        entity.property("timestamp", 6).id(4, 3683647333529854969L);
        // intimacyCut and score use type code 7. This code is also used by UserIntimacyEntity's
        // value and lastShowValue, UserRecEntity's score and UserCardEntity's duration.
        entity.property("intimacyCut", 7).id(5, 5637155237976080373L);
        entity.property("score", 7).id(6, 3031660024830005874L);
        entity.entityDone();
        MethodTracer.exit(1705);
    }

    /**
     * Defines UserOpenBoxEntity as entity 25, the highest entity id. Its entity id and uid, and
     * its index id and uid, are exactly the pairs passed to lastEntityId and lastIndexId in
     * buildModelBytes.
     */
    private static void defineUserOpenBoxEntity(ModelBuilder modelBuilder) {
        MethodTracer.enter(1708);
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("UserOpenBoxEntity");
        entity.id(25, 781192991454247059L).lastPropertyId(7, 7606400890105131706L);
        entity.flags(1);
        entity.property("id", 6).id(1, 5042122658958517669L).flags(129);
        // Index 25 with this uid must equal the lastIndexId pair. Changing one without the other
        // leaves the recorded last index out of step.
        entity.property("unique", 9).id(2, 99304163822160404L).flags(2080).indexId(25, 7717619060311378197L);
        entity.property("uid", 5).id(3, 9176674127039885864L);
        entity.property("timestamp", 6).id(4, 3027951394237479067L);
        entity.property("peerId", 5).id(5, 2595970309735584974L);
        // messageId uses type code 6, the same as id and timestamp. This is also true in
        // UserGuardianInviteEntity and UserSendBoxEntity.
        entity.property("messageId", 6).id(6, 6172897451917390051L);
        entity.property("status", 5).id(7, 7606400890105131706L);
        entity.entityDone();
        MethodTracer.exit(1708);
    }

    /**
     * Defines UserLevelEntity as entity 11. It has eighteen properties with every id from 1 to 18
     * used, in two parallel groups of rich and charm fields.
     */
    private static void defineUserLevelEntity(ModelBuilder modelBuilder) {
        MethodTracer.enter(1712);
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("UserLevelEntity");
        entity.id(11, 2747232377039488185L).lastPropertyId(18, 6247041296646004249L);
        entity.flags(1);
        entity.property("id", 6).id(1, 5940878719020943846L).flags(129);
        entity.property("unique", 9).id(2, 8876177558114646920L).flags(2080).indexId(11, 4060320619018611188L);
        entity.property("uid", 5).id(3, 620871187084954813L);
        entity.property("timestamp", 6).id(4, 4309282920735358498L);
        entity.property("richCurrentValue", 5).id(5, 701786755062319690L);
        entity.property("richLevel", 5).id(6, 4846254684437964961L);
        entity.property("richNextDiff", 5).id(7, 3522805951907754658L);
        // richCurrentLevelMax is id 17 and charmCurrentLevelMax is id 18. Each is placed inside
        // its own group, so the last property id 18 points at charmCurrentLevelMax, not at
        // charmImage.
        entity.property("richCurrentLevelMax", 5).id(17, 6809636929977458349L);
        entity.property("richTotal", 5).id(8, 8595904062847824901L);
        entity.property("richLevelTitle", 9).id(9, 340399296787306337L);
        entity.property("richImage", 9).id(10, 8785041084932630652L);
        entity.property("charmCurrentValue", 5).id(11, 2830928800918370859L);
        entity.property("charmLevel", 5).id(12, 9185709420456633984L);
        entity.property("charmNextDiff", 5).id(13, 4117921640811882619L);
        entity.property("charmCurrentLevelMax", 5).id(18, 6247041296646004249L);
        entity.property("charmTotal", 5).id(14, 2870908955898263821L);
        entity.property("charmLevelTitle", 9).id(15, 4737903043905937051L);
        entity.property("charmImage", 9).id(16, 1928504844296259972L);
        entity.entityDone();
        MethodTracer.exit(1712);
    }

    /**
     * Defines UserGuardianInviteEntity as entity 19. Its seven properties have the same names,
     * types and ids as UserOpenBoxEntity and UserSendBoxEntity, but every uid differs, so each is
     * a separate entity to the store.
     */
    private static void defineUserGuardianInviteEntity(ModelBuilder modelBuilder) {
        MethodTracer.enter(1716);
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("UserGuardianInviteEntity");
        entity.id(19, 4791313802758869444L).lastPropertyId(7, 1445619306187576904L);
        entity.flags(1);
        entity.property("id", 6).id(1, 451368526608829382L).flags(129);
        // Index id 19 matches entity id 19.
        entity.property("unique", 9).id(2, 9055163789932908052L).flags(2080).indexId(19, 3667076760254621949L);
        entity.property("uid", 5).id(3, 5643322940593105127L);
        entity.property("timestamp", 6).id(4, 7177165569178714046L);
        entity.property("peerId", 5).id(5, 6701922871823270708L);
        entity.property("messageId", 6).id(6, 6634515058879979050L);
        entity.property("status", 5).id(7, 1445619306187576904L);
        entity.entityDone();
        MethodTracer.exit(1716);
    }

    /**
     * Defines FamilyRelationEntity as entity 15. Unlike most entities, slot 3 holds fid and uid
     * moves to id 5. The last property id is signin (7).
     */
    private static void defineFamilyRelationEntity(ModelBuilder modelBuilder) {
        MethodTracer.enter(1720);
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("FamilyRelationEntity");
        entity.id(15, 7782411484197505183L).lastPropertyId(7, 2129764898997348932L);
        entity.flags(1);
        entity.property("id", 6).id(1, 6777625491670571555L).flags(129);
        entity.property("unique", 9).id(2, 7617000434901225603L).flags(2080).indexId(15, 9146230903863533755L);
        // fid takes property id 3. Code that assumes uid is always property 3 does not hold for
        // this entity.
        entity.property("fid", 5).id(3, 5873682345531614196L);
        entity.property("timestamp", 6).id(4, 4929412219827670015L);
        entity.property("uid", 5).id(5, 6696341928813946379L);
        entity.property("status", 5).id(6, 8723133940832800070L);
        entity.property("signin", 5).id(7, 2129764898997348932L);
        entity.entityDone();
        MethodTracer.exit(1720);
    }

    /**
     * Defines FamilyModelEntity as entity 13 with twenty-nine properties and one to-many relation.
     * Property ids run up to 38, with 3, 14–16, 23, 24, 29–31 and 35 unassigned.
     */
    private static void defineFamilyModelEntity(ModelBuilder modelBuilder) {
        MethodTracer.enter(1726);
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("FamilyModelEntity");
        // The last property id is oStFrameUrl (38), so a new property takes 39 regardless of the
        // gaps.
        entity.id(13, 7486607861751677642L).lastPropertyId(38, 57497084397767210L);
        entity.flags(1);
        entity.property("id", 6).id(1, 5639228718571902071L).flags(129);
        // The unique index here is id 14, not the entity id 13, and index id 13 is used nowhere.
        // This is the one entity where the two numbers differ.
        entity.property("unique", 9).id(2, 3208383595351342631L).flags(2080).indexId(14, 222046828843118404L);
        // fid is property id 5, listed before timestamp (4). Property id 3 is not used in this
        // entity.
        entity.property("fid", 5).id(5, 6355392499766557142L);
        entity.property("timestamp", 6).id(4, 7839092636522401688L);
        entity.property("name", 9).id(6, 1012784549794930679L);
        entity.property("portrait", 9).id(7, 2552252188901111299L);
        entity.property("description", 9).id(8, 2130682266020795490L);
        entity.property("oUid", 5).id(9, 2285069781762148831L);
        entity.property("oName", 9).id(10, 2454881913348342192L);
        entity.property("oGender", 5).id(11, 4819632526427911231L);
        entity.property("oPortrait", 9).id(12, 7465728022002796275L);
        entity.property("oDyFrameUrl", 9).id(37, 7573841999080638603L);
        entity.property("oStFrameUrl", 9).id(38, 57497084397767210L);
        entity.property("oBirth", 9).id(25, 4544905121000690019L);
        entity.property("mCount", 5).id(13, 8610733318757328502L);
        entity.property("vDay", 5).id(26, 4430327755764329142L);
        entity.property("vWeek", 5).id(27, 2902786634417754521L);
        entity.property("vTotal", 5).id(28, 8013569715399677442L);
        entity.property("mLimit", 5).id(19, 8011418531993992457L);
        entity.property("rWeek", 5).id(17, 9077788135374654695L);
        entity.property("rTotal", 5).id(18, 6509144191927502003L);
        entity.property("flTotal", 5).id(20, 2845282111537569298L);
        entity.property("fLevel", 5).id(21, 4363208532291815022L);
        entity.property("flCurrentLevelMax", 5).id(22, 5244122704222509930L);
        entity.property("isMember", 5).id(32, 7226557009388606969L);
        entity.property("role", 5).id(36, 6031089368608828990L);
        entity.property("isSignIn", 5).id(33, 2097269188329177898L);
        entity.property("status", 5).id(34, 6427167332438100908L);
        // Relation "members" has id 3 with this uid and targets entity 16 with uid
        // 8039732598894488163, which is exactly FamilyMemberEntity's id pair. Both target values
        // must track that entity's definition.
        entity.relation("members", 3, 1639181520088569783L, 16, 8039732598894488163L);
        entity.entityDone();
        MethodTracer.exit(1726);
    }

    /**
     * Defines UserIntimacyEntity as entity 12. Its property ids are 1–6, 8 and 15–17, and the last
     * property id is lastShowValue (17).
     */
    private static void defineUserIntimacyEntity(ModelBuilder modelBuilder) {
        MethodTracer.enter(1729);
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("UserIntimacyEntity");
        entity.id(12, 6798660271327042627L).lastPropertyId(17, 8327409898095378674L);
        entity.flags(1);
        entity.property("id", 6).id(1, 4574504350116890877L).flags(129);
        entity.property("unique", 9).id(2, 6343715951557106923L).flags(2080).indexId(12, 633394898276875739L);
        entity.property("uid", 5).id(3, 6761378895582912575L);
        entity.property("timestamp", 6).id(4, 4030398946834920592L);
        entity.property("targetId", 5).id(5, 142931250391708511L);
        // intimacy and intimacyIncrease use type code 9, while value and lastShowValue use type
        // code 7. Each field keeps its own property id and uid.
        entity.property("intimacy", 9).id(6, 999628985403878148L);
        // value is id 16 and sits between ids 6 and 8. Ids 7 and 9 to 14 are not assigned to any
        // property.
        entity.property("value", 7).id(16, 999703779652162169L);
        entity.property("intimacyIncrease", 9).id(8, 3327170813896310891L);
        entity.property("lastShowValue", 7).id(17, 8327409898095378674L);
        entity.property("showGuardianButton", 5).id(15, 400941926399130513L);
        entity.entityDone();
        MethodTracer.exit(1729);
    }

    /**
     * Defines AppConfigEntity as entity 10 with properties 1 to 6 in order. beauty and gift both
     * use type code 9, and the last property id is gift (6).
     */
    private static void defineAppConfigEntity(ModelBuilder modelBuilder) {
        MethodTracer.enter(1930);
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("AppConfigEntity");
        entity.id(10, 2420625354291626439L).lastPropertyId(6, 7239851095685640984L);
        entity.flags(1);
        entity.property("id", 6).id(1, 2004644872869700234L).flags(129);
        // Index id 10 matches entity id 10.
        entity.property("unique", 9).id(2, 3455118723278596470L).flags(2080).indexId(10, 6958235972091539855L);
        entity.property("uid", 5).id(3, 4429048076820439245L);
        entity.property("timestamp", 6).id(4, 4976612696100391656L);
        entity.property("beauty", 9).id(5, 1724917162372424580L);
        entity.property("gift", 9).id(6, 7239851095685640984L);
        entity.entityDone();
        MethodTracer.exit(1930);
    }

    /**
     * Defines UserOnlineEntity as entity 1, the lowest entity id. Its properties run 1 to 6, and
     * the last property id is message.
     */
    private static void defineUserOnlineEntity(ModelBuilder modelBuilder) {
        MethodTracer.enter(1935);
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("UserOnlineEntity");
        entity.id(1, 6840084384939265001L).lastPropertyId(6, 6981855736070122188L);
        entity.flags(1);
        entity.property("id", 6).id(1, 5456373699668669318L).flags(129);
        // Index id 1 matches entity id 1.
        entity.property("unique", 9).id(2, 645296118074937108L).flags(2080).indexId(1, 4962352517644015138L);
        entity.property("uid", 5).id(3, 8975984772245928248L);
        entity.property("timestamp", 6).id(4, 3477589107729871290L);
        entity.property("online", 5).id(5, 8330784905702530280L);
        entity.property("message", 9).id(6, 6981855736070122188L);
        entity.entityDone();
        MethodTracer.exit(1935);
    }

    /**
     * Defines UserSocialEntity as entity 2, with three count fields and a to-many relation. The
     * last property id is numFollowing (7).
     */
    private static void defineUserSocialEntity(ModelBuilder modelBuilder) {
        MethodTracer.enter(1940);
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("UserSocialEntity");
        entity.id(2, 2184054672698275374L).lastPropertyId(7, 9138313969228125448L);
        entity.flags(1);
        entity.property("id", 6).id(1, 6363022087342804585L).flags(129);
        entity.property("unique", 9).id(2, 6633669371120814304L).flags(2080).indexId(2, 5568056102215397091L);
        entity.property("uid", 5).id(3, 6230790301049644781L);
        entity.property("timestamp", 6).id(4, 287302169467454735L);
        entity.property("numMutual", 5).id(5, 3158632735012498355L);
        entity.property("numFollower", 5).id(6, 7315202945005514413L);
        entity.property("numFollowing", 5).id(7, 9138313969228125448L);
        // Relation "friends" is relation id 1. It targets entity 7 with uid 5969538507313226259,
        // which matches UserFriendEntity's id pair in defineUserFriendEntity.
        entity.relation("friends", 1, 8144108872458620980L, 7, 5969538507313226259L);
        entity.entityDone();
        MethodTracer.exit(1940);
    }

    /**
     * Defines FriendRecommendItemEntity as entity 23 with properties 1 to 8 in order. The last
     * property id is online (8).
     */
    private static void defineFriendRecommendItemEntity(ModelBuilder modelBuilder) {
        MethodTracer.enter(1943);
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("FriendRecommendItemEntity");
        entity.id(23, 733243696193225213L).lastPropertyId(8, 6069334299292390986L);
        entity.flags(1);
        entity.property("id", 6).id(1, 2964900011688477090L).flags(129);
        // Index id 23 matches entity id 23.
        entity.property("unique", 9).id(2, 8593076018580544296L).flags(2080).indexId(23, 2270891989724078927L);
        entity.property("uid", 5).id(3, 375684236766091819L);
        entity.property("timestamp", 6).id(4, 601994097918509522L);
        entity.property("userId", 5).id(5, 9210945010006404723L);
        entity.property("nick", 9).id(6, 425589391926529694L);
        entity.property("portrait", 9).id(7, 1967970062125353249L);
        entity.property("online", 5).id(8, 6069334299292390986L);
        entity.entityDone();
        MethodTracer.exit(1943);
    }

    /**
     * Defines FamilyMemberEntity as entity 16 with sixteen properties and every id from 1 to 16
     * used. Its entity id pair is the target of FamilyModelEntity's members relation. Like
     * FamilyRelationEntity, it puts fid at 3 and uid at 5.
     */
    private static void defineFamilyMemberEntity(ModelBuilder modelBuilder) {
        MethodTracer.enter(1948);
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("FamilyMemberEntity");
        entity.id(16, 8039732598894488163L).lastPropertyId(16, 5905863613733265384L);
        entity.flags(1);
        entity.property("id", 6).id(1, 3457142791711634086L).flags(129);
        entity.property("unique", 9).id(2, 1444894532917239243L).flags(2080).indexId(16, 2694267610551343808L);
        entity.property("fid", 5).id(3, 8495169991310130778L);
        entity.property("timestamp", 6).id(4, 3343319058382179108L);
        entity.property("uid", 5).id(5, 3508085749889789676L);
        entity.property("nick", 9).id(6, 752356434329193662L);
        entity.property("gender", 5).id(7, 8932868003232280165L);
        entity.property("portrait", 9).id(8, 5782904029152902687L);
        // dyFrameUrl and stFrameUrl take ids 15 and 16 but are listed after portrait (8).
        // stFrameUrl (16) is the last property id.
        entity.property("dyFrameUrl", 9).id(15, 6706509519579710176L);
        entity.property("stFrameUrl", 9).id(16, 5905863613733265384L);
        entity.property("birth", 9).id(9, 479260601700444708L);
        // authentication and isVip use type code 5 here, unlike the type 1 used for the same names
        // in UserModelEntity.
        entity.property("authentication", 5).id(10, 5061180352624371131L);
        entity.property("contribution", 5).id(11, 7263987504220876779L);
        entity.property("isCreator", 5).id(12, 888950894356862405L);
        entity.property("role", 5).id(13, 2192600096469593510L);
        entity.property("isVip", 5).id(14, 5360154440527502361L);
        entity.entityDone();
        MethodTracer.exit(1948);
    }

    /**
     * Defines UserFriendEntity as entity 7 with sixteen properties and every id from 1 to 16 used.
     * Its id pair is the target of UserSocialEntity's friends relation. The last property id is
     * medalUrl (16).
     */
    private static void defineUserFriendEntity(ModelBuilder modelBuilder) {
        MethodTracer.enter(1952);
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("UserFriendEntity");
        entity.id(7, 5969538507313226259L).lastPropertyId(16, 669186367894449497L);
        entity.flags(1);
        entity.property("id", 6).id(1, 7434642122990323185L).flags(129);
        entity.property("unique", 9).id(2, 5679370283974510534L).flags(2080).indexId(7, 1557054244069682560L);
        entity.property("uid", 5).id(3, 4017344858625996326L);
        entity.property("timestamp", 6).id(4, 1342478872009661070L);
        entity.property("type", 5).id(5, 810247094549530450L);
        entity.property("targetId", 5).id(6, 3482972947065357631L);
        entity.property("nick", 9).id(7, 1331764834166635255L);
        entity.property("portrait", 9).id(8, 2586398276892792098L);
        // The frame URLs are ids 14 and 15 and are listed after portrait (8), so listing order
        // again does not follow id order.
        entity.property("dyFrameUrl", 9).id(14, 7819997020203599843L);
        entity.property("stFrameUrl", 9).id(15, 1214527496956337196L);
        entity.property("gender", 5).id(9, 5241293473090702983L);
        entity.property("birth", 9).id(10, 5486268742014874378L);
        entity.property("description", 9).id(11, 1180223709328271431L);
        entity.property("state", 5).id(12, 5532110034431662196L);
        entity.property("relation", 9).id(13, 5772279446866817224L);
        entity.property("medalUrl", 9).id(16, 669186367894449497L);
        entity.entityDone();
        MethodTracer.exit(1952);
    }

    /**
     * Defines FriendRecommendConfigEntity as entity 20 with six properties and one to-many
     * relation. The last property id is pageNum (6).
     */
    private static void defineFriendRecommendConfigEntity(ModelBuilder modelBuilder) {
        MethodTracer.enter(1964);
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("FriendRecommendConfigEntity");
        entity.id(20, 2043046007610811756L).lastPropertyId(6, 6438978259195926197L);
        entity.flags(1);
        entity.property("id", 6).id(1, 2115132533926412035L).flags(129);
        entity.property("unique", 9).id(2, 1480551054380323913L).flags(2080).indexId(20, 4244796672064651528L);
        entity.property("uid", 5).id(3, 8446546190843558787L);
        entity.property("timestamp", 6).id(4, 6351897818397054505L);
        entity.property("onlineScore", 5).id(5, 7434199402083137546L);
        entity.property("pageNum", 5).id(6, 6438978259195926197L);
        // Relation intimacyScoreList is id 4, the highest relation id and the one recorded by
        // lastRelationId. It targets entity 22 with uid 6062870756652642994, which matches
        // FriendIntimacyScoreItemEntity.
        entity.relation("intimacyScoreList", 4, 9114560532132111008L, 22, 6062870756652642994L);
        entity.entityDone();
        MethodTracer.exit(1964);
    }

    /**
     * Defines UserSendBoxEntity as entity 24, one below the highest entity id. It has the same
     * seven-property shape as UserOpenBoxEntity, with its own uids.
     */
    private static void defineUserSendBoxEntity(ModelBuilder modelBuilder) {
        MethodTracer.enter(1965);
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("UserSendBoxEntity");
        entity.id(24, 6388858713170705525L).lastPropertyId(7, 4678658731755108649L);
        entity.flags(1);
        entity.property("id", 6).id(1, 6002697264838136976L).flags(129);
        // Index id 24 matches entity id 24.
        entity.property("unique", 9).id(2, 7669826652100517476L).flags(2080).indexId(24, 4431757926305309270L);
        entity.property("uid", 5).id(3, 9063017743092958821L);
        entity.property("timestamp", 6).id(4, 3666845367533077798L);
        entity.property("peerId", 5).id(5, 254402921449548468L);
        entity.property("messageId", 6).id(6, 6974688873484159595L);
        entity.property("status", 5).id(7, 4678658731755108649L);
        entity.entityDone();
        MethodTracer.exit(1965);
    }

    /**
     * Defines UserRelationEntity as entity 6 with properties 1 to 7 in order. relation uses type
     * code 9, greet uses type code 5, and the last property id is greet (7).
     */
    private static void defineUserRelationEntity(ModelBuilder modelBuilder) {
        MethodTracer.enter(1966);
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("UserRelationEntity");
        entity.id(6, 9208376077377849196L).lastPropertyId(7, 4183259897364002807L);
        entity.flags(1);
        entity.property("id", 6).id(1, 5101726414545165978L).flags(129);
        // Index id 6 matches entity id 6.
        entity.property("unique", 9).id(2, 6143626337984394577L).flags(2080).indexId(6, 4286879780979146709L);
        entity.property("uid", 5).id(3, 8742999241924700315L);
        entity.property("timestamp", 6).id(4, 7683946978090589789L);
        entity.property("targetId", 5).id(5, 6690622715347482838L);
        entity.property("relation", 9).id(6, 8338762800708333763L);
        entity.property("greet", 5).id(7, 4183259897364002807L);
        entity.entityDone();
        MethodTracer.exit(1966);
    }

    /**
     * Defines UserTimelineEntity as entity 3. Its property ids run 1–8 and 10–14, and id 9 is not
     * assigned.
     */
    private static void defineUserTimelineEntity(ModelBuilder modelBuilder) {
        MethodTracer.enter(1967);
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("UserTimelineEntity");
        entity.id(3, 11968983664732563L).lastPropertyId(14, 6158348703944715492L);
        entity.flags(1);
        entity.property("id", 6).id(1, 8001198243380451396L).flags(129);
        entity.property("unique", 9).id(2, 8357767460036330147L).flags(2080).indexId(3, 4147830284115332129L);
        entity.property("uid", 5).id(3, 5861305167981846013L);
        entity.property("timestamp", 6).id(4, 314293454616787269L);
        entity.property("content", 9).id(5, 4805071495306170472L);
        entity.property("postId", 9).id(6, 3871906989512323100L);
        // createTime uses type code 6, like timestamp, while postId uses type code 9.
        entity.property("createTime", 6).id(7, 7049778296360927486L);
        entity.property("likeNum", 5).id(8, 4666081620929257503L);
        // visitCount is id 14 but is listed right after likeNum (8). Because it holds the highest
        // id, it is the last property id.
        entity.property("visitCount", 5).id(14, 6158348703944715492L);
        entity.property("city", 9).id(10, 1569361763374137164L);
        entity.property("commentNum", 5).id(11, 7488986422883816171L);
        entity.property("likeStatus", 5).id(12, 6965498369831617268L);
        entity.property("isDel", 5).id(13, 1119087704550920152L);
        entity.entityDone();
        MethodTracer.exit(1967);
    }

    /**
     * Defines UserRecEntity as entity 21 with properties 1 to 12 in order. It mixes type code 5
     * counters with a type code 7 score. The last property id is deleted (12).
     */
    private static void defineUserRecEntity(ModelBuilder modelBuilder) {
        MethodTracer.enter(1968);
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("UserRecEntity");
        entity.id(21, 8993561747380332513L).lastPropertyId(12, 2110738178624814743L);
        entity.flags(1);
        entity.property("id", 6).id(1, 687891673848418998L).flags(129);
        // Index id 21 matches entity id 21.
        entity.property("unique", 9).id(2, 2036076365809559099L).flags(2080).indexId(21, 5384930232740607230L);
        entity.property("uid", 5).id(3, 6512120481557601020L);
        entity.property("timestamp", 6).id(4, 6961215643048921304L);
        entity.property("peerId", 5).id(5, 6691603971552927244L);
        entity.property("me", 5).id(6, 8699107357890342346L);
        entity.property("nick", 9).id(7, 1329522337063530211L);
        entity.property("portrait", 9).id(8, 6554363412973863344L);
        entity.property("intimacyValue", 5).id(9, 6911421394222174366L);
        entity.property("score", 7).id(10, 3702303767239020931L);
        entity.property("online", 5).id(11, 6897806522634585552L);
        entity.property("deleted", 5).id(12, 2110738178624814743L);
        entity.entityDone();
        MethodTracer.exit(1968);
    }

    /**
     * Defines UserCardEntity as entity 8, the largest in property count after UserModelEntity and
     * FamilyModelEntity. It has every id from 1 to 22 used, in listing order.
     */
    private static void defineUserCardEntity(ModelBuilder modelBuilder) {
        MethodTracer.enter(1969);
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("UserCardEntity");
        entity.id(8, 3627312166554705795L).lastPropertyId(22, 5698650442447252045L);
        entity.flags(1);
        entity.property("id", 6).id(1, 8179239468248916746L).flags(129);
        entity.property("unique", 9).id(2, 5838316906852397209L).flags(2080).indexId(8, 1153124410267941732L);
        entity.property("uid", 5).id(3, 5889261318416339960L);
        entity.property("timestamp", 6).id(4, 2388247351546720883L);
        entity.property("position", 5).id(5, 3741432472120867238L);
        entity.property("status", 5).id(6, 2318385077252895107L);
        entity.property("isLike", 5).id(7, 3027066725638552417L);
        entity.property("tagTitle", 9).id(8, 2415454948846199617L);
        entity.property("tagStartColor", 9).id(9, 5695680478702720233L);
        entity.property("tagEndColor", 9).id(10, 1687914111089445068L);
        entity.property("cardId", 5).id(11, 1231390999620081927L);
        entity.property("tabId", 5).id(12, 8330295082721382871L);
        entity.property("voiceUrl", 9).id(13, 2381697346425120589L);
        // duration uses type code 7, while the other numeric card fields use type code 5.
        entity.property("duration", 7).id(14, 3407913908637703464L);
        entity.property("dramaId", 5).id(15, 5857230285598331034L);
        entity.property("coverUrl", 9).id(16, 2694066653141819756L);
        entity.property("captionText", 9).id(17, 7306868986062806409L);
        entity.property("backgroundId", 5).id(18, 6699712891340090668L);
        entity.property("backgroundType", 5).id(19, 6268647224167952866L);
        entity.property("backgroundUrl", 9).id(20, 8017436217789938508L);
        entity.property("isRecommend", 5).id(21, 1908991156398585200L);
        // cv is id 22, the highest id, and it is named in lastPropertyId above.
        entity.property("cv", 9).id(22, 5698650442447252045L);
        entity.entityDone();
        MethodTracer.exit(1969);
    }

    /**
     * Defines UserListShowExtraEntity as entity 18 with properties 1 to 6 in order. The last
     * property id is sameProvince (6).
     */
    private static void defineUserListShowExtraEntity(ModelBuilder modelBuilder) {
        MethodTracer.enter(1970);
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("UserListShowExtraEntity");
        entity.id(18, 8896272911365674738L).lastPropertyId(6, 8051042620917186918L);
        entity.flags(1);
        entity.property("id", 6).id(1, 499745876655504806L).flags(129);
        // Index id 18 matches entity id 18.
        entity.property("unique", 9).id(2, 7720539243531015109L).flags(2080).indexId(18, 8240655312614280911L);
        entity.property("uid", 5).id(3, 6888537382425328243L);
        entity.property("timestamp", 6).id(4, 4731855740611908222L);
        entity.property("targetId", 5).id(5, 8388491465001977756L);
        entity.property("sameProvince", 5).id(6, 8051042620917186918L);
        entity.entityDone();
        // This closes the last define method. After it returns, buildModelBytes serializes the
        // full model.
        MethodTracer.exit(1970);
    }
}
