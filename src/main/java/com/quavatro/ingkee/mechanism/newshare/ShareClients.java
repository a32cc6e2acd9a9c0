/*
 * Supplies one shared ShareClient and, on its first request, fills ShareConfig's static suppliers
 * with the QQ, WeChat and Sina settings and an image downloader. The nested downloader turns a
 * remote image URL into a local file under a given root directory, named by the URL's hash code.
 * If that file already exists, its path is returned at once. Otherwise the image is fetched
 * through the Fresco pipeline and the encoded copy in Fresco's main disk cache is copied to that
 * path. Results reach the caller through the AuthCallback's onSuccess or onError.
 */
package com.quavatro.ingkee.mechanism.newshare;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.windmoon.AppContext;
import com.galleza.windmoon.FileUtils;
import com.galleza.windmoon.ImageDownloader;
import com.galleza.windmoon.QQAccount;
import com.galleza.windmoon.ShareClient;
import com.galleza.windmoon.ShareConfig;
import com.galleza.windmoon.SinaConfig;
import com.quavatro.ingkee.base.share.core.ShareException;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.base.utils.guava.Suppliers;
import com.quavatro.ingkee.mechanism.thirdpart.weixin.WXAccount;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * [分享客户端的构建工具]<br>
 */
public class ShareClients implements ProguardKeep {
    // 新浪微博授权的 scope
    private static final String SINA_SCOPE = "email,direct_messages_read,direct_messages_write,"
        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
        + "invitation_write,follow_app_official_microblog";

    // 新浪微博的配置
    private static final SinaConfig SINA_CONFIG =
        new SinaConfig("YOUR_SINA_APP_KEY", "http://share.example/ticker/invoke.html", SINA_SCOPE);
    /**
     * Guards the one-time ShareConfig setup: compareAndSet lets only the first caller of
     * getGlobalShareClient write the suppliers, even when calls race.
     */
    private static final AtomicBoolean hasInitialize = new AtomicBoolean(false);

    private ShareClients() {
    }

    /**
     * Suppliers.ofInstance gets its argument evaluated here, so the app ids read on this first
     * call are the ones kept for the rest of the process.
     */
    public static ShareClient getGlobalShareClient() {
        if (hasInitialize.compareAndSet(false, true)) {
            ShareConfig.qqAppId = Suppliers.ofInstance(QQAccount.getInstance().getAppKey());
            ShareConfig.wechatAppId = Suppliers.ofInstance(WXAccount.getAppId());
            ShareConfig.sinaConfigSupplier = Suppliers.ofInstance(SINA_CONFIG);
            ShareConfig.authListenerSupplier = Suppliers.ofInstance(ShareImageFetcher.getInstance());
        }
        return globalShareClient;
    }

    /**
     * Built during class initialization, after hasInitialize because static fields initialize in
     * textual order; every call returns this same instance.
     */
    private static ShareClient globalShareClient = new ShareClient();

    /**
     * Singleton downloader registered as ShareConfig.authListenerSupplier, so the share library
     * asks it to localize remote images before sharing.
     */
    static class ShareImageFetcher implements ImageDownloader {
        private static final ShareImageFetcher instance;

        static {
            instance = new ShareImageFetcher();
        }

        private ShareImageFetcher() {
        }

        public static ImageDownloader getInstance() {
            return instance;
        }

        /**
         * 下载图片.
         *
         * @param url      图片地址
         * @param filepath 文件路径
         * @param callback 回调
         */
        private void downloadImage(final String url, final String filepath, final ImageDownloader.AuthCallback callback) {
            // The callback's onCancel is invoked before the fetch starts, so a callback sees
            // onCancel first and then, later, onSuccess or onError.
            if (null != callback) {
                callback.onCancel();
            }

            ImageRequest request = ImageRequest.fromUri(url);
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            // The decoded bitmap itself is not used; the fetch serves to get the image downloaded
            // so its encoded bytes can be read from the disk cache below.
            DataSource<CloseableReference<CloseableImage>> dataSource
                = imagePipeline.fetchDecodedImage(request, null);
            DataSubscriber<CloseableReference<CloseableImage>> subscriber =
                new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                    @Override
                    public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        CloseableReference<CloseableImage> result = dataSource.getResult();
                        if (result != null) {
                            // The decoded image reference is released at once, since only its
                            // presence matters from here on.
                            CloseableReference.closeSafely(result);
                            ImageRequest request = ImageRequest.fromUri(url);

                            DefaultCacheKeyFactory defaultCacheKeyFactory = DefaultCacheKeyFactory
                                .getInstance();
                            // Rebuilds, from a fresh request for the same URL, the encoded cache
                            // key that the pipeline used, so the cached file can be looked up.
                            CacheKey cacheKey = defaultCacheKeyFactory.getEncodedCacheKey(request, null);

                            BinaryResource resource = Fresco.getImagePipelineFactory().getMainFileCache()
                                .getResource(cacheKey);
                            // Only a file-backed resource can be copied; a null lookup or any
                            // other resource type falls through to onError.
                            if (resource instanceof FileBinaryResource) {
                                File file = ((FileBinaryResource) resource).getFile();
                                try {
                                    FileUtils.copyFile(file, new File(filepath));
                                    if (null != callback) {
                                        callback.onSuccess(filepath);
                                    }
                                    // The return skips the onError below, while an IOException
                                    // from the copy is printed and falls through to it.
                                    return;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (null != callback) {
                            callback.onError(url);
                        }
                    }

                    @Override
                    public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        if (null != callback) {
                            callback.onError(url);
                        }
                    }
                };
            // With the UI-thread immediate executor, onNewResultImpl and onFailureImpl run on the
            // main thread, including the file copy.
            dataSource.subscribe(subscriber, UiThreadImmediateExecutorService.getInstance());
        }

        @Override
        public final void onComplete(String url, String rootPath, ImageDownloader.AuthCallback callback) {
            if (TextUtils.isEmpty(url)) {
                if (null != callback) {
                    callback.onError(url);
                }
                return;
            }
            Context context = AppContext.getContext();
            String file = getCachedFilePath(context, url, rootPath);
            if (TextUtils.isEmpty(file)) {
                if (null != callback) {
                    callback.onError(url);
                }
                return;
            }

            File localFile = new File(file);
            if (localFile.exists()) {
                if (null != callback) {
                    callback.onSuccess(localFile.getAbsolutePath());
                }
                return;
            }

            downloadImage(url, file, callback);
        }

        /**
         * Maps a URL to rootPath plus its hashCode as file name; for example, a URL whose hashCode
         * is 42 maps to rootPath/42. Returns null when context is null, url or rootPath is empty,
         * or the directory can't be made.
         */
        private String getCachedFilePath(Context context, String url, final String rootPath) {
            if (null == context || TextUtils.isEmpty(url) || TextUtils.isEmpty(rootPath)) {
                return null;
            }

            File dir = new File(rootPath);
            int hashCode = url.hashCode();
            File f = new File(dir, String.valueOf(hashCode));
            if (f.exists()) {
                return f.getAbsolutePath();
            }
            // A file already present returns early, before this point. Otherwise the directory is
            // created if absent, so the later copy has an existing parent, and the path is
            // returned even though no file exists yet.
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            return f.getAbsolutePath();
        }
    }
}
