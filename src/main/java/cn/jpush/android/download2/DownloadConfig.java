/*
 * Resolves the directory where downloaded APKs are kept and stores the list of download entries as
 * JSON in the dl.cfg.cache file. getDownloadPath uses the app's external jpush_apks folder below
 * Android N. From N on it first reads the app's FileProvider path XML through parseProviderPath
 * and falls back to that same folder, caching the result in a static field. loadDownloadConfigs
 * rebuilds the entries from the cache file. saveDownloadConfigs writes back at most three of them,
 * newest first by addTime via sortEntries, and deletes the downloaded files of the rest.
 */
package cn.jpush.android.download2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import cn.jpush.android.utils.Md5Utils;
import cn.jpush.android.utils.FileUtils;
import cn.jpush.android.utils.IoUtils;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.local.JPushConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class DownloadConfig {

    /**
     * Memoized result of getDownloadPath; emptiness is the cache-miss test, so an empty result is
     * stored but resolved again on the next call.
     */
    private static String cachedPath = "";
    private static String apkResName = "apk_res";

    /**
     * Returns the APK directory, or an empty string when no application context is set or every
     * lookup fails; a path taken from the provider XML is only built as a string and is not
     * checked or created here.
     */
    public static String getDownloadPath() {
        if (!TextUtils.isEmpty(cachedPath)) {
            return cachedPath;
        }

        String path = "";
        try {
            Context context = JPushConstants.mApplicationContext;
            if (context != null) {
                int buildVersion = Build.VERSION.SDK_INT;
                // From API 24 the directory is taken from the app's FileProvider configuration, so
                // the APK sits under a root that provider can share; older versions use the
                // external files folder directly.
                if (buildVersion < Build.VERSION_CODES.N) {
                    File apkDir = context.getExternalFilesDir("jpush_apks");
                    if (apkDir != null) {
                        path = apkDir.getAbsolutePath();
                    }
                } else {
                    ProviderInfo providerInfo = Md5Utils.getFileProviderInfo(context);
                    if (providerInfo != null) {
                        path = parseProviderPath(context, providerInfo);
                    }

                    // Fallback when the provider XML gave nothing usable; the warning is logged
                    // only if a provider existed, since with no provider the empty path is
                    // expected.
                    if (TextUtils.isEmpty(path)) {
                        if (providerInfo != null) {
                            Logger.w("InAppDownloadConfig", "parse xml download file path failed, buildVersion: " + buildVersion);
                        }
                        File apkDir = context.getExternalFilesDir("jpush_apks");
                        if (apkDir != null) {
                            path = apkDir.getAbsolutePath();
                        }
                    }
                }
            }
        } catch (Throwable e){
            // keep whatever path was resolved so far
        }

        Logger.d("InAppDownloadConfig", "download path: " + path);
        cachedPath = path;
        return path;
    }

    /**
     * Reads the FileProvider paths XML named in the provider's meta-data, turns each recognised
     * root tag into a candidate directory ending in jpush_apks, then picks one by a fixed
     * priority. It returns an empty string when the package manager, provider, meta-data or XML is
     * missing, when no candidate was recorded, or when anything throws.
     */
    private static String parseProviderPath(Context context, ProviderInfo providerInfo) {
        XmlResourceParser resourceParser = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                Logger.w("InAppDownloadConfig", "[parseXmlFileMetaData] getPackageManager pm is null");
                return "";
            }
            String metaDataName = "android.support.FILE_PROVIDER_PATHS";
            // Re-resolves the provider by its authority with GET_META_DATA so that metaData and
            // loadXmlMetaData are filled in; the ProviderInfo passed in is used only for its
            // authority.
            ProviderInfo providerInfo1 = packageManager.resolveContentProvider(providerInfo.authority, PackageManager.GET_META_DATA);
            if (providerInfo1 == null) {
                Logger.ww("InAppDownloadConfig", "[resolveContentProvider] provider info is null");
                return "";
            }
            Bundle bundle = providerInfo1.metaData;
            if (bundle == null) {
                Logger.ww("InAppDownloadConfig", "get metaData from resolveContentProvider is null");
                return "";
            }

            resourceParser = providerInfo1.loadXmlMetaData(packageManager, metaDataName);
            if (resourceParser == null) {
                Logger.ww("InAppDownloadConfig", "Missing " + metaDataName + " meta-data");
                return "";
            }
            // Keyed by tag name, so a tag that appears more than once keeps only its last
            // element's candidate.
            Map<String, String> metaDataMap = new HashMap<>();
            int type;
            File file = null;
            while ((type = resourceParser.next()) != XmlPullParser.END_DOCUMENT) {
                // Only start tags carry the name and path attributes; text and end events are
                // skipped.
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = resourceParser.getName();

                String nameAttr = resourceParser.getAttributeValue(null, "name");
                String pathAttr = resourceParser.getAttributeValue(null, "path");
                boolean isPath;
                if ("root-path".equals(tag)) {
                    isPath = true;

                } else if ("files-path".equals(tag)) {
                    file = context.getFilesDir();
                    isPath = true;

                } else if ("cache-path".equals(tag)) {
                    file = context.getCacheDir();
                    isPath = true;

                } else if ("external-path".equals(tag)) {
                    file = Environment.getExternalStorageDirectory();
                    isPath = true;

                } else if ("external-files-path".equals(tag)) {
                    // the returned directory already contains the path attribute
                    file = context.getExternalFilesDir(pathAttr);
                    // isPath false stops the path attribute from being appended a second time
                    // below.
                    isPath = false;

                } else if ("external-cache-path".equals(tag)) {
                    file = context.getExternalCacheDir();
                    isPath = true;

                } else if ("external-media-path".equals(tag)) {
                    // getExternalMediaDirs exists only from API 21, and only its first directory
                    // is used.
                    if (Build.VERSION.SDK_INT >= 21) {
                        File[] paths = context.getExternalMediaDirs();
                        if (paths.length > 0) {
                            file = paths[0];
                        }
                    }
                    isPath = true;

                } else {
                    isPath = true;
                }

                if (file != null) {
                    String fileSubPath = "";
                    // Example: files-path with path "downloads" gives
                    // <filesDir>/downloads/jpush_apks, while external-files-path with path
                    // "jpush_apks" gives <externalFilesDir>/jpush_apks with no extra suffix.
                    if (isPath) {
                        fileSubPath = file.getAbsolutePath() + File.separator + pathAttr;
                    } else {
                        fileSubPath = file.getAbsolutePath();
                    }
                    // The jpush_apks subfolder is added unless the configured path is exactly that
                    // name, so the candidate ends in a jpush_apks folder either way.
                    if (!pathAttr.equals("jpush_apks")) {
                        fileSubPath += File.separator + "jpush_apks";
                    }

                    Logger.d("InAppDownloadConfig", "tag: " + tag + ", name: " + nameAttr + ", userPath: " + pathAttr + ", apkPath: " + fileSubPath);
                    metaDataMap.put(tag, fileSubPath);
                }
            }
            // Priority: external-files-path, external-cache-path, external-media-path, files-path,
            // cache-path, then external-path. Other recorded tags are never chosen; if only they
            // exist this returns null, which getDownloadPath treats as empty.
            if (metaDataMap.size() > 0) {
                String apkDownloadPath = metaDataMap.get("external-files-path");
                if (TextUtils.isEmpty(apkDownloadPath)) {
                    apkDownloadPath = metaDataMap.get("external-cache-path");
                    if (TextUtils.isEmpty(apkDownloadPath)) {
                        apkDownloadPath = metaDataMap.get("external-media-path");
                        if (TextUtils.isEmpty(apkDownloadPath)) {
                            apkDownloadPath = metaDataMap.get("files-path");
                            if (TextUtils.isEmpty(apkDownloadPath)) {
                                apkDownloadPath = metaDataMap.get("cache-path");
                                if (TextUtils.isEmpty(apkDownloadPath)) {
                                    apkDownloadPath = metaDataMap.get("external-path");
                                }
                            }
                        }
                    }
                }
                Logger.d("InAppDownloadConfig", "apk download path: " + apkDownloadPath);
                return apkDownloadPath;
            }
        } catch (Throwable e) {
            Logger.w("InAppDownloadConfig", "parse provider meta-data failed, " + e.getMessage());
        } finally {
            // Closes the parser on every exit after it was obtained, including the early return
            // when the map is empty and the catch path.
            if (resourceParser != null) {
                resourceParser.close();
            }
        }

        return "";
    }

    /**
     * Entries are keyed by the MD5 of their download URL, not by the key stored in the file, and
     * entries that InAppDownloadEntry.parse returns as null are dropped. A null context, missing
     * file or read/parse failure yields an empty map, or one holding only the entries parsed
     * before the failure, never null.
     */
    public static LinkedHashMap<String, InAppDownloadEntry> loadDownloadConfigs(Context context) {

        LinkedHashMap<String, InAppDownloadEntry> entryMap = new LinkedHashMap<>();
        if (context == null) {
            Logger.w("InAppDownloadConfig", "unexcepted , context is null");
            return entryMap;
        }

        InputStream is = null;
        try {
            File file = FileUtils.getFile(context, "dl.cfg.cache");
            if (file != null && file.exists()) {
                is = new FileInputStream(file);
                byte[] buffer = IoUtils.readBytes(is);
                JSONObject jsonObject = new JSONObject(new String(buffer));
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    JSONObject templateJson = jsonObject.getJSONObject(iterator.next());
                    InAppDownloadEntry downloadEntry = InAppDownloadEntry.parse(templateJson.toString());
                    if (downloadEntry != null) {
                        entryMap.put(Md5Utils.md5(downloadEntry.downloadUrl), downloadEntry);
                    }
                }

                Logger.d("InAppDownloadConfig", "[readDownloadConfig] config json: " + jsonObject.toString());
            }
        } catch (Throwable e) {
            Logger.w("InAppDownloadConfig", "load objects error:" + e.getMessage());
        } finally {
            IoUtils.close(is);
        }
        return entryMap;
    }

    /**
     * Returns a new map ordered by addTime descending, newest first. Example: addTimes 100, 300,
     * 200 come out as 300, 200, 100. Equal times keep their order because Collections.sort is
     * stable. The input is not changed, and if anything throws, such as a null map, the result is
     * empty.
     */
    public static LinkedHashMap<String, InAppDownloadEntry> sortEntries(LinkedHashMap<String, InAppDownloadEntry> entryHashMap) {
        LinkedHashMap<String, InAppDownloadEntry> sortedHashMap = new LinkedHashMap<>();
        try {
            Set<Map.Entry<String, InAppDownloadEntry>> entrySet = entryHashMap.entrySet();
            List<Map.Entry<String, InAppDownloadEntry>> entryList = new ArrayList<>(entrySet);

            Collections.sort(entryList, new Comparator<Map.Entry<String, InAppDownloadEntry>>() {
                @Override
                public int compare(Map.Entry<String, InAppDownloadEntry> o1, Map.Entry<String, InAppDownloadEntry> o2) {
                    return o2.getValue().addTime > o1.getValue().addTime ? 1 : (o2.getValue().addTime < o1.getValue().addTime ? -1 : 0);
                }
            });

            for (Map.Entry<String, InAppDownloadEntry> entry : entryList) {
                sortedHashMap.put(entry.getKey(), entry.getValue());
            }

        } catch (Throwable e) {
            Logger.w("InAppDownloadConfig", "sort file map filed. error: " + e.getMessage());
        }
        return sortedHashMap;
    }

    /**
     * Keeps the first maxCacheCount (3) entries in the JSON written to dl.cfg.cache and deletes
     * the downloaded file of every later entry. Example: five entries with addTime 5..1 are sorted
     * to 5,4,3,2,1; the first three are saved and the files of 2 and 1 are removed.
     */
    public static void saveDownloadConfigs(Context context, LinkedHashMap<String, InAppDownloadEntry> entryMap) {
        try {
            File file = FileUtils.getFile(context, "dl.cfg.cache");
            if (file == null) {
                return;
            }

            JSONObject jsonObject = new JSONObject();
            int count = 0;
            int maxCacheCount = 3;

            LinkedHashMap<String, InAppDownloadEntry> saveObjs = entryMap;
            // Sorting happens only from three entries up; with fewer, every entry is saved in the
            // map's own order and nothing is deleted.
            if (entryMap.values().size() >= maxCacheCount) {
                saveObjs = sortEntries(entryMap);
            }

            for (Map.Entry<String, InAppDownloadEntry> entry : saveObjs.entrySet()) {
                InAppDownloadEntry downloadEntry = entry.getValue();
                if (count < maxCacheCount) {
                    jsonObject.put(entry.getKey(), new JSONObject(downloadEntry.toJson()));
                } else {
                    String filePath = downloadEntry.getFilePath();
                    File templateFile = new File(filePath);
                    // Only an existing regular file is deleted, so a path pointing to a directory
                    // is left alone; the entry is dropped from the JSON either way.
                    if (templateFile.exists() && templateFile.isFile()) {
                        templateFile.delete();
                        Logger.d("InAppDownloadConfig", "exceed max template cache count, delete old template file: " + filePath + ", maxCacheCount: " + maxCacheCount);
                    }
                }
                // Counted for every entry, so position in the sorted order alone decides what is
                // kept.
                count++;
            }

            Logger.d("InAppDownloadConfig", "[saveDownloadConfig] cache config info: " + jsonObject.toString() + ", size: " + saveObjs.values().size());
            FileUtils.writeFile(file.getAbsolutePath(), jsonObject.toString());
        } catch (Throwable e) {
            Logger.w("InAppDownloadConfig", "save download config to file failed. error: " + e.getMessage());
        }
    }

}
