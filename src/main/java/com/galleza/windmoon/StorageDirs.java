/*
 * Builds a fixed set of directory paths once, in the static initializer, and creates them on disk
 * when the class loads. Most paths hang off baseDir, which is the storage root plus a storage name
 * that gets a "test" suffix in the test environment. Some nest under newImageDir or vrDir, and one
 * sits under cacheRoot in the app cache directory. The static initializer must assign each parent
 * field before the builders that read it. Helpers compute the size of eight media and log
 * directories, delete them recursively, and recreate every directory.
 */
package com.galleza.windmoon;

import android.os.Environment;

import com.quavatro.ingkee.mechanism.config.InkeConfig;

import java.io.File;

@Deprecated
public final class StorageDirs {
    /**
     * Every field here is assigned once by the static initializer. Each therefore reflects storage
     * availability and the test-environment flag as they stood at class load.
     */
    private static final String baseDir;
    /**
     * Rooted in the app cache directory instead of baseDir; giftResourceDir is the only path built
     * on it.
     */
    private static final String cacheRoot;
    private static final String cacheDir;
    /**
     * Parent of splashDir, inkeHofDir and skillDir, so it must be assigned before their builders
     * run.
     */
    private static final String newImageDir;
    private static final String gifDir;
    private static final String accompDir;
    private static final String lyricDir;
    private static final String liveRecordDir;
    private static final String drcDir;
    private static final String userDir;
    private static final String apkDir;
    private static final String audioDir;
    private static final String logDir;
    private static final String splashDir;
    private static final String inkeHofDir;
    private static final String videoDataDir;
    private static final String phoneInfoDir;
    private static final String shortVideoDir;
    /**
     * Parent of the voice, resource, video, follow, music, videoedit and effects paths, so it must
     * be assigned before all seven builders.
     */
    private static final String vrDir;
    private static final String resourceDir;
    private static final String videoDir;
    /**
     * Nested inside the video directory, e.g. R/N/vr/video/follow/ for root R and storage name N.
     */
    private static final String followDir;
    private static final String musicDir;
    private static final String videoEditDir;
    private static final String effectsDir;
    private static final String giftResourceDir;
    private static final String v2ResourceDownDir;
    private static final String lovalVideoCutDir;
    private static final String sdkLogDir;
    private static final String accompV2Dir;
    private static final String skillDir;
    private static final String launchVideoDir;
    private static final String skinDir;
    private static final String voiceDir;
    private static final String recorderLogDir;

    /**
     * Supplies the name segment that both buildBaseDir and buildCacheRoot use.
     */
    private static String getStorageName() {
        MethodTrace.enter(96467);
        String name = GlobalContext.getStorageName();
        MethodTrace.exit(96467);
        return name;
    }

    /**
     * Joins root, name and separators. With root R and name N this gives "R/N/" normally and
     * "R/Ntest/" in the test environment. The trailing separator lets every child builder append a
     * segment directly.
     */
    private static String buildBaseDir() {
        MethodTrace.enter(96469);
        String sessionToken;
        if (!InkeConfig.useTestEnv()) {
            StringBuilder sb = new StringBuilder();
            sb.append(getStorageName());
            sessionToken = sb.toString();
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(getStorageName());
            sb.append("test");
            sessionToken = sb.toString();
        }
        // getRoot is evaluated only here, once per process, so a later change in external storage
        // availability does not move baseDir.
        String dir = getRoot() + File.separator + sessionToken + File.separator;
        MethodTrace.exit(96469);
        return dir;
    }

    /**
     * Read by almost every builder. During the static initializer it returns null until baseDir is
     * assigned on the first line.
     */
    public static String getBaseDir() {
        return baseDir;
    }

    /**
     * Same pattern as buildBaseDir, but under the app cache directory. For cache dir C it gives
     * C/N.cache/ normally and C/N.cache.test/ in the test environment.
     */
    private static String buildCacheRoot() {
        MethodTrace.enter(96482);
        String root;
        if (!InkeConfig.useTestEnv()) {
            StringBuilder sb = new StringBuilder();
            sb.append(getStorageName());
            sb.append(".cache");
            root = sb.toString();
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(getStorageName());
            sb.append(".cache.test");
            root = sb.toString();
        }
        String dir = getAppCacheDir() + File.separator + root + File.separator;
        MethodTrace.exit(96482);
        return dir;
    }

    private static String getCacheRoot() {
        return cacheRoot;
    }

    /**
     * Sits under baseDir, e.g. R/N/cache/, not under cacheRoot.
     */
    private static String buildCacheDir() {
        MethodTrace.enter(96497);
        String dir = getBaseDir() + "cache" + File.separator;
        MethodTrace.exit(96497);
        return dir;
    }

    public static String getCacheDir2() {
        return cacheDir;
    }

    /**
     * Segment is dot-prefixed, giving R/N/.newImage/; .gif and .audio follow the same form.
     */
    private static String buildNewImageDir() {
        MethodTrace.enter(96500);
        String dir = getBaseDir() + ".newImage" + File.separator;
        MethodTrace.exit(96500);
        return dir;
    }

    public static String getNewImageDir() {
        return newImageDir;
    }

    private static String buildGifDir() {
        MethodTrace.enter(96513);
        String dir = getBaseDir() + ".gif" + File.separator;
        MethodTrace.exit(96513);
        return dir;
    }

    public static String getGifDir() {
        return gifDir;
    }

    private static String buildAccompDir() {
        MethodTrace.enter(96514);
        String dir = getBaseDir() + "accomp" + File.separator;
        MethodTrace.exit(96514);
        return dir;
    }

    public static String getAccompDir() {
        return accompDir;
    }

    private static String buildLyricDir() {
        MethodTrace.enter(96515);
        String dir = getBaseDir() + "lyric" + File.separator;
        MethodTrace.exit(96515);
        return dir;
    }

    public static String getLyricDir() {
        return lyricDir;
    }

    private static String buildLiveRecordDir() {
        MethodTrace.enter(96516);
        String dir = getBaseDir() + "liverecord" + File.separator;
        MethodTrace.exit(96516);
        return dir;
    }

    public static String getLiveRecordDir() {
        return liveRecordDir;
    }

    private static String buildDrcDir() {
        MethodTrace.enter(96517);
        String dir = getBaseDir() + "drc" + File.separator;
        MethodTrace.exit(96517);
        return dir;
    }

    public static String getDrcDir() {
        return drcDir;
    }

    /**
     * Unlike the other builders it adds no trailing separator, giving R/N/user. Callers appending
     * a file name must add the separator themselves.
     */
    private static String buildUserDir() {
        MethodTrace.enter(96518);
        String dir = getBaseDir() + "user";
        MethodTrace.exit(96518);
        return dir;
    }

    public static String getUserDir() {
        return userDir;
    }

    private static String buildApkDir() {
        MethodTrace.enter(96519);
        String dir = getBaseDir() + "apk" + File.separator;
        MethodTrace.exit(96519);
        return dir;
    }

    public static String getApkDir() {
        return apkDir;
    }

    private static String buildAudioDir() {
        MethodTrace.enter(96522);
        String dir = getBaseDir() + ".audio" + File.separator;
        MethodTrace.exit(96522);
        return dir;
    }

    public static String getAudioDir() {
        return audioDir;
    }

    private static String buildLogDir() {
        MethodTrace.enter(96523);
        String dir = getBaseDir() + "log" + File.separator;
        MethodTrace.exit(96523);
        return dir;
    }

    public static String getLogDir() {
        return logDir;
    }

    /**
     * Reads newImageDir, giving R/N/.newImage/splash/. If this ran before newImageDir was
     * assigned, the getter would return null and the path would start with the text "null".
     */
    private static String buildSplashDir() {
        MethodTrace.enter(96524);
        String dir = getNewImageDir() + "splash" + File.separator;
        MethodTrace.exit(96524);
        return dir;
    }

    public static String getSplashDir() {
        return splashDir;
    }

    private static String buildInkeHofDir() {
        MethodTrace.enter(96525);
        String dir = getNewImageDir() + "inkehof" + File.separator;
        MethodTrace.exit(96525);
        return dir;
    }

    public static String getInkeHofDir() {
        return inkeHofDir;
    }

    private static String buildVideoDataDir() {
        MethodTrace.enter(96526);
        String dir = getBaseDir() + "videodata" + File.separator;
        MethodTrace.exit(96526);
        return dir;
    }

    public static String getVideoDataDir() {
        return videoDataDir;
    }

    private static String buildPhoneInfoDir() {
        MethodTrace.enter(96527);
        String dir = getBaseDir() + "phoneinfo" + File.separator;
        MethodTrace.exit(96527);
        return dir;
    }

    public static String getPhoneInfoDir() {
        return phoneInfoDir;
    }

    private static String buildShortVideoDir() {
        MethodTrace.enter(96529);
        String dir = getBaseDir() + "shortVideo" + File.separator;
        MethodTrace.exit(96529);
        return dir;
    }

    public static String getShortVideoDir() {
        return shortVideoDir;
    }

    /**
     * Built from vrDir, giving R/N/vr/voice/. The static initializer runs it near the end, well
     * after vrDir is set.
     */
    private static String buildVoiceDir() {
        MethodTrace.enter(96531);
        String dir = getVrDir() + "voice" + File.separator;
        MethodTrace.exit(96531);
        return dir;
    }

    /**
     * vrDir must be set before any of the seven builders that read getVrDir.
     */
    private static String buildVrDir() {
        MethodTrace.enter(96532);
        String dir = getBaseDir() + "vr" + File.separator;
        MethodTrace.exit(96532);
        return dir;
    }

    public static String getVrDir() {
        return vrDir;
    }

    private static String buildResourceDir() {
        MethodTrace.enter(96533);
        String dir = getVrDir() + "resource" + File.separator;
        MethodTrace.exit(96533);
        return dir;
    }

    public static String getResourceDir() {
        return resourceDir;
    }

    private static String buildVideoDir() {
        MethodTrace.enter(96534);
        String dir = getVrDir() + "video" + File.separator;
        MethodTrace.exit(96534);
        return dir;
    }

    public static String getVideoDir() {
        return videoDir;
    }

    /**
     * Spells out the video segment instead of reading videoDir, so it shares videoDir's prefix
     * without depending on its assignment order.
     */
    private static String buildFollowDir() {
        MethodTrace.enter(96535);
        String dir = getVrDir() + "video" + File.separator + "follow" + File.separator;
        MethodTrace.exit(96535);
        return dir;
    }

    private static String buildMusicDir() {
        MethodTrace.enter(96536);
        String dir = getVrDir() + "music" + File.separator;
        MethodTrace.exit(96536);
        return dir;
    }

    public static String getMusicDir() {
        return musicDir;
    }

    private static String buildVideoEditDir() {
        MethodTrace.enter(96537);
        String dir = getVrDir() + "videoedit" + File.separator;
        MethodTrace.exit(96537);
        return dir;
    }

    public static String getVideoEditDir() {
        return videoEditDir;
    }

    private static String buildEffectsDir() {
        MethodTrace.enter(96539);
        String dir = getVrDir() + "effects" + File.separator;
        MethodTrace.exit(96539);
        return dir;
    }

    public static String getEffectsDir() {
        return effectsDir;
    }

    /**
     * The only builder on cacheRoot, e.g. C/N.cache/giftResource/, so it needs cacheRoot assigned,
     * which happens on the second line of the static initializer.
     */
    private static String buildGiftResourceDir() {
        MethodTrace.enter(96542);
        String dir = getCacheRoot() + "giftResource" + File.separator;
        MethodTrace.exit(96542);
        return dir;
    }

    public static String getGiftResourceDir() {
        return giftResourceDir;
    }

    private static String buildV2ResourceDownDir() {
        MethodTrace.enter(96543);
        String dir = getBaseDir() + "V2ResourceDown" + File.separator;
        MethodTrace.exit(96543);
        return dir;
    }

    public static String getV2ResourceDownDir() {
        return v2ResourceDownDir;
    }

    private static String buildLovalVideoCutDir() {
        MethodTrace.enter(96546);
        String dir = getBaseDir() + "lovalvideocut" + File.separator;
        MethodTrace.exit(96546);
        return dir;
    }

    public static String getLovalVideoCutDir() {
        return lovalVideoCutDir;
    }

    private static String buildSdkLogDir() {
        MethodTrace.enter(96571);
        String dir = getBaseDir() + "sdklog" + File.separator;
        MethodTrace.exit(96571);
        return dir;
    }

    public static String getSdkLogDir() {
        return sdkLogDir;
    }

    private static String buildAccompV2Dir() {
        MethodTrace.enter(96572);
        String dir = getBaseDir() + "accomp_v2" + File.separator;
        MethodTrace.exit(96572);
        return dir;
    }

    public static String getAccompV2Dir() {
        return accompV2Dir;
    }

    private static String buildSkillDir() {
        MethodTrace.enter(96573);
        String dir = getNewImageDir() + "skill" + File.separator;
        MethodTrace.exit(96573);
        return dir;
    }

    public static String getSkillDir() {
        return skillDir;
    }

    private static String buildLaunchVideoDir() {
        MethodTrace.enter(96574);
        String dir = getBaseDir() + "launchVideo" + File.separator;
        MethodTrace.exit(96574);
        return dir;
    }

    public static String getLaunchVideoDir() {
        return launchVideoDir;
    }

    private static String buildSkinDir() {
        MethodTrace.enter(96575);
        String dir = getBaseDir() + "skin" + File.separator;
        MethodTrace.exit(96575);
        return dir;
    }

    public static String getSkinDir() {
        return skinDir;
    }

    /**
     * Sums FileSizeUtils sizes for the same eight directories that deleteAllDirs removes. The long
     * total is autoboxed to Long on return.
     */
    public static Long computeTotalSize() {
        MethodTrace.enter(96577);
        long newImageDirSize = FileSizeUtils.getSize(new File(getNewImageDir()));
        long liveRecordDirSize = FileSizeUtils.getSize(new File(getLiveRecordDir()));
        long apkDirSize = FileSizeUtils.getSize(new File(getApkDir()));
        long audioDirSize = FileSizeUtils.getSize(new File(getAudioDir()));
        long shortVideoDirSize = FileSizeUtils.getSize(new File(getShortVideoDir()));
        long musicDirSize = FileSizeUtils.getSize(new File(getMusicDir()));
        long effectsDirSize = FileSizeUtils.getSize(new File(getEffectsDir()));
        long sdkLogDirSize = FileSizeUtils.getSize(new File(getSdkLogDir()));
        long total = newImageDirSize + 0 + liveRecordDirSize + apkDirSize + audioDirSize + shortVideoDirSize + musicDirSize + effectsDirSize + sdkLogDirSize;
        MethodTrace.exit(96577);
        return total;
    }

    /**
     * Deletes those eight directories and ignores each deletePath result, so a partial deletion is
     * not reported.
     */
    public static void deleteAllDirs() {
        MethodTrace.enter(96579);
        deletePath(getNewImageDir());
        deletePath(getLiveRecordDir());
        deletePath(getApkDir());
        deletePath(getAudioDir());
        deletePath(getShortVideoDir());
        deletePath(getMusicDir());
        deletePath(getEffectsDir());
        deletePath(getSdkLogDir());
        // Recreates the deleted directories; without this call they would stay missing until
        // ensureAllDirs is next called.
        ensureAllDirs();
        MethodTrace.exit(96579);
    }

    /**
     * Creates every path held in this class except followDir and voiceDir. Parents are listed
     * before their children, although mkdirs would create missing parents anyway.
     */
    public static void ensureAllDirs() {
        MethodTrace.enter(96582);
        ensureDir(getBaseDir());
        ensureDir(getCacheRoot());
        ensureDir(getCacheDir2());
        ensureDir(getNewImageDir());
        ensureDir(getGifDir());
        ensureDir(getAccompDir());
        ensureDir(getLyricDir());
        ensureDir(getLiveRecordDir());
        ensureDir(getDrcDir());
        ensureDir(getUserDir());
        ensureDir(getApkDir());
        ensureDir(getAudioDir());
        ensureDir(getLogDir());
        ensureDir(getSplashDir());
        ensureDir(getInkeHofDir());
        ensureDir(getVideoDataDir());
        ensureDir(getPhoneInfoDir());
        ensureDir(getShortVideoDir());
        ensureDir(getVrDir());
        ensureDir(getResourceDir());
        ensureDir(getVideoDir());
        ensureDir(getMusicDir());
        ensureDir(getVideoEditDir());
        ensureDir(getEffectsDir());
        ensureDir(getGiftResourceDir());
        ensureDir(getV2ResourceDownDir());
        ensureDir(getLovalVideoCutDir());
        ensureDir(getSdkLogDir());
        ensureDir(getAccompV2Dir());
        ensureDir(getSkillDir());
        ensureDir(getLaunchVideoDir());
        ensureDir(getSkinDir());
        ensureDir(getRecorderLogDir());
        MethodTrace.exit(96582);
    }

    // External storage root when available, otherwise the app's internal files dir.
    private static String getRoot() {
        MethodTrace.enter(96584);
        if (StorageUtils.isExternalStorageAvailable()) {
            String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            MethodTrace.exit(96584);
            return absolutePath;
        }
        String absolutePath2 = GlobalContext.getContext().getFilesDir().getAbsolutePath();
        MethodTrace.exit(96584);
        return absolutePath2;
    }

    /**
     * Read fresh from GlobalContext's context on every call. It is also the base that
     * buildCacheRoot prefixes.
     */
    public static String getAppCacheDir() {
        MethodTrace.enter(96585);
        String absolutePath = GlobalContext.getContext().getCacheDir().getAbsolutePath();
        MethodTrace.exit(96585);
        return absolutePath;
    }

    /**
     * The same directory getRoot falls back to when external storage is unavailable.
     */
    public static String getAppFilesDir() {
        MethodTrace.enter(96586);
        String absolutePath = GlobalContext.getContext().getFilesDir().getAbsolutePath();
        MethodTrace.exit(96586);
        return absolutePath;
    }

    /**
     * mkdirs runs only when nothing exists at the path, and its result is ignored. A regular file
     * already at the path is left in place, so callers get no signal that the directory was not
     * made.
     */
    public static void ensureDir(String path) {
        MethodTrace.enter(96587);
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        MethodTrace.exit(96587);
    }

    /**
     * Returns false for null or missing input and for anything that is neither a file nor a
     * directory. For a file it returns delete()'s result. For a directory it removes the contents
     * first, then returns whether the directory itself was deleted.
     */
    public static boolean deleteRecursive(File dir) {
        MethodTrace.enter(96588);
        if (dir == null) {
            MethodTrace.exit(96588);
            return false;
        }
        if (!dir.exists()) {
            MethodTrace.exit(96588);
            return false;
        }
        if (dir.isFile()) {
            boolean delete = dir.delete();
            MethodTrace.exit(96588);
            return delete;
        }
        if (!dir.isDirectory()) {
            MethodTrace.exit(96588);
            return false;
        }
        // Child delete results are not checked. A child that survives leaves the directory
        // non-empty, so the final delete() returns false.
        File[] files = dir.listFiles();
        for (File f : files) {
            if (f.isFile()) {
                f.delete();
            } else if (f.isDirectory()) {
                // Subdirectories go back through deletePath, whose catch turns an exception in
                // that subtree into a false result, and the loop moves on to the next child.
                deletePath(f.getAbsolutePath());
            }
        }
        boolean delete2 = dir.delete();
        MethodTrace.exit(96588);
        return delete2;
    }

    /**
     * Null, empty or whitespace-only paths return false without touching the file system. Any
     * exception thrown during deletion, at any depth, also becomes false.
     */
    public static boolean deletePath(String path) {
        MethodTrace.enter(96589);
        if (path == null || path.trim().length() == 0) {
            MethodTrace.exit(96589);
            return false;
        }
        try {
            File f = new File(path);
            boolean deleteRecursive = deleteRecursive(f);
            MethodTrace.exit(96589);
            return deleteRecursive;
        } catch (Exception e) {
            MethodTrace.exit(96589);
            return false;
        }
    }

    /**
     * Gives R/N/recorder_log/; it is the last field assigned in the static initializer.
     */
    private static String buildRecorderLogDir() {
        MethodTrace.enter(96590);
        String recorderDir = getBaseDir() + "recorder_log" + File.separator;
        MethodTrace.exit(96590);
        return recorderDir;
    }

    public static String getRecorderLogDir() {
        return recorderLogDir;
    }

    static {
        // The assignment order follows the dependencies. baseDir comes first, then cacheRoot, then
        // each builder after the parent it reads (baseDir, newImageDir, vrDir or cacheRoot).
        // Moving a child above its parent would bake "null" into its path permanently, because the
        // fields are final.
        MethodTrace.enter(96592);
        baseDir = buildBaseDir();
        cacheRoot = buildCacheRoot();
        cacheDir = buildCacheDir();
        newImageDir = buildNewImageDir();
        gifDir = buildGifDir();
        accompDir = buildAccompDir();
        lyricDir = buildLyricDir();
        liveRecordDir = buildLiveRecordDir();
        drcDir = buildDrcDir();
        userDir = buildUserDir();
        apkDir = buildApkDir();
        audioDir = buildAudioDir();
        logDir = buildLogDir();
        splashDir = buildSplashDir();
        inkeHofDir = buildInkeHofDir();
        videoDataDir = buildVideoDataDir();
        phoneInfoDir = buildPhoneInfoDir();
        shortVideoDir = buildShortVideoDir();
        vrDir = buildVrDir();
        resourceDir = buildResourceDir();
        videoDir = buildVideoDir();
        followDir = buildFollowDir();
        musicDir = buildMusicDir();
        videoEditDir = buildVideoEditDir();
        effectsDir = buildEffectsDir();
        giftResourceDir = buildGiftResourceDir();
        v2ResourceDownDir = buildV2ResourceDownDir();
        lovalVideoCutDir = buildLovalVideoCutDir();
        sdkLogDir = buildSdkLogDir();
        accompV2Dir = buildAccompV2Dir();
        skillDir = buildSkillDir();
        launchVideoDir = buildLaunchVideoDir();
        skinDir = buildSkinDir();
        voiceDir = buildVoiceDir();
        recorderLogDir = buildRecorderLogDir();
        // Runs during class initialization, so the first use of any member of this class creates
        // all these directories as a side effect.
        ensureAllDirs();
        MethodTrace.exit(96592);
    }
}
