/*
 * Gathers every regular file under a set of log directories into one zip in the app cache
 * directory, then uploads it in two network steps on a background thread. processLogPaths collects
 * files with collectFiles. zipFiles writes the archive and hands it to uploadFile through
 * UploadCallback. uploadFile posts the file's metadata to get an upload URL and headers, and its
 * nested callbacks PUT the zip there. Results reach the UploadListener through a main-thread
 * Handler, and failure codes 1001 to 1005 mark the stage that failed.
 */
package com.galleza.windmoon;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.wellara.core.network.IKNetworkManager;
import com.wellara.core.network.http.ProgressListener;
import com.wellara.core.network.http.UploadRequest;
import com.wellara.core.network.model.BaseRequest;
import com.wellara.core.network.model.BaseResponse;
import com.quavatro.ingkee.log.upload.model.ReqUploadUrlModel;
import com.quavatro.ingkee.log.upload.model.ReqUploadUrlParamEntity;
import com.quavatro.ingkee.log.upload.model.TrackLogResult;
import com.quavatro.ingkee.log.upload.model.UploadFileModel;
import com.quavatro.ingkee.log.upload.model.UploadUrlResultEntity;
import com.quavatro.ingkee.tracker.TrackerAtomManager;
import com.quavatro.ingkee.tracker.Trackers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogZipUploadTask {

    /**
     * Supplies the Context whose cache directory holds the zip, the base URL used to build the
     * task string, and the token passed to Trackers when making the request URL.
     */
    private LogUploadConfig animator;

    /**
     * Directory paths to archive; only paths that exist and are directories are read, and other
     * entries are skipped.
     */
    private CopyOnWriteArraySet logPaths;

    /**
     * May be null; every notification is null-checked and posted through handler, so it runs on
     * the main thread rather than on the worker or network thread.
     */
    private UploadListener callback;

    /**
     * Bound to the main looper in the constructor so that listener calls made from background
     * threads are delivered on the UI thread.
     */
    Handler handler;

    public LogZipUploadTask(LogUploadConfig animator, CopyOnWriteArraySet logPaths, UploadListener callback) {
        MethodTrace.enter(33842);
        this.handler = new Handler(Looper.getMainLooper());
        this.animator = animator;
        this.logPaths = logPaths;
        this.callback = callback;
        MethodTrace.exit(33842);
    }

    /**
     * 开始上传任务
     */
    public void startUploadTask() {
        MethodTrace.enter(33843);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(33359);
                processLogPaths(logPaths);
                MethodTrace.exit(33359);
            }
        };
        // Each call starts a new thread, and each run creates its own zip named by the current
        // time in milliseconds, so two calls do not share an archive but do read the same logPaths
        // set.
        Thread thread = new Thread(task);
        thread.setName("LogUploadTask");
        thread.start();
        MethodTrace.exit(33843);
    }

    /**
     * Runs on the worker thread and picks the failure case by stage. Null or empty logPaths gives
     * 1001, and directories with no regular files give 1002. An IOException while zipping gives
     * 1003 and deletes the partial zip. Otherwise control passes to uploadFile from inside
     * zipFiles, still on this thread.
     */
    private void processLogPaths(CopyOnWriteArraySet<String> logPaths) {
        MethodTrace.enter(33844);
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    MethodTrace.enter(33378);
                    callback.onSuccess();
                    MethodTrace.exit(33378);
                }
            });
        }

        ArrayList<File> list;

        // 打包
        if (logPaths != null && logPaths.size() > 0) {
            list = new ArrayList<>();
            // Example: a clock reading of 1234 gives the path <cacheDir>/1234.zip.
            final String zipPath = animator.getContext().getCacheDir().getAbsolutePath() + File.separator +
                    System.currentTimeMillis() + ".zip";
            final File zipFile = new File(zipPath);
            // A failed createNewFile is only printed; the FileOutputStream opened in zipFiles
            // creates or truncates the file on its own.
            if (!zipFile.exists()) {
                try {
                    zipFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            ArrayList<File> fileList = new ArrayList<>();
            for (String path : logPaths) {
                File file = new File(path);
                if (file.exists() && file.isDirectory()) {
                    if (file.listFiles() != null) {
                        // list is cleared at the start of each collectFiles call and reused across
                        // paths, so its contents are copied into fileList before the next path is
                        // read.
                        ArrayList<File> pathList = collectFiles(path, list);
                        if (pathList != null) {
                            fileList.addAll(pathList);
                        }
                    }
                }
            }

            if (fileList.size() > 0) {
                zipFiles(zipFile, fileList, new UploadCallback() {
                    @Override
                    public void onZipped(File zipFile) {
                        MethodTrace.enter(33449);
                        uploadFile(zipFile);
                        MethodTrace.exit(33449);
                    }

                    @Override
                    public void onZipError(Exception e) {
                        MethodTrace.enter(33450);
                        deleteFile(zipFile);
                        if (callback != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    MethodTrace.enter(33430);
                                    callback.onFailure(1003, "ZipError");
                                    MethodTrace.exit(33430);
                                }
                            });
                        }
                        MethodTrace.exit(33450);
                    }
                });
            } else {
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MethodTrace.enter(33426);
                            callback.onFailure(1002, "LogPath is Empty");
                            MethodTrace.exit(33426);
                        }
                    });
                }
            }

        } else {
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        MethodTrace.enter(33403);
                        callback.onFailure(1001, "No LogPaths");
                        MethodTrace.exit(33403);
                    }
                });
            }
        }
        MethodTrace.exit(33844);
    }

    /**
     * Returns files filled with every regular file found recursively under path. It returns null
     * for an empty path or for a path that is not an existing directory. The given list is cleared
     * first, so anything the caller put in it is lost. Files from subdirectories are gathered in
     * fresh lists and appended, and a directory whose listing fails yields the list empty.
     */
    private ArrayList<File> collectFiles(String path, ArrayList<File> files) {
        MethodTrace.enter(33845);
        if (TextUtils.isEmpty(path)) {
            MethodTrace.exit(33845);
            return null;
        }
        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
            files.clear();
            File[] fileArr = file.listFiles();
            if (fileArr != null) {
                for (int i = 0; i < fileArr.length; i++) {
                    File temp = fileArr[i];
                    if (temp.isDirectory()) {
                        // 子目录使用单独的列表，避免清空已收集的文件
                        ArrayList<File> subFiles = collectFiles(temp.getAbsolutePath(), new ArrayList<File>());
                        if (subFiles != null) {
                            files.addAll(subFiles);
                        }
                    } else if (temp.isFile()) {
                        files.add(temp);
                    }
                }
            }
            MethodTrace.exit(33845);
            return files;
        }
        MethodTrace.exit(33845);
        return null;
    }

    /**
     * Writes each non-null file as one entry and copies its bytes through copyStream. The outcome
     * goes to callback: onZipped after the archive is finished and closed, or onZipError after the
     * stream is closed on any IOException.
     */
    public void zipFiles(File zipFile, Iterable<File> files, UploadCallback callback) {
        MethodTrace.enter(33846);
        ZipOutputStream zos = null;
        try {
            ZipEntry entry;
            zos = new ZipOutputStream(new FileOutputStream(zipFile));
            int val = 1;
            for (File file : files) {
                if (file != null) {
                    String entryName = file.getAbsolutePath();
                    // Entry names drop the directory and gain a running counter, so same-named
                    // files from different directories do not collide: /a/x.log then /b/x.log
                    // become 1_x.log and 2_x.log. A path without a slash keeps its full name and
                    // does not advance the counter.
                    int start = entryName.lastIndexOf("/");
                    if (start != -1) {
                        entryName = (val++) + "_" + entryName.substring(start + 1);
                    }
                    entry = new ZipEntry(entryName);
                    zos.putNextEntry(entry);
                    FileInputStream fis = new FileInputStream(file);
                    try {
                        // copyStream closes neither stream. The entry stream must stay open for
                        // later entries, and the file stream is closed in finally even if copying
                        // fails.
                        copyStream(fis, zos);
                    } finally {
                        fis.close();
                    }
                    zos.closeEntry();
                }
            }
            // finish writes the zip's central directory; the archive must be complete before
            // onZipped hands the file to the upload.
            zos.finish();
            zos.close();
            if (callback != null) {
                callback.onZipped(zipFile);
            }
        } catch (IOException e) {
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException ignored) {
                }
            }
            if (callback != null) {
                callback.onZipError(e);
            }
            e.printStackTrace();
        }
        MethodTrace.exit(33846);
    }

    /**
     * 将输入流的字节复制到输出流
     *
     * @param inputStream 输入流
     * @param outputStream 输出流
     * @throws IOException 可能产生的错误信息
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream)
            throws IOException {
        MethodTrace.enter(33847);
        // Copies in 2048-byte chunks until read returns -1; a read of 0 bytes just writes nothing
        // and loops again.
        byte[] buf = new byte[2048];
        while (true) {
            int len = inputStream.read(buf);
            if (len == -1) {
                MethodTrace.exit(33847);
                return;
            }
            outputStream.write(buf, 0, len);
        }
    }

    /**
     * 删除文件，失败时打印log日志
     * @param file 需要删除的文件
     */
    public static void deleteFile(File file) {
        MethodTrace.enter(33848);
        try {
            // delete returns false rather than throwing when the file is absent or cannot be
            // removed. Any exception, including the one from a null file, is swallowed by the
            // catch below.
            if (!file.delete()) {
                Log.w("Uploader", "delete file failed, file = " + file);
            }
        } catch (Exception e) {

        }
        MethodTrace.exit(33848);
    }

    /**
     * Uploads in two asynchronous steps. First it POSTs a description of the file to a URL that
     * Trackers builds from the upload token and the tracker atom map. The description holds type
     * log, the byte length, the Base64 of the file's MD5, and a task string made of the base URL,
     * a slash and the current millis. The reply must carry an upload URL and headers, and the file
     * is then PUT there. A failed POST or an unusable reply reports 1004, a failed PUT reports
     * 1005, and each of these exits deletes the zip.
     */
    final void uploadFile(final File file) {
        MethodTrace.enter(33849);
        final ReqUploadUrlModel uploadModel = new ReqUploadUrlModel();
        UploadFileModel fileModel = new UploadFileModel();
        fileModel.filePath = file.getAbsolutePath();
        fileModel.type = "log";
        fileModel.length = file.length();
        fileModel.task = animator.getBaseUrl() + "/" + System.currentTimeMillis();

        // Map.get gives null when the atom map has no uid entry, and the request is still sent.
        uploadModel.uid = TrackerAtomManager.getInstance().getAtomMap().get("uid");

        // Must run before toJsonArray, which reads the base64 value set here as the md5 field.
        fillFileData(fileModel, file);

        ArrayList<UploadFileModel> list = new ArrayList<>();
        list.add(fileModel);
        uploadModel.entityList = list;
        HashMap<String, Object> params = new HashMap<>();
        // The single-entry list is turned into JSON text, passed to JsonHelper.fromJson with
        // ReqUploadUrlParamEntity, and the result becomes the request body under resource.
        params.put("resource", JsonHelper.fromJson(toJsonArray(uploadModel.entityList).toString(), ReqUploadUrlParamEntity.class));

        BaseRequest request = new BaseRequest();
        request.reqUrl = Trackers.getInstance().makeUrl(animator.getUploadToken(),
                TrackerAtomManager.getInstance().getAtomMap());
        request.reqType = IKNetworkManager.REQ_TYPE.POST;
        request.buildType = IKNetworkManager.BUILD_TYPE.TEXT;
        request.reqBody = params;

        BaseResponse<UploadUrlResultEntity> response = new BaseResponse<>(UploadUrlResultEntity.class);
        IKNetworkManager.getInstance().postAsyncHttp(request, response, new IKNetworkManager.NetworkCallback<UploadUrlResultEntity>() {
            @Override
            public void onSuccess(UploadUrlResultEntity data) {
                MethodTrace.enter(33748);
                handleUploadResult(data);
                MethodTrace.exit(33748);
            }

            @Override
            public void onFailure(int type) {
                MethodTrace.enter(33746);
                deleteFile(file);
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MethodTrace.enter(33566);
                            callback.onFailure(1004, "Get Token Failed");
                            MethodTrace.exit(33566);
                        }
                    });
                }
                MethodTrace.exit(33746);
            }

            public void handleUploadResult(UploadUrlResultEntity resultEntity) {
                MethodTrace.enter(33747);
                // Only the first response entry is used. A missing entry or missing headers
                // reports 1004, and the zip is deleted on this path.
                if (resultEntity == null || resultEntity.response == null || resultEntity.response.isEmpty() ||
                        resultEntity.response.get(0) == null || resultEntity.response.get(0).headers == null) {
                    deleteFile(file);
                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                MethodTrace.enter(33588);
                                callback.onFailure(1004, "Get Token Failed");
                                MethodTrace.exit(33588);
                            }
                        });
                    }
                    MethodTrace.exit(33747);
                    return;
                }
                final UploadFileModel fileModel = uploadModel.entityList.get(0);
                fileModel.uploadUrlEntity = resultEntity.response.get(0);
                fileModel.uploadState = 0;
                // Only the first value of each header is kept, and headers with a null or empty
                // value list are dropped, so a header with two values contributes one.
                // Content-Type is looked up with that exact key case.
                LinkedHashMap<String, List<String>> headers = new LinkedHashMap<>(fileModel.uploadUrlEntity.headers);
                LinkedHashMap<String, String> headerMap = new LinkedHashMap<>();
                for (String key : headers.keySet()) {
                    List<String> values = headers.get(key);
                    if (!(values == null || values.isEmpty() || values.get(0) == null)) {
                        headerMap.put(key, values.get(0));
                    }
                }
                UploadRequest uploadRequest = new UploadRequest();
                uploadRequest.filePath = fileModel.filePath;
                uploadRequest.reqUrl = fileModel.uploadUrlEntity.url;
                uploadRequest.reqType = IKNetworkManager.REQ_TYPE.PUT;
                uploadRequest.contentType = headerMap.get("Content-Type");

                // Progress, completion and failure arrive from the network manager, and each is
                // forwarded to the listener through the main-thread handler.
                IKNetworkManager.getInstance().putAsyncHttp(uploadRequest, headerMap, new ProgressListener() {

                    @Override
                    public void onProgress(final long total, final long length, boolean done, int progress) {
                        MethodTrace.enter(33699);
                        if (!(callback == null)) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    MethodTrace.enter(33602);
                                    callback.onProgress(total, length);
                                    MethodTrace.exit(33602);
                                }
                            });
                        }
                        MethodTrace.exit(33699);
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinished() {
                        MethodTrace.enter(33700);
                        // The zip is deleted before reporting, so the listener receives only the
                        // effect_url, not a local file.
                        deleteFile(file);
                        if (!(fileModel == null || fileModel.uploadUrlEntity == null)) {
                            if (callback != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        MethodTrace.enter(33635);
                                        callback.onFileUploaded(fileModel.uploadUrlEntity.effect_url);
                                        MethodTrace.exit(33635);
                                    }
                                });
                            }

                            TrackLogResult trackLogResult = new TrackLogResult();
                            trackLogResult.url = fileModel.uploadUrlEntity.effect_url;
                            // A tracking event named app_log_result carrying the same effect_url
                            // is sent after the listener notification is posted.
                            Trackers.getInstance().sendTrackData(trackLogResult, "app_log_result", "basic");
                        } else if (callback != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    MethodTrace.enter(33621);
                                    callback.onFailure(1005, "UploadFileModel is Empty");
                                    MethodTrace.exit(33621);
                                }
                            });
                        }
                        MethodTrace.exit(33700);
                    }

                    @Override
                    public void onFailure(int code, String info) {
                        MethodTrace.enter(33701);
                        deleteFile(file);
                        if (callback != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    MethodTrace.enter(33640);
                                    callback.onFailure(1005, "Upload Error");
                                    MethodTrace.exit(33640);
                                }
                            });
                        }
                        MethodTrace.exit(33701);
                    }
                });
                MethodTrace.exit(33747);
            }
        });
        MethodTrace.exit(33849);
    }

    /**
     * Returns null for a null or empty list. An entry whose put throws JSONException is skipped,
     * so the array may be shorter than the list. The md5 field carries the Base64 form of the
     * digest, not the hex form.
     */
    private JSONArray toJsonArray(List<UploadFileModel> models) {
        MethodTrace.enter(33850);
        if (models != null && models.size() > 0) {
            JSONArray array = new JSONArray();
            for (UploadFileModel model : models) {
                JSONObject object = new JSONObject();
                try {
                    object.put("type", model.type);
                    object.put("length", model.length);
                    object.put("md5", model.base64);
                    object.put("task", model.task);
                    array.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            MethodTrace.exit(33850);
            return array;
        }
        MethodTrace.exit(33850);
        return null;
    }

    /**
     * Leaves realMd5 and base64 unset when computeFileMd5 returns null. Flag 2 is Base64.NO_WRAP,
     * so the string has no line break, and an encoding error stores an empty string instead.
     * Example: a 16-byte digest becomes 24 Base64 characters.
     */
    private void fillFileData(UploadFileModel fileModel, File file) {
        MethodTrace.enter(33851);
        byte[] md5Bytes = Md5Utils.computeFileMd5(file);

        if (md5Bytes != null) {
            fileModel.realMd5 = Md5Utils.toHexString(md5Bytes);
            String encodeStr = "";
            try {
                encodeStr = Base64.encodeToString(md5Bytes, 2);
            } catch (Throwable th) {
                th.printStackTrace();
            }
            fileModel.base64 = encodeStr;
        }
        MethodTrace.exit(33851);
    }

    /**
     * Lets zipFiles report its outcome to processLogPaths; at most one of the two methods is
     * called per zipFiles run.
     */
    public interface UploadCallback {
        void onZipError(Exception e);
        void onZipped(File file);
    }

}
