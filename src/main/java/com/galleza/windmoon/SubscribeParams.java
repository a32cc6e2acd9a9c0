/*
 * Holds the fields of a subscription request for one live id and serialises them, after a command,
 * into a byte array. create fills liveId and derives the topic from its last two characters, while
 * domain and group keep their fixed defaults. encode writes the command followed by four
 * length-prefixed UTF-8 strings, in the order domain, group, topic and liveId.
 */
package com.galleza.windmoon;

import com.wellara.conn.core.uint.UInt16;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public final class SubscribeParams {

    /** 域名 */
    private String domain = "domain";

    /** 分组 */
    private String group = "group";

    /** 订阅主题 */
    private String topic = "";

    /** 直播id */
    private String liveId;

    public static SubscribeParams create(String liveId) {
        MethodTrace.enter(42319);
        SubscribeParams params = new SubscribeParams();
        params.liveId = liveId;
        // A null liveId fails in getTopicSuffix with a NullPointerException. For "12345" the topic
        // is "topic_45".
        String suffix = getTopicSuffix(liveId);
        params.topic = "topic_" + suffix;
        MethodTrace.exit(42319);
        return params;
    }

    private static String getTopicSuffix(String liveId) {
        MethodTrace.enter(42320);
        int length = liveId.length();
        // Ids of two characters or fewer are used whole: "7" gives "topic_7".
        if (length <= 2) {
            MethodTrace.exit(42320);
            return liveId;
        }
        String suffix = liveId.substring(length - 2, length);
        MethodTrace.exit(42320);
        return suffix;
    }

    static byte[] encode(UInt16 command, SubscribeParams params) {
        MethodTrace.enter(42323);
        byte[] bDomain = ConnUtils.encodeUtf8(params.domain);
        UInt16 domainLength = UInt16.of(bDomain.length);
        byte[] bGroup = ConnUtils.encodeUtf8(params.group);
        UInt16 bGroupLength = UInt16.of(bGroup.length);
        byte[] bTopic = ConnUtils.encodeUtf8(params.topic);
        UInt16 bTopicLength = UInt16.of(bTopic.length);
        byte[] bLiveId = ConnUtils.encodeUtf8(params.liveId);
        UInt16 bLiveIdLength = UInt16.of(bLiveId.length);

        // Reserves two bytes for the command and two for each length prefix, plus the string
        // bytes. For the default domain and group with "topic_45" and "12345", that is 2 + 2+6 +
        // 2+5 + 2+8 + 2+5 = 34.
        int capacity = 2 + 2
                + domainLength.getValue() + 2
                + bGroupLength.getValue() + 2
                + bTopicLength.getValue() + 2
                + bLiveIdLength.getValue();

        ByteBuf buffer = Unpooled.buffer(capacity);
        command.write(buffer);
        domainLength.write(buffer);
        buffer.writeBytes(bDomain);
        bGroupLength.write(buffer);
        buffer.writeBytes(bGroup);
        bTopicLength.write(buffer);
        buffer.writeBytes(bTopic);
        bLiveIdLength.write(buffer);
        buffer.writeBytes(bLiveId);

        // array() hands back the heap buffer's backing array itself, and that Java array stays
        // usable after release.
        byte[] result = buffer.array();
        buffer.release();
        MethodTrace.exit(42323);
        return result;
    }


    @Override
    public String toString() {
        MethodTrace.enter(42324);
        final StringBuilder sb = new StringBuilder("SubscribeParams{");
        sb.append("domain='").append(domain).append('\'');
        sb.append(", group='").append(group).append('\'');
        sb.append(", topic='").append(topic).append('\'');
        sb.append(", liveid='").append(liveId).append('\'');
        sb.append('}');
        MethodTrace.exit(42324);
        return sb.toString();
    }
}
