/*
 * Keeps one shared helper that copies filtered logcat output of this device into rotating files
 * under an "inkesdk" folder, mixed with extra strings from the app. getInstance builds the helper
 * on first use, and init picks the folder from the given context. start hands a LogDumper to a
 * single-thread executor; the dumper runs a logcat process and appends each line to inke_sdk1.log,
 * along with any text queued by addLogString. Past about 3 MB the dumper closes everything, shifts
 * the files and submits itself again. stop sets the flags that end that loop.
 */
package com.quavatro.meelivevideo;

import android.content.Context;
import android.os.Environment;

import com.galleza.windmoon.removeOnDestinationChangedListener;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogcatHelper {

    /**
     * Static and set only by init; start does nothing while it is still null, for example when the
     * helper was built with a null context.
     */
    private static String PATH_LOGCAT ;
    private int mPId;
    private LogcatHelper(Context context) {
        removeOnDestinationChangedListener.kM(98683);
        mLogDumper = null;
        mThreadPool = Executors.newSingleThreadExecutor();
        mExtraLogString = null;
        // init runs before the pid is read, so PATH_LOGCAT is already set by the time start builds
        // a LogDumper.
        init(context);
        mPId = android.os.Process.myPid();
        removeOnDestinationChangedListener.K0$XI(98683);
    }

    public void init(Context context) {
        removeOnDestinationChangedListener.kM(98680);
        if (context == null) {
            removeOnDestinationChangedListener.K0$XI(98680);
            return;
        }
        // With external storage mounted, the folder goes under the app's external files dir. If
        // that dir is null, or no storage is mounted, it goes under the internal files dir
        // instead.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {// has sdcard
            File externalFilesDir = context
                    .getExternalFilesDir(null);
            if (externalFilesDir!=null ) {
                PATH_LOGCAT = externalFilesDir.getAbsolutePath() + File.separator
                        + "inkesdk";
            } else {
                PATH_LOGCAT =
                        context.getFilesDir().getAbsolutePath()
                                + File.separator + "inkesdk";
            }

        } else {// no sdcard
            PATH_LOGCAT =
                    context.getFilesDir().getAbsolutePath() + File.separator
                            + "inkesdk";
        }


        // Makes the folder up front so the FileOutputStream in LogDumper.reStart can create
        // inke_sdk1.log inside it.
        File file  = new File(PATH_LOGCAT);
        if (!file.exists()) {
            file.mkdirs();
        }
        removeOnDestinationChangedListener.K0$XI(98680);
    }


    /**
     * Text is only queued while a dumper exists, so calls before start or after stop are dropped.
     * Each call adds one newline-ended line, e.g. "a" then "b" gives "a\nb\n".
     */
    public void addLogString(String extaString) {
        removeOnDestinationChangedListener.kM(98681);
        if (mLogDumper == null) {
            removeOnDestinationChangedListener.K0$XI(98681);
            return;
        }

        // Uses the same lock as run, which takes the queued text and clears it in one step, so no
        // appended text is lost between the read and the reset.
        synchronized (this) {
            if (mExtraLogString == null) {
                mExtraLogString = extaString + "\n";
            }else {
                mExtraLogString = mExtraLogString + extaString + "\n";
            }
        }
        removeOnDestinationChangedListener.K0$XI(98681);
    }

    private LogDumper mLogDumper;
    private ExecutorService mThreadPool;
    private static LogcatHelper INSTANCE = null;
    private String mExtraLogString;

    /**
     * Only the context from the first call is used; later calls return the same object and their
     * context is ignored.
     */
    public static LogcatHelper getInstance(Context context) {
        removeOnDestinationChangedListener.kM(98682);
        if (INSTANCE == null) {
            INSTANCE = new LogcatHelper(context);
        }
        LogcatHelper logcatHelper = INSTANCE;
        removeOnDestinationChangedListener.K0$XI(98682);
        return logcatHelper;
    }

    public void start() {
        removeOnDestinationChangedListener.kM(98684);
        if (PATH_LOGCAT == null) {
            removeOnDestinationChangedListener.K0$XI(98684);
            return;
        }
        // A dumper is kept between start calls, so calling start twice queues the same Runnable
        // twice on the single thread.
        if (mLogDumper == null)
            mLogDumper = new LogDumper(String.valueOf(mPId), PATH_LOGCAT);
        mThreadPool.execute(mLogDumper);
        removeOnDestinationChangedListener.K0$XI(98684);
    }

    /**
     * Dropping the reference means the next start builds a fresh dumper. The old loop notices the
     * flags only after its blocked readLine returns a line or end of stream.
     */
    public void stop() {
        removeOnDestinationChangedListener.kM(98685);
        if (mLogDumper != null) {
            mLogDumper.stopLogs();
            mLogDumper = null;
        }
        removeOnDestinationChangedListener.K0$XI(98685);
    }

    class LogDumper implements Runnable {

        private Process logcatProc;
        private BufferedReader mReader = null;
        /**
         * Volatile because stop writes these from the caller's thread while run reads them on the
         * executor thread.
         */
        private volatile boolean mRunning = true;
        private volatile boolean mStopped = false;
        String cmds = null;
        private String mPID;
        private FileOutputStream out = null ;
        /**
         * 3 * 1024 * 1024 = 3,145,728, the limit for both the in-run counter and the file-length
         * check in reStart.
         */
        private static final int MAX_LOG_FILE_SIZE = 3 * 1024 * 1024 ;
        private static final String logFile1 = "inke_sdk1.log";
        private static final String logFile2 = "inke_sdk2.log";
        private static final String logFile3 = "inke_sdk3.log";
        /**
         * Counts only the characters of logcat lines. Newlines and queued extra text are left out,
         * so the real file can grow past the limit before rotation.
         */
        private int curWriteSize = 0;
        private boolean needRestart = false;
        private boolean isRuning = false;
        private boolean isNormalExit = false;
        private String logDir = "/sdcard/";

        /**
         * Calls reStart(false), which shifts oversized files and opens the output stream without
         * scheduling itself; start does the scheduling.
         */
        public LogDumper(String pid, String dir) {
            removeOnDestinationChangedListener.kM(98670);
            mPID = pid;
            logDir = dir;
            reStart(false);
            removeOnDestinationChangedListener.K0$XI(98670);
        }

        public void stopLogs() {
            mStopped = true;
            mRunning = false;
        }

        /**
         * Rotation happens only when inke_sdk1.log is at least the limit. If 1, 2 and 3 all exist,
         * 3 is deleted, 2 becomes 3 and 1 becomes 2; if only 1 exists, it becomes 2. A new or
         * remaining inke_sdk1.log is then opened for writing.
         */
        private void reStart(boolean isRun) {
            removeOnDestinationChangedListener.kM(98672);
            File srcFile = new File(logDir , logFile1);
            File destFile2 = new File(logDir , logFile2);
            File destFile3 = new File(logDir , logFile3);
            if (srcFile.exists() && srcFile.length() >= MAX_LOG_FILE_SIZE) {//大于指定大小
                if (destFile2.exists()) {
                    if (destFile3.exists()) {
                        destFile3.delete();
                        destFile2.renameTo(destFile3);
                        srcFile.renameTo(destFile2);
                    }else {
                        destFile2.renameTo(destFile3);
                        srcFile.renameTo(destFile2);
                    }
                }else {
                    srcFile.renameTo(destFile2);
                }
            }

            try {
                // Opened in append mode, so a file under the limit keeps its earlier contents. If
                // opening fails, out stays null and lines are read but not written.
                out = new FileOutputStream(new File(logDir , logFile1),
                        true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // -v time adds timestamps, and -s shows only the three listed tags.
            cmds = "logcat -v time -s ljc INKE_ZEGO ELEVOC_NS_FRONT";
            // True only when called from run after a rotation, so the dumper puts itself back on
            // the executor.
            if (isRun) {
                mThreadPool.execute(this);
            }
            removeOnDestinationChangedListener.K0$XI(98672);
        }

        public void run() {
            removeOnDestinationChangedListener.kM(98677);
            try {
                SDKToolkit.INKELOGE("ljc", "logfile start isRuning:"+isRuning);
                // An early return here leaves isNormalExit false, so the finally block skips
                // cleanup and leaves the running pass's process, reader and stream alone.
                if (isRuning ) {
                    return;
                }
                isRuning = true;
                isNormalExit = false;
                SDKToolkit.INKELOGE("ljc", "curWriteSize:"+curWriteSize);
                logcatProc = Runtime.getRuntime().exec(cmds);
                mReader = new BufferedReader(new InputStreamReader(
                        logcatProc.getInputStream()), 1024);
                String line = null;
                // Stops on stopLogs, on the rotation flag, or when logcat closes its output and
                // readLine returns null.
                while (mRunning && !mStopped && (line = mReader.readLine()) != null) {
                    if (!mRunning) {
                        break;
                    }
                    if (line.length() == 0) {
                        continue;
                    }

                    if (out != null ) {
                        curWriteSize += line.length();
                        out.write((line+"\n").getBytes());
                        String extra;
                        // Queued text is written only after a logcat line arrives, so it waits
                        // until one of the filtered tags logs something.
                        synchronized (LogcatHelper.this) {
                            extra = mExtraLogString;
                            mExtraLogString = null;
                        }
                        if (extra!=null) {
                            out.write(extra.getBytes());
                        }
                    }

                    // Ends the loop instead of switching files here; the finally block closes
                    // everything and calls reStart.
                    if (curWriteSize > MAX_LOG_FILE_SIZE) {// rotate to a new log file
                        SDKToolkit.INKELOGE("ljc", "out curWriteSize:"+curWriteSize);
                        mRunning = false;
                        needRestart = true;
                    }
                }

                isNormalExit = true;

            } catch (IOException e) {
                isNormalExit = true;
                e.printStackTrace();
            } finally {
                if (!isNormalExit) {
                    SDKToolkit.INKELOGE("ljc", "log thread not normal exit");
                    removeOnDestinationChangedListener.K0$XI(98677);
                    return;
                }

                // Destroying the logcat process ends the child that exec started; closing the
                // reader and stream releases their handles.
                if (logcatProc != null) {
                    logcatProc.destroy();
                    logcatProc = null;
                }
                if (mReader != null) {
                    try {
                        mReader.close();
                        mReader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    out = null;
                }
                isRuning = false;
                // Restarts only after a rotation and only if stop was not called. The counter and
                // flags are reset first so the next pass starts counting from zero.
                if (needRestart && !mStopped) {
                    SDKToolkit.INKELOGE("ljc", "logfile new");
                    curWriteSize = 0;
                    mRunning = true;
                    needRestart = false;
                    reStart(true);
                }
                removeOnDestinationChangedListener.K0$XI(98677);
            }
        }
    }
}
