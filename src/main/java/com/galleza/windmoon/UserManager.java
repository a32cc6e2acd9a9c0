package com.galleza.windmoon;

import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.quavatro.ingkee.entity.account.LoginResultModel;
import com.quavatro.ingkee.entity.account.LoginTypeModel;

/**
 * The logged-in user and session. {@link LoginManager} keeps them (persisted in
 * {@link PreferenceStore}) and tells its observers about login and logout; every call here goes
 * to it.
 */
public class UserManager {
    public static final UserManager instance = new UserManager();

    protected UserManager() {
    }

    public static UserManager getInstance() {
        return instance;
    }

    public static UserManager ins() {
        return instance;
    }

    public static UserManager provide() {
        return instance;
    }

    private static LoginManager login() {
        return LoginManager.getInstance();
    }

    /** 0 while logged out. */
    public int getUid() {
        return login().getUid();
    }

    public boolean isLoggedIn() {
        return login().isLoggedIn();
    }

    public boolean isLogin() {
        return login().isLoggedIn();
    }

    /** The session token; empty while logged out. */
    public String getSession() {
        return login().getSession();
    }

    public String getLoginSessionId() {
        return login().getSession();
    }

    public LoginResultModel getLoginResult() {
        return login().getLoginResult();
    }

    /** Stores a login; false (and nothing changes) when it has no uid or session. */
    public boolean setLoginResult(LoginResultModel loginResult) {
        return login().setLoginResult(loginResult);
    }

    public LoginTypeModel getLoginType() {
        return login().getLoginType();
    }

    public void setLoginType(LoginTypeModel loginType) {
        login().setLoginType(loginType);
    }

    public boolean isFemale() {
        return login().isFemale();
    }

    public boolean isFirstLogin() {
        return login().isFirstLogin();
    }

    /** Takes the logged-in user's new profile (uid, nick, portrait, gender). */
    public boolean updateUser(UserModel user) {
        return login().updateUser(user);
    }

    /** Registers an observer of login and logout. */
    public void updateUser(LoginObserver observer) {
        login().addObserver(observer);
    }

    /** Clears the session; observers hear of it before and after. */
    public void logout() {
        login().logout();
    }

    /** The logged-in user as far as the login keeps it; null while logged out. */
    public UserModel getUserModel() {
        LoginTypeModel type = getLoginType();
        if (!isLoggedIn() || type == null) {
            return null;
        }
        UserModel user = new UserModel(getUid(), type.loginName, type.loginPortrait);
        user.gender = type.loginGender;
        return user;
    }

    public UserModel getUser() {
        return getUserModel();
    }
}
