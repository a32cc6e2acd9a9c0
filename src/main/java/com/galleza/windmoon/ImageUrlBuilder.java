/*
 * Builds URLs for an image-scaling service. Each builder resolves the source with resolveUrl,
 * which prefixes relative paths with the configured image host. It then URL-encodes the result and
 * appends size, quality, interlace and type parameters to the base URL that RemoteConfig holds
 * under IMAGE_SCALE. If building throws, the original input string is returned unscaled.
 */
package com.galleza.windmoon;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URLEncoder;

public class ImageUrlBuilder {
    public static final String TAG;

    static {
        MethodTrace.enter(100102);
        TAG = ImageUrlBuilder.class.getSimpleName();
        MethodTrace.exit(100102);
    }

    public static String buildDefaultScaledUrl(String url, int width, int height) {
        MethodTrace.enter(100088);
        // Uses quality 80 and interlace 0 through the WebP-aware builder, so sizes below 128 are
        // raised to 128.
        String scaledUrlNoFilter = buildWebpScaleUrl(url, width, height, 80, 0);
        MethodTrace.exit(100088);
        return scaledUrlNoFilter;
    }

    public static String buildScaledUrl(String img, int width, int height) {
        MethodTrace.enter(100090);
        // Goes through buildImageScaleUrl, which has no 128 floor, and adds m=1 after the other
        // parameters.
        String scaledUrl = buildScaledUrlWithFlag(img, width, height, 80, 0);
        MethodTrace.exit(100090);
        return scaledUrl;
    }

    private static String buildScaledUrlWithFlag(String img, int width, int height, int quality, int interlace) {
        MethodTrace.enter(100091);
        String originUrl = buildImageScaleUrl(img, width, height, quality, interlace) + "&m=1";
        MethodTrace.exit(100091);
        return originUrl;
    }

    public static String buildImageScaleUrl(String oldImg, int width, int height, int quality, int interlace) {
        MethodTrace.enter(100092);
        String resolvedImg = resolveUrl(oldImg);
        // The host and extension checks read the raw input, not the resolved URL, so a relative
        // "x.jpg" still counts as a jpeg.
        Uri uri = Uri.parse(oldImg);
        int type = 0;
        // t is 2 for the host isQqAvatarHost matches, 4 for names ending ".jpeg" or ".jpg", and
        // otherwise 0. The host test comes first, so a matching host with a ".jpg" name still gets
        // 2.
        if (isQqAvatarHost(uri)) {
            type = 2;
        } else if (oldImg.endsWith(".jpeg") || oldImg.endsWith(".jpg")) {
            type = 4;
        }
        String scaledUrl;
        try {
            String encodedImg = URLEncoder.encode(resolvedImg, "UTF-8");
            // Unlike buildWebpScaleUrl, an empty base is not replaced here.
            String scaleApi = RemoteConfig.getInstance().getUrl("IMAGE_SCALE");
            scaledUrl = scaleApi + encodedImg + "&w=" + width + "&h=" + height + "&s=" + quality + "&c=0&o=" + interlace + "&t=" + type + "&auto-orient=1";
        } catch (Exception e) {
            e.printStackTrace();
            scaledUrl = oldImg;
        }
        MethodTrace.exit(100092);
        return scaledUrl;
    }

    private static boolean isQqAvatarHost(Uri uri) {
        MethodTrace.enter(100093);
        boolean equals = "thirdqq.qlogo.cn".equals(uri.getHost());
        MethodTrace.exit(100093);
        return equals;
    }

    public static String buildHalfScreenUrl(String url) {
        MethodTrace.enter(100095);
        // Both sides are half the screen width, which gives a square, e.g. 540 by 540 on a display
        // 1080 pixels wide. Interlace is set to 1.
        url = buildImageScaleUrl(url, DisplayUtils.getDisplayMetrics2().widthPixels / 2, DisplayUtils.getDisplayMetrics2().widthPixels / 2, 80, 1);
        MethodTrace.exit(100095);
        return url;
    }

    public static String buildWebpScaleUrl(String oldImg, int width, int height, int quality, int interlace) {
        MethodTrace.enter(100099);
        String resolvedImg = resolveUrl(oldImg);
        String scaledUrl;
        try {
            String encodedImg = URLEncoder.encode(resolvedImg, "UTF-8");
            String scaleApi = RemoteConfig.getInstance().getUrl("IMAGE_SCALE");
            if (TextUtils.isEmpty(scaleApi)) {
                // Fallback base used when the config gives an empty value.
                scaleApi = "http://imagescale.example/imageproxy2/dimgm/scaleImage?";
            }
            StringBuilder sb = new StringBuilder(scaleApi);
            sb.append(encodedImg);
            sb.append("&w=");
            // Sizes below 128 are raised, so w=64 becomes w=128, and larger values pass unchanged.
            sb.append(Math.max(width, 128));
            sb.append("&h=");
            sb.append(Math.max(height, 128));
            sb.append("&s=");
            sb.append(quality);
            sb.append("&c=0&o=");
            sb.append(interlace);
            sb.append("&t=");
            // t is 1 when the image_webp switch is on for the logged-in user, else 0. This builder
            // adds no auto-orient parameter.
            if (shouldUseWebp()) {
                sb.append(1);
            } else {
                sb.append(0);
            }
            scaledUrl = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            scaledUrl = oldImg;
        }
        MethodTrace.exit(100099);
        return scaledUrl;
    }

    private static boolean shouldUseWebp() {
        MethodTrace.enter(100100);
        boolean enabled = RemoteConfig.getInstance().isEnabled(LoggedInUser.getInstance().getUid(), "image_webp");
        MethodTrace.exit(100100);
        return enabled;
    }

    // Relative paths get the configured image host as prefix.
    public static String resolveUrl(String originUrl) {
        MethodTrace.enter(100085);
        // Null or empty input becomes "", so the image parameter encodes as empty.
        if (TextUtils.isEmpty(originUrl)) {
            originUrl = "";
        } else if (!originUrl.startsWith("http://") && !originUrl.startsWith("https://")) {
            originUrl = RemoteConfig.getInstance().getUrl("IMAGE") + originUrl;
        }
        MethodTrace.exit(100085);
        return originUrl;
    }
}
