/*
 * Gives default versions of the four login and logout lifecycle callbacks that only write a log
 * line, so a subclass overrides just the stages it needs.
 */
package com.galleza.windmoon;

import com.quavatro.ingkee.common.plugin.model.UserModel;

public abstract class AbstractLoginListener implements LoginLifecycleListener {

    @Override
    public void beforeLogin() {
        LogUtil.info("准备登陆");
    }

    @Override
    public void afterLogin() {
        LogUtil.info("登陆成功了");
    }

    @Override
    public void beforeLogout() {
        LogUtil.info("准备登出");
    }

    @Override
    public void afterLogout() {
        LogUtil.info("登出成功了");
    }

    public void onUserModelUpdated(UserModel oldModel, UserModel newModel) {
        // Both models go into the log through their string form, so null models are logged rather
        // than rejected.
        LogUtil.info("用户登陆信息更新了，old: %s, new: %s", oldModel, newModel);
    }
}
