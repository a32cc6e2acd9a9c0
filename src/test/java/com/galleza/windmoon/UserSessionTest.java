/*
 * Drives a login and logout through LoginManager and checks what UserManager reports afterwards:
 * uid, session, profile, gender and the persisted login result. It also checks the order in which
 * a registered LoginObserver is called. The observer records the uid it sees at each call, so the
 * expected list shows that beforeLogin runs before the uid is set and afterLogout runs after it is
 * reset to 0.
 */
package com.galleza.windmoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.quavatro.ingkee.entity.account.LoginResultModel;
import com.quavatro.ingkee.entity.account.LoginTypeModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserSessionTest {

    @Test
    public void loginAndLogoutThroughLoginManagerChangeWhatUserManagerReports() {
        GlobalContext.setContext(RuntimeEnvironment.getApplication());
        List<String> heard = new ArrayList<>();
        // The updateUser overload that takes an observer registers it. The overload that takes a
        // UserModel, used further down, updates the profile instead.
        UserManager.ins().updateUser(new LoginObserver() {
            @Override public void beforeLogin() { heard.add("beforeLogin uid=" + UserManager.ins().getUid()); }
            @Override public void afterLogin() { heard.add("afterLogin uid=" + UserManager.ins().getUid()); }
            @Override public void afterLogout() { heard.add("afterLogout uid=" + UserManager.ins().getUid()); }
        });

        LoginResultModel noSession = new LoginResultModel();
        noSession.uid = 1001;
        assertFalse(UserManager.ins().setLoginResult(noSession));   // a login needs a session too
        assertFalse(UserManager.ins().isLogin());

        LoginResultModel login = new LoginResultModel();
        login.uid = 1001;
        login.session = "s-1001";
        // The login type carries the name and gender that UserManager reports later. It is set on
        // LoginManager before the result, and gender 0 is what isFemale counts as female.
        LoginTypeModel type = new LoginTypeModel("login_type_phone", "13800000000");
        type.loginUid = 1001;
        type.loginName = "Ann";
        type.loginGender = 0;
        LoginManager.getInstance().setLoginType(type);
        assertTrue(LoginManager.getInstance().setLoginResult(login));

        assertEquals(1001, UserManager.ins().getUid());
        assertEquals("s-1001", UserManager.getInstance().getSession());
        assertEquals("Ann", UserManager.ins().getUserModel().nick);
        assertTrue(UserManager.ins().isFemale());
        // a profile update of the logged-in user is kept; one of another uid is refused
        assertTrue(UserManager.ins().updateUser(new UserModel(1001, "Anna", "http://127.0.0.1/a.png")));
        assertFalse(UserManager.ins().updateUser(new UserModel(2002, "Bob", "")));
        assertEquals("Anna", UserManager.ins().getUser().nick);
        // the session is persisted: a fresh read of the store sees it
        assertEquals("s-1001", PreferenceStore.get(PreferenceStore.getLoginResultKey(), LoginResultModel.class).session);

        // After logout each field checked below is cleared: uid 0, an empty session, no user
        // model, and no stored login result.
        LoginManager.getInstance().logout();
        assertFalse(UserManager.ins().isLoggedIn());
        assertEquals(0, UserManager.ins().getUid());
        assertEquals("", UserManager.ins().getSession());
        assertNull(UserManager.ins().getUserModel());
        assertNull(PreferenceStore.get(PreferenceStore.getLoginResultKey(), LoginResultModel.class));
        // Only three events are expected, with a single beforeLogin. So the earlier setLoginResult
        // without a session told the observer nothing.
        assertEquals("[beforeLogin uid=0, afterLogin uid=1001, afterLogout uid=0]", heard.toString());
    }
}
