/*
 * Holds process-wide share settings as static volatile suppliers. The static initializer fills
 * them with defaults, and callers may swap any of them at any time. Getters call the supplier on
 * every request, so a replacement takes effect on the next read. The app id and Sina getters pass
 * their values through Checks before returning them. The image cache directory is built lazily
 * from ContextHolder's context on the first path request and then reused.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.os.Environment;

import com.quavatro.ingkee.base.utils.guava.Suppliers;

import java.io.File;

public class ShareConfig {

    /**
     * This is the private default; sinaConfigSupplier starts out wrapping this instance.
     */
    private static final SinaConfig sinaConfig;
    public static volatile ValueSupplier<String> wechatAppId;
    public static volatile ValueSupplier<String> qqAppId;
    public static volatile ValueSupplier<SinaConfig> sinaConfigSupplier;
    public static volatile ValueSupplier<ImageDownloader> authListenerSupplier;
    public static volatile ValueSupplier<Integer> defaultShareImageSupplier;
    public static volatile String imageCachePath;

    // ===== 默认初始化 =====

    static {
        MethodTracer.enter(96449);
        sinaConfig = new SinaConfig(
                "YOUR_SINA_APP_KEY",
                "http://share.example/ticker/invoke.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read," +
                        "friendships_groups_write,statuses_to_me_read,invitation_write,follow_app_official_microblog");
        wechatAppId = Suppliers.ofInstance("YOUR_WECHAT_APP_ID");
        // The QQ key is read from QQAccount once, during class initialization, and stays fixed
        // inside this supplier.
        qqAppId = Suppliers.ofInstance(QQAccount.getInstance().getAppKey());
        sinaConfigSupplier = Suppliers.ofInstance(sinaConfig);
        authListenerSupplier = Suppliers.ofInstance(new DefaultImageDownloader());
        defaultShareImageSupplier = Suppliers.ofInstance(com.quavatro.ingkee.common.R.drawable.default_share_image);
        // An empty string marks the path as not yet built, so getImageCachePath fills it on first
        // use.
        imageCachePath = "";
        MethodTracer.exit(96449);
    }

    public static String getImageCachePath() {
        MethodTracer.enter(96436);
        // Whatever createImageCachePath returns, null included, is stored and then returned as is.
        if (StringUtil.isEmpty(imageCachePath)) {
            imageCachePath = createImageCachePath(ContextHolder.getContext());
        }
        String imageCachePath1 = imageCachePath;
        MethodTracer.exit(96436);
        return imageCachePath1;
    }

    /**
     * 获取默认图图片资源 ID.
     *
     * @return 图片资源ID.
     */
    public static int getDefaultShareImageResId() {
        MethodTracer.enter(96438);
        // This unboxes the supplier's Integer, so a supplier that yields null throws
        // NullPointerException here.
        int intValue = defaultShareImageSupplier.get();
        MethodTracer.exit(96438);
        return intValue;
    }

    /**
     * 获取图片下载器.
     *
     * @return {@link ImageDownloader}
     */
    public static ImageDownloader getAuthListener() {
        MethodTracer.enter(96439);
        final ImageDownloader imageDownloader = authListenerSupplier.get();
        MethodTracer.exit(96439);
        return imageDownloader;
    }

    /**
     * 获取微信 AppId.
     *
     * @return 微信 AppId
     */
    public static String getWechatAppId() {
        MethodTracer.enter(96442);
        String id = wechatAppId.get();
        // The id is returned unchanged; what a failed check does is decided inside Checks.
        Checks.isTrue(!StringUtil.isEmpty(id), "没有配置微信 AppId");
        MethodTracer.exit(96442);
        return id;
    }

    /**
     * 获取QQ AppId.
     *
     * @return QQ AppId
     */
    public static String getQqAppId() {
        MethodTracer.enter(96443);
        String appId = qqAppId.get();
        Checks.isTrue(!StringUtil.isEmpty(appId), "没有配置QQ AppId");
        MethodTracer.exit(96443);
        return appId;
    }

    /**
     * 获取新浪微博配置.
     *
     * @return {@link SinaConfig}
     */
    public static SinaConfig getSinaConfig() {
        MethodTracer.enter(96444);
        SinaConfig config = sinaConfigSupplier.get();
        // The null check has to come first, because the next three lines read fields of config.
        Checks.notNull(config, "没有配置新浪Config");
        Checks.isTrue(!StringUtil.isEmpty(config.appKey), "sinaConfig appKey 为空");
        Checks.isTrue(!StringUtil.isEmpty(config.redirectUrl), "sinaConfig redirectUrl 为空");
        Checks.isTrue(!StringUtil.isEmpty(config.scope), "sinaConfig scope 为空");
        MethodTracer.exit(96444);
        return config;
    }

    static void requireImageDownloader() {
        MethodTracer.enter(96445);
        // The default DefaultImageDownloader passes this check, so it throws only when a replaced
        // supplier yields null. exit runs before the throw so that enter and exit stay paired.
        if (authListenerSupplier.get() == null) {
            IllegalStateException e = new IllegalStateException("必须配置 ImageDownloader");
            MethodTracer.exit(96445);
            throw e;
        }
        MethodTracer.exit(96445);
    }

    private static String createImageCachePath(Context context) {
        MethodTracer.enter(96447);
        String path = null;
        // The external cache directory is preferred. When it is null, for example when shared
        // storage is unavailable, the app's external Pictures directory is tried instead.
        File cacheFile = context.getExternalCacheDir();
        if(cacheFile == null) {
            cacheFile = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }

        if(cacheFile != null) {
            // If both directories are null, no directory is made and null is returned. Otherwise
            // the path ends in a separator, as in <cache>/shareImage/; mkdirs leaves an existing
            // directory in place, and its result is ignored.
            path = cacheFile.getAbsolutePath() + File.separator + "shareImage" + File.separator;
            (new File(path)).mkdirs();
        }

        MethodTracer.exit(96447);
        return path;
    }

}
