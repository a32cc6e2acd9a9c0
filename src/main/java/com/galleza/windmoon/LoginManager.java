/*
 * Keeps the app's login state as a singleton: a login result and a login type, each held in a
 * CachedValue that loads lazily from PreferenceStore and writes through to it. Reads and writes of
 * the two caches mostly happen under the manager's monitor. setLoginResult and logout run
 * registered observers before and after the state change, and always outside that lock. applyUser
 * copies profile fields into the stored login type, but only for the logged-in uid.
 */
package com.galleza.windmoon;

import android.text.TextUtils;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.quavatro.ingkee.entity.account.LoginResultModel;
import com.quavatro.ingkee.entity.account.LoginTypeModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import rx.functions.Action1;

/**
 * Holds the current login state and notifies registered observers around login and logout.
 */
public class LoginManager {
    private static final String TAG = LoginManager.class.getSimpleName();
    private static final LoginManager INSTANCE = new LoginManager();
    /**
     * Each static action calls one observer callback, so forEachObserver can run any of the four
     * phases.
     */
    private static final Action1<LoginObserver> beforeLoginAction = (Action1<LoginObserver>) LoginObserver::beforeLogin;
    private static final Action1<LoginObserver> afterLoginAction = (Action1<LoginObserver>) LoginObserver::afterLogin;
    private static final Action1<LoginObserver> beforeLogoutAction = (Action1<LoginObserver>) LoginObserver::beforeLogout;
    private static final Action1<LoginObserver> afterLogoutAction = (Action1<LoginObserver>) LoginObserver::afterLogout;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    private LoginManager() {
    }

    /**
     * LinkedHashSet runs observers in the order they were registered and ignores duplicate adds.
     * removeObserver finds an entry only if ObserverWrapper.wrap returns an equal object for the
     * same observer.
     */
    private final Set<LoginObserver> observers = new LinkedHashSet<>();

    public void addObserver(LoginObserver o) {
        synchronized (this) {
            observers.add(ObserverWrapper.wrap(o));
        }
    }

    public void removeObserver(LoginObserver o) {
        synchronized (this) {
            observers.remove(ObserverWrapper.wrap(o));
        }
    }

    private void forEachObserver(Action1<LoginObserver> action) {
        // copy under the lock, notify outside of it
        List<LoginObserver> objects;
        synchronized (this) {
            // The snapshot lets a callback add or remove observers without a
            // ConcurrentModificationException. A callback can also call back into the manager
            // without the lock being held across it.
            objects = new ArrayList<>(observers);
        }
        for (LoginObserver observer : objects) {
            action.call(observer);
        }
    }

    public boolean isLoggedIn() {
        synchronized (this) {
            LoginResultModel loginResult = getLoginResult();
            return isValidLogin(loginResult);
        }
    }

    public boolean setLoginResult(LoginResultModel loginResultModel) {
        // Validation comes first, so an invalid result changes nothing and notifies no one. The
        // throwaway exception is there only to give the log a stack trace.
        if (!isValidLogin(loginResultModel)) {
            LogUtil.error(new RuntimeException("TRACE"), "登陆信息非法 loginResult: %s", loginResultModel);
            return false;
        }
        // Before-login observers still see the previous login result. After-login observers see
        // the new one.
        forEachObserver(beforeLoginAction);
        synchronized (this) {
            loginResultCache.set(loginResultModel);
        }
        forEachObserver(afterLoginAction);
        return true;
    }

    public void logout() {
        // A logout while already logged out is a no-op and sends no notifications.
        if (!isLoggedIn()) {
            return;
        }
        forEachObserver(beforeLogoutAction);

        synchronized (this) {
            getUid();
            loginResultCache.clear();
            // The login type survives logout unless it reports itself invalidated. The fast-phone
            // type also clears the JVerification pre-login cache.
            LoginTypeModel loginTypeModel = loginTypeCache.get();
            if (loginTypeModel != null) {
                if ("login_type_fast_phone".equals(loginTypeModel.loginType)) {
                    JVerificationInterface.clearPreLoginCache(ContextHolder.getContext());
                }
                if (loginTypeModel.isInvalidated()) {
                    loginTypeCache.clear();
                }
            }
        }
        forEachObserver(afterLogoutAction);
    }

    public boolean matchesLoginKey(String key) {
        return PreferenceStore.getLoginTypeKey().equals(key) || PreferenceStore.getLoginResultKey().equals(key);
    }

    @Deprecated
    public boolean updateUser(UserModel userModel) {
        // Null counts as success and changes nothing.
        return userModel == null || applyUser(userModel);
    }

    private boolean applyUser(UserModel userModel) {
        // The user is applied only when logged in, when the model has a nonzero id, and when that
        // id equals the logged-in uid. With uid 42 and a model id of 7, it logs and returns false.
        if (!isLoggedIn()) {
            LogUtil.warn("非登陆状态，不能更新用户信息， model: %s", userModel);
            return false;
        }
        if (!isValidUser(userModel)) {
            return false;
        }
        synchronized (this) {
            int uid = getUid();
            if (userModel.id != uid) {
                LogUtil.errorLine("要更新的UserModel: %s 和 LoginResult: %s  id 不匹配", userModel, getLoginResult());
                return false;
            }
            LoginTypeModel loginType = getLoginType();
            // The login type is rebuilt only when uid, name or portrait differ. A change to gender
            // alone is not written.
            if (loginType != null
                    && (!Objects.equals(loginType.loginUid, userModel.id)
                    || !Objects.equals(loginType.loginName, userModel.nick)
                    || !Objects.equals(loginType.loginPortrait, userModel.portrait))) {
                // Editing the cached instance in place would make CachedValue.set see the same
                // reference as equal and skip the write. A new object makes sure the change is
                // persisted.
                LoginTypeModel loginTypeModel = new LoginTypeModel(loginType.loginType, loginType.loginPhone);
                loginTypeModel.loginUid = userModel.id;
                loginTypeModel.loginGender = userModel.gender;
                loginTypeModel.loginName = userModel.nick;
                loginTypeModel.loginPortrait = userModel.portrait;
                loginTypeCache.set(loginTypeModel);
            }
            return true;
        }
    }

    public boolean isValidUser(UserModel userModel) {
        return userModel != null && userModel.id != 0;
    }

    public boolean isValidLogin(LoginResultModel loginResultModel) {
        // A result with uid 0 or an empty or null session is not a login. For example, uid 5 with
        // session "" is invalid.
        return loginResultModel != null
                && isNonZero(loginResultModel.uid)
                && !TextUtils.isEmpty(loginResultModel.session);
    }

    public int getUid() {
        synchronized (this) {
            // The monitor is reentrant, so calling the synchronized isLoggedIn here does not
            // deadlock. The method returns 0 whenever no valid login is stored.
            if (!isLoggedIn()) {
                return 0;
            }
            LoginResultModel loginResult = getLoginResult();
            return loginResult == null ? 0 : loginResult.uid;
        }
    }

    private final CachedValue<LoginResultModel> loginResultCache = new CachedValue<LoginResultModel>() {
        @Override
        protected String getKey() {
            return PreferenceStore.getLoginResultKey();
        }
    };

    public LoginResultModel getLoginResult() {
        synchronized (this) {
            return loginResultCache.get();
        }
    }

    public String getSession() {
        // A logged-out state gives an empty string, never null.
        if (!isLoggedIn()) {
            return "";
        }
        LoginResultModel loginResult = getLoginResult();
        return loginResult == null ? "" : loginResult.session;
    }

    public boolean isFirstLogin() {
        if (!isLoggedIn()) {
            return false;
        }
        LoginResultModel loginResult = getLoginResult();
        return loginResult != null && loginResult.first_login;
    }

    private final CachedValue<LoginTypeModel> loginTypeCache = new CachedValue<LoginTypeModel>() {
        @Override
        protected String getKey() {
            return PreferenceStore.getLoginTypeKey();
        }
    };

    public LoginTypeModel getLoginType() {
        synchronized (this) {
            return loginTypeCache.get();
        }
    }

    public void setLoginType(LoginTypeModel loginTypeModel) {
        synchronized (this) {
            loginTypeCache.set(loginTypeModel);
        }
    }

    public boolean isVisitor() {
        // A missing login result counts as a visitor.
        return getLoginResult() == null || getLoginResult().isVisitor;
    }

    public boolean isFemale() {
        LoginTypeModel typeModel = loginTypeCache.get();
        // A missing login type gives false. Only loginGender 0 makes this true.
        return typeModel != null && typeModel.loginGender == 0;
    }

    public boolean isNewFemale() {
        LoginResultModel resultModel = loginResultCache.get();
        LoginTypeModel typeModel = loginTypeCache.get();
        LogUtil.debug("isNewFemale, resultModel = " + resultModel);
        LogUtil.debug("isNewFemale, typeModel = " + typeModel);

        // True only when both values are present, the result reports a new user and the login type
        // has gender 0.
        return resultModel != null && resultModel.isNewUser() && typeModel != null && typeModel.loginGender == 0;
    }

    /**
     * A value persisted in {@link PreferenceStore} under {@link #getKey()} and cached in memory.
     */
    abstract static class CachedValue<T> {

        private Class<T> getValueClass() {
            // The type argument is read from the anonymous subclass's declared superclass, so each
            // instance must be created as an anonymous subclass with a concrete argument. For
            // example, new CachedValue<LoginTypeModel>() {} yields LoginTypeModel.class.
            Type superClass = getClass().getGenericSuperclass();
            Objects.requireNonNull(superClass);
            return (Class<T>) ((ParameterizedType) superClass).getActualTypeArguments()[0];
        }

        private volatile T value;

        T get() {
            // Null means "not loaded yet", so while nothing is stored, every call tries
            // PreferenceStore again.
            if (value == null) {
                try {
                    value = (T) PreferenceStore.get(getKey(), getValueClass());
                } catch (Exception e) {
                    // an unreadable stored value leaves the cache empty
                }
            }
            return value;
        }

        /**
         * An equal non-null value is neither reassigned nor written again. Null removes the stored
         * entry instead of persisting it.
         */
        void set(T t) {
            if (t != null && Objects.equals(value, t)) {
                return;
            }
            this.value = t;
            if (t == null) {
                PreferenceStore.remove(getKey());
            } else {
                PreferenceStore.put(getKey(), t);
            }
        }

        void clear() {
            // The stored entry is removed before the memory copy is dropped. A get that runs in
            // between would reload the value as it was before removal, not the just-removed one.
            PreferenceStore.remove(getKey());
            this.value = null;
        }

        protected abstract String getKey();
    }

    public boolean isNonZero(int i) {
        return i != 0;
    }
}
