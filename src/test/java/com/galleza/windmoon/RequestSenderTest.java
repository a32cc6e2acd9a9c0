/*
 * Tests how RequestSender turns a param entity into an OkHttp GET request. parse reads the
 * entity's public fields under its ClassParam and FieldParam annotations, and newRequest builds
 * the query from those fields plus common parameters. A builder that returns secret info gets the
 * request signed in an Authorization header, and without one the header is absent. parse refuses
 * an entity whose required field is null and names that field.
 */
package com.galleza.windmoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.quavatro.ingkee.network.http.param.IParamEntity;

import com.quavatro.ingkee.network.builder.DefaultURLBuilder;

import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestSenderTest {

    /**
     * The first test expects the built url at this cacheKey's address, with path /user/info
     * despite the trailing question mark.
     */
    @URLBuilder.ClassParam(cacheKey = "https://api.example/user/info?")
    public static class UserInfoParam implements IParamEntity {
        /**
         * keys is empty, yet the last test shows that a null uid is refused by name, so this field
         * counts as required.
         */
        @URLBuilder.FieldParam(keys = {})
        public Integer uid;
        public String nick;
        /**
         * Left null, unset must be absent from the query rather than sent as an empty value.
         */
        public String unset;
    }

    @Test
    public void getRequestQueryHoldsCommonAndEntityParams() throws Exception {
        UserInfoParam param = new UserInfoParam();
        param.uid = 7;
        // A space and an ampersand must survive encoding; queryParameter decodes them back to the
        // raw value.
        param.nick = "a b&c";
        Request request = RequestSender.newRequest(RequestSender.parse(param), false);
        HttpUrl url = request.url();
        assertEquals("https://api.example/user/info", url.scheme() + "://" + url.host() + url.encodedPath());
        assertEquals("7", url.queryParameter("uid"));
        assertEquals("a b&c", url.queryParameter("nick"));
        assertEquals("android", url.queryParameter("sign_from"));
        // xid and a parameter whose name starts with code are common parameters, and only their
        // presence is checked.
        assertTrue(url.queryParameter("xid") != null);
        assertTrue(url.queryParameterNames().stream().anyMatch(n -> n.startsWith("code")));
        assertFalse(url.queryParameterNames().contains("unset"));
        assertNull(request.header("Authorization")); // DefaultURLBuilder has no secret: unsigned
    }

    /**
     * Returns a non-empty triple whose parts show up in the signature test: app1 opens the signing
     * string, u1 names the signer in the header, and key1 is the HMAC key.
     */
    public static class SecretURLBuilder extends DefaultURLBuilder {
        @Override
        public Triple<String, String, String> getSecretInfo() {
            return new Triple<>("app1", "u1", "key1");
        }
    }

    @URLBuilder.ClassParam(cacheKey = "https://api.example/user/info", builder = SecretURLBuilder.class)
    public static class SignedParam implements IParamEntity {
        public Integer uid = 7;
    }

    @Test
    public void requestWithSecretIsSignedOverItsQueryAndTimestamp() throws Exception {
        Request request = RequestSender.newRequest(RequestSender.parse(new SignedParam()), false);
        String timeStamp = request.header("Client-TimeStamp");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("key1".getBytes(), "HmacSHA1"));
        // The expected signature is rebuilt independently: app1, an empty line, GET, the
        // Client-TimeStamp header and the encoded query, joined by newlines, then signed with
        // HmacSHA1 using key1 and Base64-encoded.
        String signingString = "app1\n\nGET\n" + timeStamp + "\n" + request.url().encodedQuery();
        String expected = Base64.getEncoder().encodeToString(mac.doFinal(signingString.getBytes()));
        assertEquals("AppV1 u1:" + expected, request.header("Authorization"));
    }

    @Test
    public void missingRequiredParamIsRefused() {
        UserInfoParam param = new UserInfoParam();
        param.nick = "a";
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> RequestSender.parse(param));
        // The message has to name the missing field; the assertion reports the message when it
        // fails.
        assertTrue(e.getMessage(), e.getMessage().contains("uid"));
    }
}
