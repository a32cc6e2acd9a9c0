/*
 * Checks how a web page URL is signed. With a connected Wi-Fi network and a logged-in session in
 * place, the URL must end in a token: the Base64 HMAC-SHA1, keyed by the session, of a text built
 * from the method, the path and the query before the token. It also checks that the unsigned form,
 * and a page opened after logout, carry no token.
 */
package com.quavatro.ingkee.mechanism.servicecenter.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.galleza.windmoon.GlobalContext;
import com.galleza.windmoon.LoginManager;
import com.quavatro.ingkee.entity.account.LoginResultModel;

import java.net.URLDecoder;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebKitParamTest {

    @Test
    public void aSignedPageUrlEndsWithTheSessionKeyedSignatureOfWhatPrecedesIt() throws Exception {
        GlobalContext.setContext(RuntimeEnvironment.getApplication());
        // A connected Wi-Fi network, named as a device names it (the common parameters carry it).
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The shadow network info does not have the type name set, so reflection sets it to the
        // name a device reports.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        LoginResultModel login = new LoginResultModel();
        login.uid = 7;
        login.session = "s-7";
        assertTrue(LoginManager.getInstance().setLoginResult(login));

        // The token is located by its last occurrence, and trailing ampersands before it are
        // stripped so the query matches the signed text.
        String url = new WebKitParam("https://127.0.0.1/h5/page?x=1").getUrl();
        int at = url.lastIndexOf("&token=");
        String query = url.substring(url.indexOf('?') + 1, at).replaceAll("&+$", "");
        assertTrue(query.startsWith("x=1&"));   // the atom params are signed along with the page's own
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("s-7".getBytes(), "HmacSHA1"));
        // The signed text is the algorithm name, an empty line, the method, the path and the
        // query, joined by newlines; the key is the session string set at login above.
        String expected = Base64.encodeToString(mac.doFinal(("HmacSHA1\n\nGET\n/h5/page\n" + query).getBytes()), Base64.NO_WRAP);
        // The token is URL-encoded in the page URL, so it is decoded before comparing; 7 is the
        // length of "&token=".
        assertEquals(expected, URLDecoder.decode(url.substring(at + 7), "UTF-8"));

        // the unsigned form carries no token, nor does a page opened while logged out
        assertFalse(new WebKitParam("https://127.0.0.1/h5/page?x=1", false).getUrl().contains("token="));
        // After logout, even the signing form of the constructor must leave the token out.
        LoginManager.getInstance().logout();
        assertFalse(new WebKitParam("https://127.0.0.1/h5/page?x=1").getUrl().contains("token="));
    }
}
