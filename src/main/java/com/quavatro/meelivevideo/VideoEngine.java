/*
 * Loads the native libraries the video code needs and hands out a shared VideoEngine. Libraries
 * are loaded either by name from the app's library path through loadLibraries(), or by absolute
 * path from a directory tree through loadLibraries(Context, String), which first indexes every
 * file under that tree by name. Both share the isLibsLoaded flag, so whichever succeeds first
 * makes later calls of either do nothing. All loaders lock on the class, so concurrent callers do
 * not load twice.
 */
package com.quavatro.meelivevideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.galleza.windmoon.AppMethodBeat;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoEngine {

    private final static String TAG = "VideoEngine";

    /**
     * Set only when a whole library set has loaded; loadLibrary(String) never changes it.
     */
    private static boolean isLibsLoaded = false;

    private static VideoEngine s_Inst = null;

    /**
     * Lazily created under the same class lock that guards library loading.
     */
    public static VideoEngine getInst() {
        synchronized (VideoEngine.class) {
            AppMethodBeat.i(101573);
            if (s_Inst == null)
                s_Inst = new VideoEngine();

            VideoEngine videoEngine = s_Inst;
            AppMethodBeat.o(101573);
            return videoEngine;
        }
    }

    public static boolean isCompatibleDevice() {
        AppMethodBeat.i(101574);
        boolean isSupportNEON = CpuInfo.getInstance().isSupportNEON();
        AppMethodBeat.o(101574);
        return isSupportNEON;
    }

    public static void loadLibraries() {
        synchronized (VideoEngine.class) {
            AppMethodBeat.i(101576);
            if (!isLibsLoaded) {
                // Loaded in this order. A load that throws stops the sequence, leaves isLibsLoaded
                // false and passes the error to the caller, while libraries already loaded stay
                // loaded.
                System.loadLibrary("c++_shared");


                System.loadLibrary("k304df");
                System.loadLibrary("i4f531");
                System.loadLibrary("lb43ee");
                System.loadLibrary("s90");

                System.loadLibrary("tcd82");
                System.loadLibrary("ad6");
                System.loadLibrary("df0c8f");
                System.loadLibrary("mfddeb");

                System.loadLibrary("p2bfe6");
                System.loadLibrary("refc33");
                System.loadLibrary("q6bea4");
                System.loadLibrary("o6183");
                System.loadLibrary("wcbb6d");
                System.loadLibrary("vb3a87");
                System.loadLibrary("x88c2");
                System.loadLibrary("u90f27");
                System.loadLibrary("y8288e");
                System.loadLibrary("B8e92f");
                System.loadLibrary("C40465");
                // Set only after every load, so a failed load is tried again by a later call.
                isLibsLoaded = true;
            }
            AppMethodBeat.o(101576);
        }
    }


    /**
     * Walks file recursively and maps each regular file's name to its absolute path. listFiles
     * gives null for a non-directory or an I/O error, which ends that branch quietly. When two
     * files share a name, the one visited later overwrites the earlier entry after the log line;
     * listFiles order is unspecified, so which copy wins is not fixed.
     */
    private static void getFilePath(Map<String, String> map, File file) {
        AppMethodBeat.i(101578);
        File[] files = file.listFiles();
        if (null == files) {
            AppMethodBeat.o(101578);
            return;
        }

        for (final File f : files) {
            if (f.isFile()) {
                if (map.containsKey(f.getName())) {
                    SDKToolkit.INKELOGE(TAG, String.format("%s have the same name in different directory.", f.getName()));
                }

                map.put(f.getName(), f.getAbsolutePath());
            } else if (f.isDirectory()) {
                getFilePath(map, f);
            }
        }
        AppMethodBeat.o(101578);
    }

    @SuppressLint("UnsafeDynamicallyLoadedCode")
    public static boolean loadLibrary(String libPath){
        synchronized (VideoEngine.class) {
            AppMethodBeat.i(101579);
            SDKToolkit.INKELOGE("xyz", "loadLibrary libPath=" + libPath);
            if(!TextUtils.isEmpty(libPath)){
                File libFile = new File(libPath);
                if(libFile!= null && libFile.isFile() && libFile.exists()){
                    try {
                        System.load(libPath);
                    }catch (Throwable e) {
                         SDKToolkit.INKELOGE("xyz", "load library fail e:"+e.toString());
                        boolean result = false;
                        // Every return path ends the matching AppMethodBeat.i(101579) with
                        // AppMethodBeat.o using the same id, and a new exit must do the same.
                        AppMethodBeat.o(101579);
                        return result;
                    }
                    boolean loaded = true;
                    AppMethodBeat.o(101579);
                    return loaded;
                }else{
                    SDKToolkit.INKELOGE("xyz", "libFile not exists or is not a file.");
                    AppMethodBeat.o(101579);
                    return false;
                }
            }else{
                SDKToolkit.INKELOGE("xyz", "libPath is null!");
                AppMethodBeat.o(101579);
                return false;
            }
        }
    }

    public static boolean loadLibraries(final Context context, final String directoryPath) {
        synchronized (VideoEngine.class) {
            AppMethodBeat.i(101581);
            // When the libraries are already loaded, this returns true at once without checking
            // directoryPath.
            if (!isLibsLoaded) {
                File dirFile = new File(directoryPath);
                if (dirFile.isFile() || !dirFile.exists()) {
                    SDKToolkit.INKELOGE(TAG, "directoryPath not exists or is a file.");
                    AppMethodBeat.o(101581);
                    return false;
                }

                Map<String, String> map = new HashMap<>();
                VideoEngine.getFilePath(map, dirFile);

                // An empty tree, or one holding only directories, fails here.
                if (map.size() == 0) {
                    SDKToolkit.INKELOGE(TAG, "map is null.");
                    AppMethodBeat.o(101581);
                    return false;
                }

                // Required files, loaded in list order by exact file name.
                List<String> sofiles = new ArrayList<String>() {
                    {
                        AppMethodBeat.i(101567);

                        add("libc++_shared.so");
                        add("libsoundtouch.so");
                        add("libCommonSDKModule.so");
                        add("libyuv.so");
                        add("libcache.so");
                        add("libfdk-aac.so");
                        add("libijkffmpeg.so");
                        add("libKronos.so");
                        add("libNetworkLinkPreference.so");

                        add("libopenh264.so");
                        add("libzegoliveroom.so");
                        add("libijksdl.so");
                        add("libijkplayer.so");

                        add("libMediaSdk.so");
                        AppMethodBeat.o(101567);
                    }
                };


                // Any missing or failing file returns false at once; files loaded before it stay
                // loaded and isLibsLoaded stays false, so a later call starts the list over.
                // Example: if only libyuv.so is absent, libc++_shared.so through
                // libCommonSDKModule.so are loaded before the call fails.
                for (String s : sofiles) {
                    if (map.containsKey(s)) {
                        try {
                            System.load(map.get(s));
                        } catch (Throwable e) {
                            SDKToolkit.INKELOGE(TAG, String.format("load %s failed.", s));
                            e.printStackTrace();
                            AppMethodBeat.o(101581);
                            return false;
                        }
                    } else {
                        SDKToolkit.INKELOGE(TAG, String.format("%s not exists.", s));
                        AppMethodBeat.o(101581);
                        return false;
                    }
                }
                isLibsLoaded = true;
            }
            boolean loaded = isLibsLoaded;
            AppMethodBeat.o(101581);
            return loaded;
        }
    }
}
