/*
 * Turns a JSON configuration string into per-operator channel credentials for verifyInfo and
 * loginInfo, plus prelogin expiry times, a Wi-Fi flag and reporting switches. parse reads each
 * section's channel arrays into raw lists and marks channels that FailedChannelStore already holds
 * as failed. filterLocal then keeps only channels in AuthHelperManager's channel set, and
 * sortLocal orders those local lists by descending level. LoginInfo queries use pickOne to choose
 * among the highest-level non-failed channels by weighted random draw, while markFailed flags a
 * channel and records it. ChannelInfo objects are shared between raw and local lists, so flag and
 * weight changes show in both.
 */
package cn.jiguang.verifysdk.config;

import android.text.TextUtils;

import cn.jiguang.verifysdk.carrier.AuthHelperManager;
import cn.jiguang.verifysdk.store.FailedChannelStore;
import cn.jiguang.verifysdk.test.ReportHelper;
import cn.jiguang.verifysdk.util.VerifyLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Configs {

    public VerifyInfo verifyInfo;
    public LoginInfo loginInfo;
    public ReportInfo reportInfo;
    //10分钟
    public long cmPreloginExpireTime = 10 * 60 * 1000;
    /**
     * Like the cm value, this defaults to ten minutes in milliseconds (10 × 60 × 1000 = 600000),
     * and parse replaces it only with a positive configured value.
     */
    public long cuPreloginExpireTime = 10 * 60 * 1000;
    public long ctPreloginExpireTime = 10 * 60 * 1000;
    /**
     * parse sets this from "changeWifiFlag" and falls back to 1 when the key is absent; a fresh
     * Configs leaves it at 0.
     */
    public int changeWifiFlag;

    /**
     * Sorts by level, highest first: levels 1, 3, 2 become 3, 2, 1. Index 0 of each local list is
     * then the highest level, which collectAvailableTop and collectTopLevel rely on.
     */
    private static Comparator<ChannelInfo> infoComparator = new Comparator<ChannelInfo>() {
        @Override
        public int compare(ChannelInfo lhs, ChannelInfo rhs) {
            return rhs.level - lhs.level;
        }
    };

    public Configs() {
        this.verifyInfo = new VerifyInfo();
        this.loginInfo = new LoginInfo();
        this.reportInfo = new ReportInfo();
    }

    /**
     * Sections missing from the JSON keep the constructor defaults. Malformed JSON throws
     * JSONException from the JSONObject constructor before any Configs is built.
     */
    public static Configs parse(String jsonStr) throws JSONException {
        VerifyLog.warn("Configs","jsonStr length:"+(jsonStr == null ? 0 : jsonStr.length()));
        JSONObject json = new JSONObject(jsonStr);
        Configs configs = new Configs();

        JSONObject numVerifyJson = json.optJSONObject("numVerify");
        if (numVerifyJson != null && configs.verifyInfo != null) {
            // Channels stored as failed start with isFail set, so pickOne skips them until a
            // backOn call resets the failure state.
            String[] verifyChannels = FailedChannelStore.getVerifyFailedChannels(new String[0]);
            //存储cm的渠道信息
            parseChannels("", numVerifyJson, configs.verifyInfo.cmConfigs, verifyChannels);
            //存储cu的渠道信息
            parseChannels("", numVerifyJson, configs.verifyInfo.cuConfigs, verifyChannels);
            //存储ct的渠道信息
            parseChannels("", numVerifyJson, configs.verifyInfo.ctConfigs, verifyChannels);

            VerifyInfo verifyInfo = configs.verifyInfo;
            // sortLocal only sorts the local lists, and filterLocal replaces them with new ones,
            // so filtering has to come first.
            verifyInfo.filterLocal(AuthHelperManager.getChannelList());
            verifyInfo.sortLocal();
            // optInt yields 0 when autoChannel is absent.
            verifyInfo.autoChannel = numVerifyJson.optInt("autoChannel");
        }

        JSONObject loginJson = json.optJSONObject("signOnce");
        if (loginJson != null && configs.loginInfo != null) {
            // The login section reads its failed channels through a different FailedChannelStore
            // method than the verification section above.
            String[] verifyChannels = FailedChannelStore.getLoginFailedChannels(new String[0]);
            parseChannels("", loginJson, configs.loginInfo.cmConfigs, verifyChannels);
            parseChannels("", loginJson, configs.loginInfo.cuConfigs, verifyChannels);
            parseChannels("", loginJson, configs.loginInfo.ctConfigs, verifyChannels);

            LoginInfo loginInfo = configs.loginInfo;
            loginInfo.filterLocal(AuthHelperManager.getChannelList());
            loginInfo.sortLocal();
            loginInfo.autoChannel = loginJson.optInt("autoChannel");
        }

        configs.changeWifiFlag = json.optInt("changeWifiFlag", 1);

        //get cm/cu/ct prelogin expireTime
        JSONObject preloginExp = json.optJSONObject("preloginExp");
        if (preloginExp != null) {
            long cmExpireTime = preloginExp.optLong("");
            long ctExpireTime = preloginExp.optLong("");
            long cuExpireTime = preloginExp.optLong("");
            // optLong returns 0 for a missing or non-numeric value, so zero and negative values
            // keep the ten-minute defaults.
            if (cmExpireTime > 0) {
                configs.cmPreloginExpireTime = cmExpireTime;
            }
            if (ctExpireTime > 0) {
                configs.ctPreloginExpireTime = ctExpireTime;
            }
            if (cuExpireTime > 0) {
                configs.cuPreloginExpireTime = cuExpireTime;
            }
        }


        JSONObject report = json.optJSONObject("report");
        if (report != null && configs.reportInfo != null) {
            // Each switch defaults to 1 in ReportInfo, but once a report object is present, a
            // missing key becomes 0 through optInt.
            configs.reportInfo.configInfo = report.optInt("configInfo");
            configs.reportInfo.verifyInfo = report.optInt("verifyInfo");
            configs.reportInfo.loginInfo = report.optInt("loginInfo");
            configs.reportInfo.preloginInfo = report.optInt("preloginInfo");
            configs.reportInfo.networkInfo = report.optInt("networkInfo");
        }
        VerifyLog.warn("Configs", "configs:" + configs.toString());
        return configs;
    }

    /**
     * Appends one ChannelInfo to infos for each valid object in the array under key, without
     * clearing the list first, so repeated calls accumulate entries. Elements that are not objects
     * are skipped silently, and invalid objects are only logged.
     */
    private static void parseChannels(String key, JSONObject json, List<ChannelInfo> infos, String[] verifyChannels) {
        ChannelInfo info;
        JSONArray verifyArray = json.optJSONArray(key);
        if (verifyArray == null) {
            return;
        }
        for (int i = 0; i < verifyArray.length(); i++) {
            JSONObject indexJson = verifyArray.optJSONObject(i);
            if (indexJson != null) {
                String channel = indexJson.optString("channel", null);
                String appId = indexJson.optString("appId", null);
                String secret = indexJson.optString("secret", null);
                int level = indexJson.optInt("level", 0);
                int than = indexJson.optInt("than", 0);
                // Channel and appId must be present, must not be the text "null" and must not be
                // blank. Secret only has to be present, so an empty secret passes here and is
                // caught later by allInvalid.
                if (channel != null && appId != null && secret != null && !"null".equals(channel) && !"null".equals(appId) && !"".equals(channel.trim()) && !"".equals(appId.trim())) {
                    info = new ChannelInfo();
                    info.channel = channel;
                    info.appid = appId;
                    info.secret = secret;
                    info.level = level;
                    info.than = than;
                    // Any match sets isFail, and the loop keeps going, so duplicates in the stored
                    // array are harmless.
                    for (String verifyChannel : verifyChannels) {
                        if (info.channel.equals(verifyChannel)) {
                            info.isFail = true;
                        }
                    }
                    infos.add(info);
                } else {
                    // The secret value itself is never logged, only whether it exists.
                    VerifyLog.warn("Configs", "indexJson keys:" + indexJson.names());
                    VerifyLog.warn("Configs", "channel:" + channel);
                    VerifyLog.warn("Configs", "appId:" + appId);
                    VerifyLog.warn("Configs", "secret:" + (secret == null ? null : "***"));
                    VerifyLog.warn("Configs", "level:" + level);
                    VerifyLog.warn("Configs", "than:" + than);
                }
            }

        }
    }

    /**
     * Looks only at the local lists, so this is false before filterLocal runs or when no
     * configured channel is in the set passed to it. Any type other than the two known strings
     * also yields false.
     */
    public boolean hasConfig(String infoType) {
        if ("verify_info".equals(infoType)) {
            return this.verifyInfo.cuConfigsLocal.size() > 0 || this.verifyInfo.cmConfigsLocal.size() > 0 || this.verifyInfo.ctConfigsLocal.size() > 0;
        }
        if ("logintoken_info".equals(infoType)) {
            return this.loginInfo.cuConfigsLocal.size() > 0 || this.loginInfo.cmConfigsLocal.size() > 0 || this.loginInfo.ctConfigsLocal.size() > 0;
        }
        return false;
    }

    /**
     * Unlike hasConfig, this also checks credentials. It returns true when no local entry in the
     * three lists has both appId and secret non-empty, when the section is null, or when infoType
     * is unknown.
     */
    public boolean isInvalid(String infoType) {
        boolean result = true;
        if ("verify_info".equals(infoType)) {
            if (this.verifyInfo == null) {
                result = true;
            } else {
                boolean verifyConfigInValid = this.verifyInfo.isAllInvalid();
                VerifyLog.warn("Configs", "verify config is :" + this.verifyInfo + " allInValid :" + verifyConfigInValid);
                result = verifyConfigInValid;
            }
        } else if ("logintoken_info".equals(infoType)) {
            if (this.loginInfo == null) {
                result = true;
            } else {
                boolean loginConfigInValid = this.loginInfo.isAllInvalid();
                VerifyLog.warn("Configs", "login config is :" +this.loginInfo+  "  allInValid :" + loginConfigInValid);
                result = loginConfigInValid;
            }
        }
        return result;
    }

    /**
     * 号码认证的渠道配置
     */
    public class VerifyInfo {
        /**
         * filterLocal fills these from matching local cm and ct entries; they stay null when
         * nothing matches.
         */
        public String cmAppId;
        public String cmSecret;
        public String ctAppId;
        public String ctSecret;
        /**
         * Raw lists filled by parse in configuration order, before any channel-set or weight
         * filtering.
         */
        public List<ChannelInfo> cmConfigs = new ArrayList<>(1);
        public List<ChannelInfo> cuConfigs = new ArrayList<>(2);
        public List<ChannelInfo> ctConfigs = new ArrayList<>(1);

        /**
         * 本地机器所支持的渠道
         */
        private List<ChannelInfo> cmConfigsLocal = new ArrayList<>(1);
        /**
         * filterLocal rebuilds these and sortLocal sorts them; they hold the same ChannelInfo
         * objects as the raw lists.
         */
        private List<ChannelInfo> cuConfigsLocal = new ArrayList<>(2);
        private List<ChannelInfo> ctConfigsLocal = new ArrayList<>(1);

        public int autoChannel;

        /**
         * 本地机器所支持的渠道
         */
        public void filterLocal(Set<String> channelSet) {
            // filterByChannels may set than to 1 on the shared objects, so the raw lists change as
            // well.
            this.cmConfigsLocal = filterByChannels(channelSet, this.cmConfigs);
            this.cuConfigsLocal = filterByChannels(channelSet, this.cuConfigs);
            this.ctConfigsLocal = filterByChannels(channelSet, this.ctConfigs);

            // If several entries match, the last one in list order wins.
            for (ChannelInfo info : this.cmConfigsLocal) {
                if ("".equals(info.channel)) {
                    this.cmAppId = info.appid;
                    this.cmSecret = info.secret;
                }
            }
            for (ChannelInfo info : this.ctConfigsLocal) {
                if ("".equals(info.channel)) {
                    this.ctAppId = info.appid;
                    this.ctSecret = info.secret;
                }
            }
        }

        /**
         * True only when none of the three local lists has an entry with both appId and secret;
         * empty lists count as invalid.
         */
        public boolean isAllInvalid() {
            boolean cmAllInvalid = Configs.allInvalid(this.cmConfigsLocal);
            boolean cuAllInvalid = Configs.allInvalid(this.cuConfigsLocal);
            boolean ctAllInvalid = Configs.allInvalid(this.ctConfigsLocal);
            boolean allInvalid = cmAllInvalid && cuAllInvalid && ctAllInvalid;
            return allInvalid;
        }

        /**
         * Call this after filterLocal, because an earlier call sorts lists that filterLocal then
         * replaces.
         */
        public void sortLocal() {
            Configs.sortByLevel(this.cmConfigsLocal);
            Configs.sortByLevel(this.cuConfigsLocal);
            Configs.sortByLevel(this.ctConfigsLocal);
        }
        @Override
        public String toString() {
            return "VerifyInfo{" +
                    "cmConfigs=" + Arrays.toString(cmConfigs.toArray()) +
                    ", cuConfigs=" + Arrays.toString(cuConfigs.toArray()) +
                    ", ctConfigs=" + Arrays.toString(ctConfigs.toArray()) +
                    ", cmConfigsLocal=" + Arrays.toString(cmConfigsLocal.toArray()) +
                    ", cuConfigsLocal=" + Arrays.toString(cuConfigsLocal.toArray()) +
                    ", ctConfigsLocal=" + Arrays.toString(ctConfigsLocal.toArray()) +
                    ", autoChannel=" + autoChannel +
                    '}';
        }
    }

    /**
     * 一键登录的渠道配置
     */
    public static class LoginInfo {
        /**
         * Same role as in VerifyInfo; LoginInfo keeps no ct credentials.
         */
        public String cmAppId;
        public String cmSecret;
        public List<ChannelInfo> cmConfigs = new ArrayList<>(1);
        public List<ChannelInfo> cuConfigs = new ArrayList<>(2);
        public List<ChannelInfo> ctConfigs = new ArrayList<>(2);


        /**
         * 本地机器所支持的渠道
         */
        private List<ChannelInfo> cmConfigsLocal = new ArrayList<>(1);
        private List<ChannelInfo> cuConfigsLocal = new ArrayList<>(2);
        private List<ChannelInfo> ctConfigsLocal = new ArrayList<>(2);


        public int autoChannel;

        /**
         * With a null channel, pickOne chooses by level, failure state and weight. With a named
         * channel, this returns the first case-insensitive match even if it is marked failed, or
         * null when nothing matches.
         */
        private ChannelInfo findInfo(String channel, boolean backOn, List<ChannelInfo> configs) {
            ChannelInfo info = null;
            if (channel == null) {//如果未指定运营商，按照优先等级获取最优的配置信息
                info = pickOne(configs, backOn);
            } else {//如果指定了运营商，无论此渠道是否失败，直接返回
                for (ChannelInfo channelInfo : configs) {
                    if (channel.equalsIgnoreCase(channelInfo.channel)) {
                        info = channelInfo;
                        break;
                    }
                }
            }
            return info;
        }

        /**
         * A null operator means automatic choice from the cu local list. backOn lets pickOne clear
         * all failure records when every top candidate has failed.
         */
        public ChannelInfo getCuInfo(String operator, boolean backOn) {
            ChannelInfo infoCtL = findInfo(operator, backOn, this.cuConfigsLocal);
            VerifyLog.warn("Configs", "getInfoCuL:" + infoCtL);
            return infoCtL;
        }

        /**
         * Matches the label exactly and case-sensitively, searching cu, then ct, then cm, and
         * stops at the first hit; an empty or null label changes nothing. The flag lands on the
         * shared object, so later picks in this instance skip it, and the channel is also recorded
         * in FailedChannelStore.
         */
        public void markFailed(String label) {
            ChannelInfo info = Configs.findInfoByChannel(label, this.cuConfigsLocal);
            if (info == null) {
                info = Configs.findInfoByChannel(label, this.ctConfigsLocal);
            }
            if (info == null) {
                info = Configs.findInfoByChannel(label, this.cmConfigsLocal);
            }
            if (info != null) {
                info.isFail = true;
                FailedChannelStore.addFailedChannel(info.channel);
            }
        }

        /**
         * 本地机器所支持的渠道
         */
        public void filterLocal(Set<String> set) {
            // Same filtering as VerifyInfo.filterLocal, but only cm credentials are copied out.
            this.cmConfigsLocal = Configs.filterByChannels(set, this.cmConfigs);
            this.cuConfigsLocal = Configs.filterByChannels(set, this.cuConfigs);
            this.ctConfigsLocal = Configs.filterByChannels(set, this.ctConfigs);

            for (ChannelInfo info : this.cmConfigsLocal) {
                if ("".equals(info.channel)) {
                    this.cmAppId = info.appid;
                    this.cmSecret = info.secret;
                }
            }
        }

        public boolean isAllInvalid() {
            boolean cmAllInvalid = Configs.allInvalid(this.cmConfigsLocal);
            boolean cuAllInvalid = Configs.allInvalid(this.cuConfigsLocal);
            boolean ctAllInvalid = Configs.allInvalid(this.ctConfigsLocal);
            boolean allInvalid = cmAllInvalid && cuAllInvalid && ctAllInvalid;
            return allInvalid;
        }

        /**
         * Tries cu, then ct, then cm. With a null channel and backOn true, an all-failed cu list
         * of several entries resets the cu flags and the store and returns a cu pick. So ct and cm
         * are reached only when cu yields null.
         */
        public ChannelInfo getChannelInfo(String channel, boolean backOn) {
            ChannelInfo info = findInfo(channel, backOn, this.cuConfigsLocal);
            if (info == null) info = findInfo(channel, backOn, this.ctConfigsLocal);
            return info != null ? info : findInfo(channel, backOn, this.cmConfigsLocal);
        }

        public ChannelInfo getCtInfo(String operator, boolean backOn) {
            ChannelInfo infoCtL = findInfo(operator, backOn, this.ctConfigsLocal);
            VerifyLog.warn("Configs", "getInfoCtL:" + infoCtL);
            return infoCtL;
        }

        /**
         * Same ordering step as VerifyInfo.sortLocal; it must run after filterLocal.
         */
        public void sortLocal() {
            Configs.sortByLevel(this.cmConfigsLocal);
            Configs.sortByLevel(this.cuConfigsLocal);
            Configs.sortByLevel(this.ctConfigsLocal);
        }

        @Override
        public String toString() {
            return "LoginInfo{" +
                    "cmConfigs=" + Arrays.toString(cmConfigs.toArray()) +
                    ", cuConfigs=" + Arrays.toString(cuConfigs.toArray()) +
                    ", ctConfigs=" + Arrays.toString(ctConfigs.toArray()) +
                    ", cmConfigsLocal=" + Arrays.toString(cmConfigsLocal.toArray()) +
                    ", cuConfigsLocal=" + Arrays.toString(cuConfigsLocal.toArray()) +
                    ", ctConfigsLocal=" + Arrays.toString(ctConfigsLocal.toArray()) +
                    ", autoChannel=" + autoChannel +
                    '}';
        }
    }

    /**
     * Collections.sort is stable, so entries with equal levels keep their configuration order, and
     * that order decides list.get(0) in pickOne.
     */
    private static void sortByLevel(List<ChannelInfo> infos) {
        Collections.sort(infos, infoComparator);
    }
    /**
     * 重置所有渠道的失败状态后，获取最高等级的渠道
     */
    private static ArrayList<ChannelInfo> collectTopLevel(List<ChannelInfo> configs) {
        // Clears the whole store, not only the channels in this list, and resets isFail on every
        // entry of this list.
        FailedChannelStore.clearFailedChannels();
        for (int i = 0, m = configs.size(); i < m; i++) {
            configs.get(i).isFail = false;
        }
        ArrayList<ChannelInfo> list = new ArrayList<>();
        // Takes the leading run of entries that share the first entry's level; levels 5, 5, 3 give
        // the two level-5 entries. This relies on sortByLevel having run.
        for (int i = 0, m = configs.size(); i < m; i++) {
            ChannelInfo info = configs.get(i);
            if (list.size() != 0) {
                if (list.get(0).level != info.level) {
                    break;
                }
            }
            list.add(info);
        }
        return list;
    }

    /**
     * Exact, case-sensitive match, unlike findInfo's case-insensitive lookup; an empty operator
     * returns null.
     */
    private static ChannelInfo findInfoByChannel(String operator, List<ChannelInfo> configs) {
        if (TextUtils.isEmpty(operator)) {
            return null;
        }
        for (int i = 0; i < configs.size(); i++) {
            ChannelInfo configInfo = configs.get(i);

            if (operator.equals(configInfo.channel)) {
                return configInfo;
            }
        }
        return null;
    }

    /**
     * Returns null for an empty list.
     */
    private static ChannelInfo pickOne(List<ChannelInfo> configs, boolean backOn) {
        ChannelInfo info = null;
        int listSize = configs.size();
        // A single entry is returned without checking isFail, and backOn is not consulted.
        if (1 == listSize) {
            info = configs.get(0);
        } else if (listSize > 1) {
            // Candidates come only from non-failed entries, so a lower level is used only when
            // every higher-level entry has failed.
            ArrayList<ChannelInfo> list = collectAvailableTop(configs);
            //允许重置失败状态后重新按最高等级获取
            if (list.size() == 0 && backOn) {
                // Runs only when every entry is failed and the caller allows the reset.
                list = collectTopLevel(configs);
            }
            if (list.size() == 0) {//无可用渠道
                return null;
            }

            // Weighted draw: with weights 3 and 1, sumChance is 4 and randomN falls in 1..4. Draws
            // 1–3 pick the first entry and 4 picks the second, giving a 3:1 split.
            if (list.size() != 1) {
                // 按than权重随机选取
                int sumChance = 0;
                for (ChannelInfo infoTmp : list) {
                    VerifyLog.warn("Configs", "infoTmp:" + infoTmp);
                    int than = infoTmp.than;
                    if (than > 0) {
                        sumChance += than;
                    }
                }
                int randomN = new Random().nextInt(sumChance) + 1;
                VerifyLog.warn("Configs", "randomN:" + randomN);
                ReportHelper.report(5012, "",randomN);
                int tempInt = 0;
                for (ChannelInfo infoTmp : list) {
                    int than = infoTmp.than;
                    if (than > 0) {
                        tempInt += than;
                    }
                    if (randomN <= tempInt) {
                        info = infoTmp;
                        return info;
                    }
                }
            }
            // Reached when the candidate list has one entry, or when the weighted loop matched
            // nothing.
            info = list.get(0);
        }
        return info;
    }

    /**
     * Keeps entries whose channel is in channelSet, then applies weights. If no kept entry has a
     * positive than, every kept entry gets than 1 for an equal chance; otherwise entries with than
     * of zero or less are dropped. For example, weights 0 and 0 become 1 and 1, while weights 2
     * and 0 keep only the first entry.
     */
    private static List<ChannelInfo> filterByChannels(Set<String> channelSet, List<ChannelInfo> configs) {
        List<ChannelInfo> temp = new ArrayList<>();
        List<ChannelInfo> result = new ArrayList<>();
        int sumChance = 0;
        for (ChannelInfo info : configs) {
            boolean isEnable = channelSet.contains(info.channel);
            if (isEnable) {
                temp.add(info);
                int than = info.than;
                if (than > 0) {
                    sumChance += than;
                }
            }
        }
        Iterator<ChannelInfo> iterator = temp.iterator();
        if (sumChance == 0) {//如果所有than均未配置,则全平均
            while (iterator.hasNext()) {
                ChannelInfo info = iterator.next();
                info.than = 1;
            }
            result.addAll(temp);
        } else {//只保留than大于0的渠道
            while (iterator.hasNext()) {
                ChannelInfo info = iterator.next();
                if (info.than > 0) {
                    result.add(info);
                }
            }
        }
        return result;
    }

    /**
     * 过滤所有可用
     */
    private static ArrayList<ChannelInfo> collectAvailableTop(List<ChannelInfo> configs) {
        // Skips failed entries without ending the scan, then stops at the first non-failed entry
        // whose level differs from the first one kept. Levels 5 (failed), 5, 3 return only the
        // second entry; levels 5 (failed), 3, 3 return both level-3 entries.
        ArrayList<ChannelInfo> list = new ArrayList<>();
        for (int i = 0, m = configs.size(); i < m; i++) {
            ChannelInfo info = configs.get(i);
            if (!info.isFail) {
                if (list.size() != 0) {
                    if (list.get(0).level != info.level) {
                        break;
                    }
                }
                list.add(info);
            }
        }
        return list;
    }

    // 所有渠道都缺少appId或secret时返回true
    private static boolean allInvalid(List<ChannelInfo> infos) {
        // One entry with both fields non-empty is enough to return false, and an empty list counts
        // as all invalid.
        for (ChannelInfo info : infos) {
            String appId = info.appid;
            String secret = info.secret;
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(secret)) {
                return false;
            }
        }
        return true;
    }


    @Override
    public String toString() {
        return "Configs{" +
                "verifyInfo=" + verifyInfo +
                ", loginInfo=" + loginInfo +
                ", reportInfo=" + reportInfo +
                ", cmPreloginExpireTime=" + cmPreloginExpireTime +
                ", cuPreloginExpireTime=" + cuPreloginExpireTime +
                ", ctPreloginExpireTime=" + ctPreloginExpireTime +
                ", changeWifiFlag=" + changeWifiFlag +
                '}';
    }

    /**
     * One configured channel; the same instance can sit in a raw list and a local list at once.
     */
    public static class ChannelInfo {
        public String channel;
        public String appid;
        public String secret;
        /**
         * Higher levels win: sortByLevel puts them first, and pickOne draws only from the highest
         * available level.
         */
        public int level;
        /**
         * Set in parseChannels from the stored failed channels and by markFailed; collectTopLevel
         * clears it.
         */
        public boolean isFail = false;

        /**
         * Relative weight for the random draw in pickOne; filterByChannels may overwrite it with
         * 1.
         */
        public int than;

        public static String TYPE_VERIFY = "type_verify";
        public static String TYPE_LOGIN = "type_login";

        @Override
        public String toString() {
            // The secret is masked, so configuration logs print only whether it exists.
            return "Info{" +
                    "channel='" + channel + '\'' +
                    ", appid='" + appid + '\'' +
                    ", secret='" + (secret == null ? null : "***") + '\'' +
                    ", level=" + level +
                    ", than=" + than +
                    ", isFail=" + isFail +
                    '}';
        }
    }


    public class ReportInfo {
        public int verifyInfo;
        public int loginInfo;
        public int preloginInfo;
        public int configInfo;
        public int networkInfo;

        /**
         * Every switch starts at 1, and parse overwrites them only when a report object is
         * present.
         */
        public ReportInfo() {
            this.verifyInfo = 1;//闪验
            this.loginInfo = 1;//一键登录
            this.preloginInfo = 1; //预授权
            this.configInfo = 1; //上报config
            this.networkInfo = 1; //网络状况上报

        }
    }
}
