package com.galleza.windmoon;

/**
 * The app's QQ open platform account: the app key (QQ AppId) that QQ share and login register with.
 */
public class QQAccount {
    private static final QQAccount INSTANCE = new QQAccount("YOUR_QQ_APP_ID");

    private final String appKey;

    private QQAccount(String appKey) {
        this.appKey = appKey;
    }

    public static QQAccount getInstance() {
        return INSTANCE;
    }

    public String getAppKey() {
        return appKey;
    }
}
