/*
 * Holds the share titles, slogans and links for the home and personal pages on WeChat and Qzone in
 * four ShareInfoBean fields. The lazily created singleton fills these fields in three layers in
 * its constructor: hard-coded defaults, then values read under four keys with getData, then a
 * server request through ShareInfoModelImpl. A successful response with data replaces all four
 * beans with the server's beans and saves them under the same keys, so they become next start's
 * fallback. A failed response leaves the earlier layers in place.
 */
package com.galleza.windmoon;

import com.galleza.soulmatch.ShareInfoModelImpl;
import com.galleza.soulmatch.bean.ShareInfoBean;
import com.galleza.soulmatch.bean.ShareInfoResult;

import rx.functions.Action1;

/**
 * 有 home 页和个人页的分享内容，需要从后台获取、后台没有返回内容时使用本地数据的分享内容管理类
 */
public class ShareInfoManager {

    /**
     * The field is volatile so that the double-checked read in getInstance sees a fully
     * constructed instance.
     */
    private static volatile ShareInfoManager instance;

    /** Home 微信分享信息 */
    private ShareInfoBean homeWxInfo;

    /** 自己微信分享信息 */
    private ShareInfoBean personalWxInfo;
    /** 自己空间分享信息 */
    private ShareInfoBean personalQzoneInfo;
    /** Home 空间分享信息 */
    private ShareInfoBean homeQzoneInfo;

    /**
     * Supplies the server request that fetchShareInfo subscribes to.
     */
    private ShareInfoModelImpl shareModel;

    private ShareInfoManager() {
        MethodTracer.enter(1489);
        // The beans are created first because both the default and the stored-value steps write
        // into these objects.
        homeWxInfo = new ShareInfoBean();
        personalWxInfo = new ShareInfoBean();
        personalQzoneInfo = new ShareInfoBean();
        homeQzoneInfo = new ShareInfoBean();
        shareModel = new ShareInfoModelImpl();
        //1. 从代码写死的内容中初始化
        initShareContent();
        //2. 从本地读取缓存好的分享信息
        loadCachedShareInfo();
        //3. 从后台获取分享内容
        fetchShareInfo();
        MethodTracer.exit(1489);
    }

    public static ShareInfoManager getInstance() {
        MethodTracer.enter(1492);
        if (null == instance) {
            synchronized (CacheCleaner.class) {
                if (null == instance) {
                    instance = new ShareInfoManager();
                }
            }
        }
        ShareInfoManager shareInfoManager = instance;
        MethodTracer.exit(1492);
        return shareInfoManager;
    }

    /**
     * 从本地读取缓存好的分享信息
     * 当从网络读取失败时需要用到备用数据
     */
    private void loadCachedShareInfo() {
        MethodTracer.enter(1495);
        AppLog.info("ShareInfoManager:从sp中尝试获取内容");
        // Each key here must match the key that saveToLocal writes for the same bean, or saved
        // server values are never read back.
        homeWxInfo.getData("KEY_HOME_WX");
        homeQzoneInfo.getData("KEY_HOME_QZONE");
        personalWxInfo.getData("KEY_PERSONAL_WX");
        personalQzoneInfo.getData("KEY_PERSONAL_QZONE");
        //log
        logShareInfo();
        MethodTracer.exit(1495);
    }

    /**
     * 从代码写死的内容中初始化
     */
    private void initShareContent() {
        MethodTracer.enter(1499);
        AppLog.info("ShareInfoManager:从代码写死的内容中初始化");
        // All four defaults share one slogan and one base URL ending in "?", and only the title
        // differs.
        homeWxInfo.mTitle = "我完全被ta的声音圈住了，不信~你听！";
        homeWxInfo.mSlogan = "用声音圈住你的心";
        homeWxInfo.mUrl = "https://h5.sharecard.example/windmoon/shareCard/index.html#/share?";

        homeQzoneInfo.mTitle = "好声音那么多，我在风月交友发现了TA，快来看看是不是你中意的那一款~";
        homeQzoneInfo.mSlogan = "用声音圈住你的心";
        homeQzoneInfo.mUrl = "https://h5.sharecard.example/windmoon/shareCard/index.html#/share?";

        personalWxInfo.mTitle = "给你我的专属声音卡片，记得，来风月交友找我";
        personalWxInfo.mSlogan = "用声音圈住你的心";
        personalWxInfo.mUrl = "https://h5.sharecard.example/windmoon/shareCard/index.html#/share?";

        personalQzoneInfo.mTitle = "这是我在风月交友录制的声音卡片，用声音了解最真实的我";
        personalQzoneInfo.mSlogan = "用声音圈住你的心";
        personalQzoneInfo.mUrl = "https://h5.sharecard.example/windmoon/shareCard/index.html#/share?";
        MethodTracer.exit(1499);
    }

    /**
     * 保存当前内存中的数据到本地
     */
    private void saveToLocal() {
        MethodTracer.enter(1500);
        AppLog.info("ShareInfoManager:保存当前内存的数据到本地");
        // saveToLocal is called only after a successful response, so what gets stored is the
        // server's beans.
        homeWxInfo.save("KEY_HOME_WX");
        homeQzoneInfo.save("KEY_HOME_QZONE");
        personalWxInfo.save("KEY_PERSONAL_WX");
        personalQzoneInfo.save("KEY_PERSONAL_QZONE");
        MethodTracer.exit(1500);
    }

    private void fetchShareInfo() {
        MethodTracer.enter(1503);
        AppLog.info("ShareInfoManager:从后台获取分享内容");

        // Subscribing from the constructor means a success can swap the fields at any point after
        // the request is made. A caller that kept a bean from an earlier getter still holds the
        // old object.
        shareModel.getShareInfo()
                .subscribe(new Action1<ResponseHolder<ShareInfoResult>>() {
                    @Override
                    public void call(ResponseHolder<ShareInfoResult> result) {
                        MethodTracer.enter(1353);
                        AppLog.info("ShareInfoManager:errorCode = [" + result.getCode() + "], errorMsg = [" +
                                result.getErrorMsg() + "]");
                        // Failure covers both a non-success code and a success with no data, and
                        // in either case nothing in memory changes.
                        if (!result.isSuccess() || result.getData() == null) {
                            onRequestFailed();
                        } else {
                            onRequestSuccess(result);
                        }
                        MethodTracer.exit(1353);
                    }

                    private void onRequestFailed() {
                        MethodTracer.enter(1355);
                        AppLog.info("ShareInfoManager:请求失败");
                        //这里的操作是，如果从网络获取数据失败，直接采用之前本地SP中存储的数据，如果找不到，就使用代码中写死的数据
                        //以上操作已在之前完成，因此此处不需要做修改
                        MethodTracer.exit(1355);
                    }

                    private void onRequestSuccess(ResponseHolder<ShareInfoResult> result) {
                        MethodTracer.enter(1359);
                        if (result != null && result.getData() != null) {
                            AppLog.info("ShareInfoManager:请求成功");

                            ShareInfoResult shareInfoResult = result.getData();

                            // The fields are now set to the response's own objects rather than
                            // copied into the existing beans.
                            homeWxInfo = shareInfoResult.mData.mHomeData.mWxInfo;
                            homeQzoneInfo = shareInfoResult.mData.mHomeData.mSpaceInfo;

                            personalWxInfo = shareInfoResult.mData.mPersonalData.mWxInfo;
                            personalQzoneInfo = shareInfoResult.mData.mPersonalData.mSpaceInfo;
                            AppLog.info("ShareInfoManager:更新网络获取的数据到内存");
                            //log
                            logShareInfo();
                            //保存在本地，作为下次加载的候补资源
                            saveToLocal();
                            MethodTracer.exit(1359);
                            return;
                        }
                        MethodTracer.exit(1359);
                    }
                });
        MethodTracer.exit(1503);
    }

    /**
     * Calls toJson on all four current beans. It runs after the stored values are loaded and after
     * each successful update.
     */
    public void logShareInfo() {
        MethodTracer.enter(1507);
        AppLog.info("ShareInfoManager:当前内存数据为：");
        AppLog.info("ShareInfoManager:mHomeWxInfo=" + homeWxInfo.toJson());
        AppLog.info("ShareInfoManager:mHomeQzoneInfo=" + homeQzoneInfo.toJson());
        AppLog.info("ShareInfoManager:mPersonalWxInfo=" + personalWxInfo.toJson());
        AppLog.info("ShareInfoManager:mPersonalQzoneInfo=" + personalQzoneInfo.toJson());
        MethodTracer.exit(1507);
    }

    /**
     * Returns the live field, so the bean depends on whether the server response has been applied
     * yet.
     */
    public ShareInfoBean getHomeWxInfo() {
        return homeWxInfo;
    }

    public ShareInfoBean getPersonalWxInfo() {
        return personalWxInfo;
    }

    public ShareInfoBean getPersonalQzoneInfo() {
        return personalQzoneInfo;
    }

    public ShareInfoBean getHomeQzoneInfo() {
        return homeQzoneInfo;
    }
}
