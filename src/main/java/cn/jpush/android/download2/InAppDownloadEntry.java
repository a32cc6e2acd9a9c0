/*
 * Describes one in-app APK download task and moves it between JSON text, a file path and other
 * code. An entry is made with the Builder or rebuilt from a string by parse, which reads the same
 * keys that toJson writes, so the two round-trip all fourteen fields. Identity rests on
 * downloadUrl alone, and the same URL also yields the local file name, so getFilePath gives the
 * same file for a URL as long as the hash step succeeds. Progress values are plain public fields
 * with no setter logic.
 */
package cn.jpush.android.download2;

import android.text.TextUtils;

import cn.jpush.android.ad.Md5Utils;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.helper.ReportHelper;
import cn.jpush.android.local.JPushConstants;

import com.galleza.windmoon.MethodTracer;

import java.io.File;
import java.io.Serializable;
import java.util.UUID;

import org.json.JSONObject;

public class InAppDownloadEntry implements Serializable {

    /**
     * A fixed version id lets Java serialization read back stored entries as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 通知消息 id
     */
    public String messageId;

    /**
     * apk 下载地址
     */
    public String downloadUrl;

    /**
     * 应用名称
     */
    public String appName;

    /**
     * 应用图标 icon 图片 url 地址
     */
    public String appIcon;

    /**
     * 应用包名
     */
    public String appPkgName;

    /**
     * 下载进度长度,单位（字节）
     */
    public int currentLength = 0;

    /**
     * 任务总字节长度
     */
    public int totalLength = 0;

    /**
     * 下载状态
     */
    public int status = 0;

    /**
     * 下载进度百分比，单位为 int
     */
    public int percent = 0;

    /**
     * 是否可以滑动取消任务
     */
    public boolean canSwipeCancel = true;

    /**
     * 服务端是否支持断点续传下载
     */
    public boolean isSupportRange = false;

    /**
     * 是否使用断点续传下载，是否使用 range
     */
    public boolean isUseRange = false;

    /**
     * 加入时间
     */
    public long addTime = System.currentTimeMillis();

    /** When the downloaded app was installed (set by InAppDownloadServiceHelper). */
    public long installTime;

    public InAppDownloadEntry() {
        MethodTracer.enter(60072);
        MethodTracer.exit(60072);
    }

    /**
     * Returns null instead of throwing when the text is not valid JSON, so callers must check the
     * result. Keys absent from the object fall back to the opt defaults: empty string for text, 0
     * for numbers and false for booleans. This means a missing canSwipeCancel becomes false and a
     * missing addTime becomes 0, not the field initializers.
     */
    public static InAppDownloadEntry parse(String downloadEntryStr) {
        MethodTracer.enter(60080);
        try {
            JSONObject jsonObject = new JSONObject(downloadEntryStr);
            InAppDownloadEntry entry = new InAppDownloadEntry();
            entry.messageId = jsonObject.optString("messageId");
            entry.downloadUrl = jsonObject.optString("downloadUrl");
            entry.appIcon = jsonObject.optString("appIcon");
            entry.appName = jsonObject.optString("appName");
            entry.appPkgName = jsonObject.optString("appPkgName");
            entry.currentLength = jsonObject.optInt("currentLength");
            entry.totalLength = jsonObject.optInt("totalLength");
            entry.status = jsonObject.optInt("status");
            entry.percent = jsonObject.optInt("percent");
            entry.canSwipeCancel = jsonObject.optBoolean("canSwipeCancel");
            entry.isSupportRange = jsonObject.optBoolean("isSupportRange");
            entry.isUseRange = jsonObject.optBoolean("isUseRange");
            entry.addTime = jsonObject.optLong("addTime");
            entry.installTime = jsonObject.optLong("installTime");
            MethodTracer.exit(60080);
            return entry;
        } catch (Throwable ignored) {
            Logger.w("InAppDownloadEntry", "parse download json error, " + ignored.getMessage());
            MethodTracer.exit(60080);
            return null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        MethodTracer.enter(60074);
        // Equality is decided by downloadUrl alone, so entries with the same downloadUrl are
        // treated as the same task even if every other field differs.
        boolean equal = obj instanceof InAppDownloadEntry
                && TextUtils.equals(((InAppDownloadEntry) obj).downloadUrl, this.downloadUrl);
        MethodTracer.exit(60074);
        return equal;
    }

    @Override
    public int hashCode() {
        MethodTracer.enter(60075);
        // Hashes downloadUrl only, matching equals, so hash-based sets and maps treat two entries
        // with the same URL as one key.
        int hashCode = downloadUrl.hashCode();
        MethodTracer.exit(60075);
        return hashCode;
    }

    /**
     * 生成文件名
     * @return 文件名
     */
    public String generateFileName() {
        MethodTracer.enter(60076);
        try {
            if (!TextUtils.isEmpty(downloadUrl)) {
                // 使用文件的网络路径 md5 作为文件名
                String fileName = Md5Utils.md5(downloadUrl);
                // The MD5 of the URL gives a name that is the same on every call. A UUID is used
                // only when the hash comes back empty, and then the name differs on each call.
                if (TextUtils.isEmpty(fileName)) {
                    fileName = UUID.randomUUID().toString();
                }
                Logger.ww("InAppDownloadEntry", "download url: " + downloadUrl);
                // 对应的文件格式后缀添加上
                int point = downloadUrl.lastIndexOf(".");
                if (point >= 0 && point < downloadUrl.lastIndexOf("/")) {
                    point = downloadUrl.length();
                }
                String suffix = downloadUrl.substring(point);
                String result = fileName + suffix;
                MethodTracer.exit(60076);
                return result;
            } else {
                // 当下载地址为空时，直接生成 uuid 作为名称，表示异常状态下载
                String result = UUID.randomUUID().toString();
                MethodTracer.exit(60076);
                return result;
            }
        } catch (Throwable filthy) {
            // Any exception yields an empty name, which getFilePath sends to its reporting branch.
            MethodTracer.exit(60076);
            return "";
        }
    }

    /**
     * 获取文件的存储路径
     *
     * @return 文件存储的路径
     */
    public String getFilePath() {
        String path = "";
        MethodTracer.enter(60078);
        String folderPath = DownloadConfig.getDownloadPath();
        // 创建文件夹
        try {
            // Creates the download folder on demand. An exception here clears folderPath, so the
            // path falls to the reporting branch below instead of pointing into a folder that was
            // not created.
            if (!TextUtils.isEmpty(folderPath)) {
                File folder = new File(folderPath);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
            }
        } catch (Throwable filthy) {
            folderPath = "";
        }
        // 生成文件名
        String generateFileName = this.generateFileName();
        // Both the folder and the file name must be non-empty. Otherwise the method reports code
        // 1291 with messageId and returns "", so callers get an empty string rather than a partial
        // path.
        if (!TextUtils.isEmpty(folderPath) && !TextUtils.isEmpty(generateFileName)) {
            path = folderPath + File.separator + generateFileName;
        } else {
            // 文件夹或文件名为空时上报数据异常
            ReportHelper.report(messageId, 1291, JPushConstants.mApplicationContext);
        }
        MethodTracer.exit(60078);
        return path;
    }

    /**
     * Clears only the downloaded byte count and percent. totalLength, status and the range flags
     * stay as they are, so a task can restart from zero while keeping its known size.
     */
    public void resetProgress() {
        currentLength = 0;
        percent = 0;
    }

    @Override
    public String toString() {
        MethodTracer.enter(60073);
        int current = this.currentLength;
        // When status is 7 the first number shows totalLength. With totalLength 5000 and
        // currentLength 4200 the text is "5000 / 5000"; for any other status it is "4200 / 5000".
        String result = (status == 7 ? totalLength : current) + " / " + totalLength;
        MethodTracer.exit(60073);
        return result;
    }

    /**
     * Writes the same fourteen keys that parse reads. Returns "" rather than throwing if building
     * the JSON fails.
     */
    public String toJson() {
        MethodTracer.enter(60081);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("messageId", messageId);
            jsonObject.put("downloadUrl", this.downloadUrl);
            jsonObject.put("appName", this.appName);
            jsonObject.put("appIcon", this.appIcon);
            jsonObject.put("appPkgName", this.appPkgName);
            jsonObject.put("currentLength", this.currentLength);
            jsonObject.put("totalLength", this.totalLength);
            jsonObject.put("status", this.status);
            jsonObject.put("percent", this.percent);
            jsonObject.put("canSwipeCancel", this.canSwipeCancel);
            jsonObject.put("isSupportRange", this.isSupportRange);
            jsonObject.put("isUseRange", this.isUseRange);
            jsonObject.put("addTime", addTime);
            jsonObject.put("installTime", installTime);
            String json = jsonObject.toString();
            MethodTracer.exit(60081);
            return json;
        } catch (Throwable filthy) {
            MethodTracer.exit(60081);
            return "";
        }
    }

    public static Builder newBuilder() {
        MethodTracer.enter(60079);
        Builder builder = new Builder();
        MethodTracer.exit(60079);
        return builder;
    }

    /**
     * Fills one entry through chained setters. Fields it has no setter for, such as the lengths,
     * percent, isSupportRange and installTime, keep their initial values.
     */
    public static class Builder {
        private final InAppDownloadEntry entry;

        /**
         * The entry is created here, so its addTime records when the builder was made, not when
         * build is called.
         */
        public Builder() {
            MethodTracer.enter(71252);
            this.entry = new InAppDownloadEntry();
            MethodTracer.exit(71252);
        }

        public Builder setMessageId(String messageId) {
            entry.messageId = messageId;
            return this;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            entry.downloadUrl = downloadUrl;
            return this;
        }

        public Builder setAppName(String appName) {
            entry.appName = appName;
            return this;
        }

        public Builder setAppIcon(String appIcon) {
            entry.appIcon = appIcon;
            return this;
        }

        public Builder setAppPkgName(String appPkgName) {
            entry.appPkgName = appPkgName;
            return this;
        }

        public Builder setStatus(int status) {
            entry.status = status;
            return this;
        }

        public Builder setCanSwipeCancel(boolean canSwipeCancel) {
            entry.canSwipeCancel = canSwipeCancel;
            return this;
        }


        public Builder setUseRange(boolean useRange) {
            entry.isUseRange = useRange;
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy. Setters called after build still
         * change the returned entry, and a second build returns the same object.
         */
        public InAppDownloadEntry build() {
            return entry;
        }
    }
}
