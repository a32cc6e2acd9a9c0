/*
 * Resolves app-wide settings from the installed package: the client version and a host type come
 * from manifest metadata, the active host type from a persisted int switch, and channel
 * identifiers from entry names inside the APK. Each source sits behind a supplier built by
 * Suppliers, and the switch supplier calls the version supplier for its second argument. Every
 * host query goes through getHostType and compares the result with the three HOST_TYPE_* codes.
 * The channel getters share one ChannelInfo that falls back to a built-in default whenever the APK
 * yields nothing valid.
 */
package com.quavatro.ingkee.mechanism.config;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.galleza.soulmatch.cyclicbarrier.CyclicbarrierGen;
import com.galleza.windmoon.AppContext;
import com.galleza.windmoon.CA;
import com.galleza.windmoon.ChannelReader;
import com.galleza.windmoon.LoginManager;
import com.galleza.windmoon.Logger;
import com.galleza.windmoon.MethodTrace;
import kotlin.Pair;
import com.galleza.windmoon.Preferences;
import com.galleza.windmoon.StringUtils;
import com.galleza.windmoon.Supplier;
import com.quavatro.ingkee.base.utils.guava.Suppliers;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@CA
public class InkeConfig {

    public static final boolean DEBUG = false;

    private static final boolean DEBUG_FOR_INIT = false;

    /**
     * Host type codes stored in the 'sp_host_type' switch and read from the HOST_TYPE manifest
     * key; getHostType results are compared against these three values.
     */
    public static final int HOST_TYPE_TEST = 0;// 测试
    public static final int HOST_TYPE_GRAY = 1;// 线上环境(灰度)
    public static final int HOST_TYPE_PRO = 2;// 线上环境(正式)

    /**
     * Read only together with the stored switch, in getHostType and useTestEnv; setIsDebugPkg sets
     * it, and the field is public as well.
     */
    public static boolean isDebugPkg = false;

    /**
     * Maps each HOST_TYPE_* code to a display label; filled once in the static block below and
     * read by getHostInfoStr.
     */
    private static final SparseArray<String> hostInfoStr;

    static {
        // The trace entered here is exited by the last static block of the class; static
        // initializers run in source order, so the pair spans every static field initializer in
        // between, including the suppliers.
        MethodTrace.enter(100499);
        hostInfoStr = new SparseArray<>();
        hostInfoStr.put(HOST_TYPE_TEST, "测试环境");
        hostInfoStr.put(HOST_TYPE_GRAY, "线上环境（灰度）");
        hostInfoStr.put(HOST_TYPE_PRO, "线上环境（正式）");
    }

    public static void setIsDebugPkg(boolean _isDebugPkg) {
        isDebugPkg = _isDebugPkg;
    }

    @CA
    public static String getClientVersion() {
        MethodTrace.enter(100482);
        // Takes the first element of the manifest pair, which is the empty string when the
        // metadata could not be read.
        String v = clientVersionSupplier.get().getFirst();
        MethodTrace.exit(100482);
        return v;
    }

    public static String getHostInfoStr() {
        MethodTrace.enter(100483);
        // SparseArray.get returns null for a key with no mapping, so a stored host type outside 0
        // to 2, say 5, gives null rather than a label.
        String v = hostInfoStr.get(getHostType());
        MethodTrace.exit(100483);
        return v;
    }

    /**
     * Pairs the client version with the manifest host type; hostSwitchStore uses the second
     * element.
     */
    private static final Supplier<Pair<String, Integer>> clientVersionSupplier =
            Suppliers.XI(Suppliers.K0$XI(new Supplier<Pair<String, Integer>>() {

                @Override
                public Pair<String, Integer> get() {
                    MethodTrace.enter(106131);
                    Pair<String, Integer> pair = buildClientVersionPair();
                    MethodTrace.exit(106131);
                    return pair;
                }

                public Pair<String, Integer> buildClientVersionPair() {
                    MethodTrace.enter(106130);
                    // These defaults survive when any step below throws: a null metaData Bundle
                    // fails the getString call and the pair becomes ("", HOST_TYPE_PRO).
                    String clientVersion = "";
                    int hostType = HOST_TYPE_PRO;

                    try {
                        ApplicationInfo appInfo =
                                AppContext.getPackageManager2().getApplicationInfo(AppContext.getPackageName(),
                                        PackageManager.GET_META_DATA);
                        clientVersion = appInfo.metaData.getString("INKE_CLIENT_VERSION");
                        // Bundle.getInt returns 0 for an absent key, which equals HOST_TYPE_TEST,
                        // so metadata with a version but no HOST_TYPE key gives the test code
                        // instead of HOST_TYPE_PRO.
                        hostType = appInfo.metaData.getInt("HOST_TYPE");

                        Logger.debug("客户端版本号: %s, hostType: %s", clientVersion, hostType);
                    } catch (Exception ignored) {
                    }

                    Pair<String, Integer> pair = new Pair<>(clientVersion, hostType);
                    MethodTrace.exit(106130);
                    return pair;
                }
            }));

    /**
     * Persistent int switch under the key 'sp_host_type'; the manifest host type is passed as its
     * second argument, so building it calls clientVersionSupplier.
     */
    private static final Supplier<Preferences.IntStore> hostSwitchStore =
            Suppliers.XI(Suppliers.K0$XI(() -> {
                MethodTrace.enter(100498);
                Preferences.IntStore intStore = Preferences.intStore("sp_host_type",
                        clientVersionSupplier.get().getSecond());
                MethodTrace.exit(100498);
                return intStore;
            }));

    /**
     * Writes the switch that every host query reads; no range check is made, and getHostInfoStr
     * only has labels for 0 to 2.
     */
    public static void setHostSwitch(int hostSwitchState) {
        MethodTrace.enter(100484);
        hostSwitchStore.get().setValue(hostSwitchState);
        MethodTrace.exit(100484);
    }

    /**
     * True only when the stored switch equals HOST_TYPE_TEST; the manifest host type matters only
     * as the argument the store was built with.
     */
    private static boolean isTestHostSwitchOn() {
        MethodTrace.enter(100485);
        boolean testEnv = hostSwitchStore.get().getValue() == HOST_TYPE_TEST;
        MethodTrace.exit(100485);
        return testEnv;
    }

    /**
     * 是否使用测试环境服务器
     */
    public static boolean useTestEnv() {
        MethodTrace.enter(100486);
        // A debug package with the switch on test returns early; every other case compares
        // getHostType with HOST_TYPE_TEST.
        if (isDebugPkg && isTestHostSwitchOn()) {
            MethodTrace.exit(100486);
            return true;
        }
        boolean testEnv = getHostType() == HOST_TYPE_TEST;
        MethodTrace.exit(100486);
        return testEnv;
    }

    /**
     * 判断某种环境类型是否可以进入
     * @param targetHostType 目标环境类型
     * @return true：当前非目标环境，可以进入目标环境；false：当前已目标环境，不能进入目标环境
     */
    public static boolean canChange(int targetHostType) {
        MethodTrace.enter(100487);
        // Example: with the switch at HOST_TYPE_GRAY (1), canChange(1) is false and canChange(2)
        // is true.
        boolean canChange = getHostType() != targetHostType;
        MethodTrace.exit(100487);
        return canChange;
    }

    public static int getHostType() {
        MethodTrace.enter(100488);
        // When this branch is not taken the stored value is returned as is, so with the switch at
        // 1 the result is HOST_TYPE_GRAY whatever isDebugPkg holds.
        if (isDebugPkg && isTestHostSwitchOn()) {
            MethodTrace.exit(100488);
            return HOST_TYPE_TEST;
        }
        int hostType = hostSwitchStore.get().getValue();
        MethodTrace.exit(100488);
        return hostType;
    }

    /**
     *
     * @return true：使用的是测试环境服务器 false：使用的是外网线上服务器
     */
    public static boolean isTestEnv() {
        MethodTrace.enter(100489);
        boolean isTest = getHostType() == HOST_TYPE_TEST;
        MethodTrace.exit(100489);
        return isTest;
    }

    /**
     * 是否走灰度环境
     */
    public static boolean isGrayAppEnv() {
        MethodTrace.enter(100490);
        boolean isGray = HOST_TYPE_GRAY == getHostType();
        MethodTrace.exit(100490);
        return isGray;
    }

    /**
     * 是否走正式环境
     */
    public static boolean isProAppEnv() {
        MethodTrace.enter(100491);
        // isTestEnv, isGrayAppEnv and isProAppEnv cannot both be true at once, and a stored value
        // outside 0 to 2 makes all three false.
        boolean isPro = HOST_TYPE_PRO == getHostType();
        MethodTrace.exit(100491);
        return isPro;
    }

    /**
     * 来自 apk 中获取到的渠道信息
     */
    static final class ChannelInfo {

        /**
         * isValid needs licenceId, adCode and channelCode to be non-empty; adMasterChannelId is
         * optional and set after construction.
         */
        String licenceId;
        String adCode;
        String channelCode;

        String adMasterChannelId;

        /**
         * Parameter order is licenceId, adCode, channelCode, which differs from the order the
         * fields take in the entry name parsed below.
         */
        ChannelInfo(String licenceId, String adCode, String channelCode) {
            this.licenceId = licenceId;
            this.adCode = adCode;
            this.channelCode = channelCode;
        }

        @Override
        public String toString() {
            MethodTrace.enter(101624);
            final StringBuilder sb = new StringBuilder("ChannelInfo{");
            sb.append("licenceId='").append(licenceId).append('\'');
            sb.append(", adCode='").append(adCode).append('\'');
            sb.append(", channelCode='").append(channelCode).append('\'');
            sb.append(", adMasterChannelId='").append(adMasterChannelId).append('\'');
            sb.append('}');
            String sbString = sb.toString();
            MethodTrace.exit(101624);
            return sbString;
        }

        static boolean isValid(ChannelInfo channelInfo) {
            MethodTrace.enter(101625);
            // Null, or any empty required field, makes the APK result unusable, and
            // channelInfoSupplier then keeps DEFAULT_CHANNEL_INFO.
            boolean isValid = channelInfo != null
                    && !StringUtils.isEmpty(channelInfo.licenceId)
                    && !StringUtils.isEmpty(channelInfo.adCode)
                    && !StringUtils.isEmpty(channelInfo.channelCode);
            MethodTrace.exit(101625);
            return isValid;
        }

        static ChannelInfo parseChannelInfo(String channel) {
            MethodTrace.enter(101626);
            // 去掉 "META-INF/channel_" 前缀
            String info = StringUtils.isEmpty(channel) ? channel : channel.substring(17);
            // Example: the entry 'META-INF/channel_ad1;ch2;lic3' loses its 17-character prefix and
            // splits into ad1, ch2 and lic3, giving adCode ad1, channelCode ch2 and licenceId
            // lic3; parts after the third are ignored, and fewer than three parts return null.
            String[] infos = info.split(";");
            if (infos.length >= 3) {
                String adCode = infos[0];
                String channelCode = infos[1];
                String licenceId = infos[2];
                ChannelInfo channelInfo = new ChannelInfo(
                        licenceId,
                        adCode,
                        channelCode);
                MethodTrace.exit(101626);
                return channelInfo;
            }
            MethodTrace.exit(101626);
            return null;
        }

        static String extractAdMasterChannelId(String channel) {
            MethodTrace.enter(101627);
            // Example: 'META-INF/adm_channel_x9' becomes 'x9' after dropping the 21-character
            // prefix; null or empty input returns null.
            if (!StringUtils.isEmpty(channel)) {
                // 去掉 "META-INF/adm_channel_" 前缀
                String channelId = channel.substring(21);
                MethodTrace.exit(101627);
                return channelId;
            }
            MethodTrace.exit(101627);
            return null;
        }

        static String[] findChannelEntries(final String apkPath, final String[] startWithes) {
            MethodTrace.enter(101628);
            ZipFile zf = null;
            // One slot per prefix at the same index; a slot stays null when no entry matches.
            String[] matchingZipEntries = new String[startWithes.length];
            try {
                zf = new ZipFile(apkPath);
                int matchedCount = 0;
                Enumeration<? extends ZipEntry> zipEntries = zf.entries();
                while (zipEntries.hasMoreElements()) {
                    ZipEntry entry = zipEntries.nextElement();
                    if (entry == null) {
                        continue;
                    }

                    final String name = entry.getName();
                    for (int i = 0; i < startWithes.length; i++) {
                        // Each slot keeps the first entry name found for its prefix, and the break
                        // lets one entry fill at most one slot.
                        if (StringUtils.isBlank(matchingZipEntries[i]) && name.startsWith(startWithes[i])) {
                            matchingZipEntries[i] = name;
                            matchedCount++;
                            break;
                        }
                    }

                    // Stops reading the archive once every prefix has a match.
                    if (matchedCount == startWithes.length) {
                        break;
                    }
                }
                return matchingZipEntries;
            } catch (IOException e) {
                // On an IOException the stack trace is printed and the array, filled only up to
                // the failure, is returned; the finally block closes the file on both paths.
                e.printStackTrace();
            } finally {
                closeQuietly(zf);
                MethodTrace.exit(101628);
            }

            return matchingZipEntries;
        }

        /**
         * Close failures are logged, not thrown, so they cannot replace the result of
         * findChannelEntries.
         */
        private static void closeQuietly(ZipFile zf) {
            MethodTrace.enter(101629);
            if (zf != null) {
                try {
                    zf.close();
                } catch (IOException e) {
                    Logger.error(e, "关闭ZipFile发生异常");
                }
            }
            MethodTrace.exit(101629);
        }
    }

    /**
     * Arguments are in licenceId, adCode, channelCode order; used whenever the APK gives no valid
     * channel info.
     */
    private static final ChannelInfo DEFAULT_CHANNEL_INFO =
            new ChannelInfo("your_licence_id", "soulmatch_guanwang", "TG59865");

    private static final Supplier<ChannelInfo> channelInfoSupplier =
            Suppliers.XI(Suppliers.K0$XI(() -> {
                MethodTrace.enter(100497);
                // Starts from the default and replaces it only with a valid APK result; any
                // exception thrown during the read keeps the default.
                ChannelInfo channelInfo = DEFAULT_CHANNEL_INFO;
                try {
                    ChannelInfo apkChannelInfo = readChannelInfoFromApk();
                    Logger.debug("从apk中读取到渠道信息 info: %s", apkChannelInfo);

                    if (ChannelInfo.isValid(apkChannelInfo)) {
                        channelInfo = apkChannelInfo;
                    }
                } catch (Exception ignored) {
                } finally {
                    MethodTrace.exit(100497);
                }
                return channelInfo;
            }));

    private static ChannelInfo readChannelInfoFromApk() {
        MethodTrace.enter(100492);
        final ApplicationInfo appInfo = AppContext.getApplicationInfo();
        String apkPath = appInfo.sourceDir;
        Logger.debugCaller("从apk: %s", apkPath);
        // Slot 0 receives the channel entry and slot 1 the ad-master entry, matching the order of
        // prefixes in this array.
        String[] channelEntries = ChannelInfo.findChannelEntries(apkPath, new String[]{
                "META-INF/channel_", "META-INF/adm_channel_"
        });

        ChannelInfo channelInfo = ChannelInfo.parseChannelInfo(channelEntries[0]);
        // The ad-master id is attached only when the channel entry parsed and a matching entry
        // exists.
        if (channelInfo != null && !StringUtils.isBlank(channelEntries[1])) {
            channelInfo.adMasterChannelId = ChannelInfo.extractAdMasterChannelId(channelEntries[1]);
        }

        // 优先使用 ChannelManager 获取的渠道号
        final String channelId = ChannelReader.getChannelId(AppContext.getContext());
        // A non-empty id from ChannelReader replaces the channelCode taken from the entry name,
        // but only when the entry parsed; otherwise null is returned and the supplier keeps the
        // default.
        if (channelInfo != null && !TextUtils.isEmpty(channelId)) {
            channelInfo.channelCode = channelId;
        }

        MethodTrace.exit(100492);
        return channelInfo;
    }

    public static String getLicenceId() {
        MethodTrace.enter(100493);
        // The licenceId, adCode and channelCode getters read the same ChannelInfo, either the
        // APK-derived one or DEFAULT_CHANNEL_INFO.
        String licenceId = channelInfoSupplier.get().licenceId;
        MethodTrace.exit(100493);
        return licenceId;
    }

    public static String getAdTraceCode() {
        MethodTrace.enter(100494);
        String adCode = channelInfoSupplier.get().adCode;
        MethodTrace.exit(100494);
        return adCode;
    }

    @CA
    public static String getChannelCode() {
        MethodTrace.enter(100495);
        String channelCode = channelInfoSupplier.get().channelCode;
        MethodTrace.exit(100495);
        return channelCode;
    }


    public static String getCyclicbarrier() {
        MethodTrace.enter(100496);
        // The current uid from LoginManager is converted with String.valueOf and passed to
        // CyclicbarrierGen.cyclicbarrier.
        String cyclicbarrier = CyclicbarrierGen.cyclicbarrier(String.valueOf(LoginManager.getInstance().getUid()));
        MethodTrace.exit(100496);
        return cyclicbarrier;
    }

    static {
        // Closes the trace opened in the first static block, after every static field above has
        // been initialized.
        MethodTrace.exit(100499);
    }
}
