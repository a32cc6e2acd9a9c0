package com.galleza.soulmatch.bean.receive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galleza.soulmatch.bean.IMEmotionContentExt;
import com.galleza.soulmatch.bean.IMGiftContentExt;
import com.galleza.soulmatch.bean.IMImageContentExt;
import com.galleza.soulmatch.bean.IMTextContentExt;
import com.galleza.soulmatch.bean.IMVoiceContentExt;
import com.galleza.soulmatch.bean.MessageType;
import com.galleza.windmoon.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IMMessageReceiveBeanTest {

    private static IMMessageReceiveBean parse(String json) {
        return CommonUtils.getGson().fromJson(json, IMMessageReceiveBean.class);
    }


    @Test
    public void receivedImageMessageFromTheServerIsReadAsAnImage() {
        IMMessageReceiveBean message = parse("{\"owner_id\":7,\"receive_id\":9,\"peer_id\":7,\"msgid\":101,"
                + "\"type\":" + MessageType.IMAGE.getValue() + ",\"is_sender\":0,\"has_read\":0,"
                + "\"content\":{\"image_content\":{\"url\":\"http://127.0.0.1/a.jpg\",\"width\":30,\"height\":40}}}");

        assertTrue(message.isImage());
        assertFalse(message.isSentByMe());
        assertFalse(message.hasRead());
        assertEquals(7, message.getSenderUserId());
        assertEquals("http://127.0.0.1/a.jpg", message.getContent().getImage_content().getUrl());
        assertFalse(message.getContent().isEmpty(message.getType()));
        message.parseContent();
        IMImageContentExt image = (IMImageContentExt) message.getContentExt();
        assertEquals(30, image.getImage_content().getWidth());
    }

    @Test
    public void theWireTypePicksTheParsedContentClass() {
        assertTrue(contentOf(MessageType.TEXT) instanceof IMTextContentExt);
        assertTrue(contentOf(MessageType.LINK) instanceof IMTextContentExt);
        assertTrue(contentOf(MessageType.TIPS) instanceof IMTextContentExt);
        assertTrue(contentOf(MessageType.IMAGE) instanceof IMImageContentExt);
        assertTrue(contentOf(MessageType.VOICE) instanceof IMVoiceContentExt);
        assertTrue(contentOf(MessageType.LUCKY_BALL_VOICE) instanceof IMVoiceContentExt);
        assertTrue(contentOf(MessageType.GIFT) instanceof IMGiftContentExt);
        assertTrue(contentOf(MessageType.LUCK_GIFT) instanceof IMGiftContentExt);
        assertTrue(contentOf(MessageType.EMOTION) instanceof IMEmotionContentExt);
        assertNull(contentOfWire(999));
    }

    private static Object contentOf(MessageType type) {
        return contentOfWire(type.getValue());
    }

    private static Object contentOfWire(int type) {
        IMMessageReceiveBean message = parse("{\"type\":" + type + ",\"content\":{}}");
        message.parseContent();
        return message.getContentExt();
    }
}
