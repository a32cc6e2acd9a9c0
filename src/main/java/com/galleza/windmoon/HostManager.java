/*
 * Keeps the server hosts for each environment and turns keyed URL templates into real URLs.
 * configure fills the host fields. Getters such as getAppHost, getH5Host and getFinancialHost then
 * pick the test, gray or production value through InkeConfig. resolveHost loads the key-to-url
 * list from the host_config.json asset on first use, and if the app host is empty it applies
 * cached hosts through HostUpdateManager and sets initFallback. reconstructH5Url swaps known web
 * prefixes for the current H5 or support host.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavatro.ingkee.mechanism.config.InkeConfig;
import com.quavatro.ingkee.serviceinfo.HostUpdateManager;
import com.quavatro.ingkee.serviceinfo.model.ServerUrlModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

import rx.Observable;

public class HostManager {
    private String appHost;
    private String grayAppHost;
    private String testAppHost;
    private String h5TestHost;
    private String h5Host;
    private String ossHost;
    private String uploadHost;
    private String inkeHost;
    /**
     * This is the only host field with a default value, and configure keeps it when the
     * testInkeHost passed in is empty.
     */
    private String testInkeHost = "http://staging.example";
    private String imageScaleHost;
    private String img2Host;
    private String financialHost;
    private String testFinancialHost;
    private String kefuHost;
    private String uploadLogUrl;

    /**
     * The JVM initializes this nested class on the first getInstance call, so the single
     * HostManager is built lazily and only once.
     */
    static class Holder {
        static HostManager INSTANCE;

        static {
            Trace.enter(104615);
            INSTANCE = new HostManager();
            Trace.exit(104615);
        }
    }

    private HostManager() {
    }

    public static HostManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * defer postpones loadHosts until subscription, so the asset read happens at subscribe time
     * rather than when fetchHosts is called.
     */
    public Observable<Boolean> fetchHosts() {
        Trace.enter(90485);
        Observable observable = Observable.defer(this::loadHosts);
        Trace.exit(90485);
        return observable;
    }

    /**
     * Reads the asset only while hostList is still null, then emits TRUE whether or not that read
     * produced a list.
     */
    private Observable loadLocalHosts() {
        Trace.enter(90500);
        AppLog.debug("update host local:" + Thread.currentThread().getName());
        List<ServerUrlModel> list = this.hostList;
        if (list == null) {
            loadHostsFromAsset();
        }
        Observable just = Observable.just(Boolean.TRUE);
        Trace.exit(90500);
        return just;
    }

    private void loadHostsFromAsset() {
        Trace.enter(90486);
        // readAsset returns an empty string on an IO failure. If the parse leaves hostList null,
        // the next call to resolveHost or loadLocalHosts tries the load again.
        this.hostList = (List) HostConfigJson.fromJson(readAsset("host_config.json"), new TypeToken<List<ServerUrlModel>>() {
        }.getType());
        Trace.exit(90486);
    }

    /**
     * Checks only the production appHost field, not the host chosen for the current environment,
     * so configure with a null appHost leaves this false.
     */
    public boolean isConfigured() {
        return this.appHost != null;
    }

    /**
     * Overwrites every host field in one pass. An empty financial host falls back to the matching
     * app host, so financialHost "" with appHost "a" stores "a". An empty testInkeHost keeps the
     * current value.
     */
    public void configure(String appHost, String grayAppHost, String h5Host, String testAppHost, String h5TestHost, String ossHost, String uploadHost, String inkeHost, String testInkeHost, String img2Host, String imageScaleHost, String uploadLogUrl, String financialHost, String testFinancialHost, String kefuHost) {
        Trace.enter(90487);
        this.appHost = appHost;
        this.grayAppHost = grayAppHost;
        this.h5Host = h5Host;
        this.testAppHost = testAppHost;
        this.h5TestHost = h5TestHost;
        this.ossHost = ossHost;
        this.uploadHost = uploadHost;
        // This runs after appHost and testAppHost are assigned, so the fallbacks copy the new
        // values, not earlier ones.
        if (!TextUtils.isEmpty(financialHost)) {
            this.financialHost = financialHost;
        } else {
            this.financialHost = this.appHost;
        }

        if (!TextUtils.isEmpty(testFinancialHost)) {
            this.testFinancialHost = testFinancialHost;
        } else {
            this.testFinancialHost = this.testAppHost;
        }
        this.inkeHost = inkeHost;
        if (!TextUtils.isEmpty(testInkeHost)) {
            this.testInkeHost = testInkeHost;
        }
        this.img2Host = img2Host;
        this.imageScaleHost = imageScaleHost;
        this.uploadLogUrl = uploadLogUrl;
        this.kefuHost = kefuHost;
        Trace.exit(90487);
    }

    /**
     * Stays null until loaded from host_config.json; resolveHost matches its entries by key.
     */
    private List<ServerUrlModel> hostList = null;

    /**
     * Clears the flag that resolveHost sets when it has to apply cached hosts.
     */
    public void resetInitFlag() {
        this.initFallback = false;
    }

    public boolean isInitFallback() {
        return initFallback;
    }

    private boolean initFallback = false;

    // 按 key 查找配置的 url，并把其中的域名占位符替换为当前环境的域名
    public String resolveHost(String key) {
        Trace.enter(90489);
        if (this.hostList == null) {
            loadHostsFromAsset();
        }
        String replace;
        String host;
        // getAppHost returns "" for a null or empty host in the current environment. In that case
        // cached hosts are applied and initFallback is set, and the lookup goes on regardless.
        if (TextUtils.isEmpty(getAppHost())) {
            AppLog.errorLine("App host not init for exception, do init it.");
            HostUpdateManager.applyCachedHosts();
            initFallback = true;
        }
        if (this.hostList != null) {
            // The first entry with this key wins. Placeholders are tested in this fixed
            // order, and only the first one found is replaced, at every occurrence. For example,
            // "APP_HOST/user" with app host "h" gives "h/user".
            for (ServerUrlModel serverUrlModel : this.hostList) {
                if (TextUtils.equals(key, serverUrlModel.key)) {
                    String placeholder = "APP_HOST";
                    if (serverUrlModel.url.contains(placeholder)) {
                        host = getAppHost();
                    } else {
                        placeholder = "UPLOAD_HOST";
                        if (serverUrlModel.url.contains(placeholder)) {
                            host = this.uploadHost;
                        } else {
                            placeholder = "FINANCIAL_HOST";
                            if (serverUrlModel.url.contains(placeholder)) {
                                host = getFinancialHost();
                            } else {
                                placeholder = "INKE_HOST";
                                if (serverUrlModel.url.contains(placeholder)) {
                                    host = getInkeHost();
                                } else {
                                    placeholder = "IMG2_HOST";
                                    if (serverUrlModel.url.contains(placeholder)) {
                                        host = this.img2Host;
                                    }else {
                                        placeholder = "IMAGE_SCALE_HOST";
                                        if (serverUrlModel.url.contains(placeholder)) {
                                            host = this.imageScaleHost;
                                        } else {
                                            placeholder = "UPLOAD_LOG_URL";
                                            if (serverUrlModel.url.contains(placeholder)) {
                                                host = this.uploadLogUrl;
                                            } else {
                                                placeholder = null;
                                                host = null;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // A url with no known placeholder, or one whose host is null, is returned
                    // unchanged.
                    if (placeholder == null || host == null) {
                        replace = serverUrlModel.url;
                    } else {
                        // The getters return "" rather than null, so "APP_HOST/user" with no app
                        // host becomes "/user". Raw fields such as uploadHost can be null and skip
                        // the replace.
                        replace = serverUrlModel.url.replace(placeholder, host);
                    }
                    Trace.exit(90489);
                    return replace;
                }
            }
        }
        // Reached when the list failed to load or no entry has this key.
        Trace.exit(90489);
        return null;
    }

    /**
     * Reads the whole asset as text with the default charset, 1024 chars at a time. Any
     * IOException, including a missing file, is printed and gives an empty string.
     */
    private static String readAsset(String fileName) {
        Trace.enter(90490);
        Context context = AppGlobals.getContext();
        String content;
        try (Reader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)))) {
            StringBuilder stringBuilder = new StringBuilder();
            char[] buffer = new char[1024];
            while (true) {
                int read = reader.read(buffer);
                if (read == -1) {
                    break;
                }
                stringBuilder.append(buffer, 0, read);
            }
            content = stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            Trace.exit(90490);
            return "";
        }
        Trace.exit(90490);
        return content;
    }

    /**
     * Returns "" unless both H5 hosts are set, so with only h5Host set it returns "" even outside
     * the test env.
     */
    public String getH5Host() {
        Trace.enter(90491);
        if (TextUtils.isEmpty(this.h5Host) || TextUtils.isEmpty(this.h5TestHost)) {
            Trace.exit(90491);
            return "";
        }
        String host = InkeConfig.useTestEnv() ? this.h5TestHost : this.h5Host;
        Trace.exit(90491);
        return host;
    }

    public String getKefuHost() {
        return this.kefuHost;
    }

    /**
     * The test environment is checked before gray, and every branch turns a null or empty host
     * into "", so this never returns null.
     */
    public String getAppHost() {
        Trace.enter(90492);
        if (InkeConfig.isTestEnv()) {
            if (TextUtils.isEmpty(this.testAppHost)) {
                Trace.exit(90492);
                return "";
            }
            String host = this.testAppHost;
            Trace.exit(90492);
            return host;
        } else if (InkeConfig.isGrayAppEnv()) {
            if (TextUtils.isEmpty(this.grayAppHost)) {
                Trace.exit(90492);
                return "";
            }
            String host = this.grayAppHost;
            Trace.exit(90492);
            return host;
        } else if (TextUtils.isEmpty(this.appHost)) {
            Trace.exit(90492);
            return "";
        } else {
            String host = this.appHost;
            Trace.exit(90492);
            return host;
        }
    }

    /**
     * Type 0 gives the test host, 1 the gray host and 2 the production host, each "" when empty.
     * Any other type returns the raw appHost field, which may be null. Unlike getAppHost, this
     * ignores InkeConfig.
     */
    public String getHostByType(int type) {
        Trace.enter(90493);
        String host = this.appHost;
        if (type != 0) {
            if (type != 1) {
                if (type == 2) {
                    if (!TextUtils.isEmpty(this.appHost)) {
                        host = this.appHost;
                    } else {
                        host = "";
                    }
                }
            } else if (!TextUtils.isEmpty(this.grayAppHost)) {
                host = this.grayAppHost;
            } else {
                host = "";
            }
        } else if (!TextUtils.isEmpty(this.testAppHost)) {
            host = this.testAppHost;
        } else {
            host = "";
        }
        Trace.exit(90493);
        return host;
    }

    /**
     * Turns null into "". resolveHost reads the uploadHost field directly instead of calling this.
     */
    public String getUploadHost() {
        Trace.enter(90495);
        if (TextUtils.isEmpty(this.uploadHost)) {
            Trace.exit(90495);
            return "";
        }
        String host = this.uploadHost;
        Trace.exit(90495);
        return host;
    }

    public String getImageScaleHost() {
        Trace.enter(90496);
        if (TextUtils.isEmpty(this.imageScaleHost)) {
            Trace.exit(90496);
            return "";
        }
        String host = this.imageScaleHost;
        Trace.exit(90496);
        return host;
    }

    /**
     * Returns "" if either field is empty. After configure, that happens only when both the value
     * passed in and its app-host fallback were empty.
     */
    public String getFinancialHost() {
        Trace.enter(90497);
        if (TextUtils.isEmpty(this.financialHost) || TextUtils.isEmpty(this.testFinancialHost)) {
            Trace.exit(90497);
            return "";
        }
        String host = InkeConfig.useTestEnv() ? this.testFinancialHost : this.financialHost;
        Trace.exit(90497);
        return host;
    }

    /**
     * Only the first matching prefix is handled. String.replace swaps every occurrence, not just
     * the prefix. The url is left as is when the H5 host is empty or equals it. The support prefix
     * uses the kefu host with no equality check. url must not be null.
     */
    public String reconstructH5Url(String url) {
        Trace.enter(90498);
        String h5Host = getH5Host();
        AppLog.debug("reconstructH5Url():" + h5Host);
        if (url.startsWith("https://web.alpha.example") && !TextUtils.isEmpty(h5Host) && !h5Host.equals(url)) {
            String replace = url.replace("https://web.alpha.example", h5Host);
            Trace.exit(90498);
            return replace;
        } else if (url.startsWith("https://web.beta.example") && !TextUtils.isEmpty(h5Host) && !h5Host.equals(url)) {
            url = url.replace("https://web.beta.example", h5Host);
            Trace.exit(90498);
            return url;
        } else if (url.startsWith("https://web.gamma.example") && !TextUtils.isEmpty(h5Host) && !h5Host.equals(url)) {
            url = url.replace("https://web.gamma.example", h5Host);
            Trace.exit(90498);
            return url;
        } else if (url.startsWith("https://web.delta.example") && !TextUtils.isEmpty(h5Host) && !h5Host.equals(url)) {
            url = url.replace("https://web.delta.example", h5Host);
            Trace.exit(90498);
            return url;
        } else if (url.startsWith("https://support.epsilon.example") && !TextUtils.isEmpty(getKefuHost())) {
            url = url.replace("https://support.epsilon.example", getKefuHost());
            Trace.exit(90498);
            return url;
        } else {
            Trace.exit(90498);
            return url;
        }
    }

    /**
     * Returns the raw field, so outside the test env it is null before configure. In the test env
     * the staging default applies until configure replaces it.
     */
    private String getInkeHost() {
        Trace.enter(90499);
        String host = InkeConfig.useTestEnv() ? this.testInkeHost : this.inkeHost;
        Trace.exit(90499);
        return host;
    }

    /**
     * fetchHosts defers to this method. It only loads the local asset copy of the host list.
     */
    public Observable loadHosts() {
        return loadLocalHosts();
    }
}
