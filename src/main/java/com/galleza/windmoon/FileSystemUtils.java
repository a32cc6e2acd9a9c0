/*
 * Measures and clears files on disk: it checks whether a named native library is in the app's
 * native library directory, totals the byte size of a directory tree, and deletes a path's
 * contents. Directory walks recurse: getDirectorySize calls itself on subfolders, and
 * deleteRecursively pairs with deleteSafely to empty and then remove each subfolder. Every method
 * calls MethodRecorder.i on entry and MethodRecorder.o with the same number before each return.
 */
package com.galleza.windmoon;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;

public class FileSystemUtils {
    public static boolean isNativeLibraryPresent(Context context, String libName) {
        MethodRecorder.i(57898);
        // System.mapLibraryName turns a bare name into the platform file name, so "foo" becomes
        // "libfoo.so" on Android, which is then matched exactly against each entry name.
        String nativeLib = System.mapLibraryName(libName);
        File libDir = new File(context.getApplicationInfo().nativeLibraryDir);
        File[] files = libDir.listFiles();
        // listFiles returns null when the directory is missing or cannot be read, and that case
        // counts as the library being absent.
        if (files == null) {
            MethodRecorder.o(57898);
            return false;
        }
        boolean result = false;
        for (File lib : files) {
            if (lib.getName().equals(nativeLib)) {
                result = true;
            }
        }
        MethodRecorder.o(57898);
        return result;
    }

    public static long getDirectorySize(File path) {
        MethodRecorder.i(57899);
        long size = 0;
        File[] files = path.listFiles();
        // A null listing, as for a plain file or an unreadable folder, adds zero to the total.
        if (files == null) {
            MethodRecorder.o(57899);
            return size;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                size += getDirectorySize(files[i]);
            } else {
                size += readAvailableBytes(files[i]);
            }
        }
        MethodRecorder.o(57899);
        return size;
    }

    private static long readAvailableBytes(File file) {
        MethodRecorder.i(57900);
        long result = 0l;
        if (file.exists()) {
            FileInputStream fileInputStream = null;
            try {
                 fileInputStream = new FileInputStream(file);
                 // available() returns an int, so one file counts at most Integer.MAX_VALUE bytes,
                 // and if opening fails the result stays 0.
                 result = fileInputStream.available();
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A missing file is created empty and counted as zero bytes.
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MethodRecorder.o(57900);
        return result;
    }

    public static void deleteIfExists(String filePath) {
        MethodRecorder.i(57901);
        if (new File(filePath).exists()) {
            deleteRecursively(filePath);
        }
        MethodRecorder.o(57901);
    }

    private static void deleteRecursively(String filePath) {
        MethodRecorder.i(57902);
        File f = new File(filePath);
        // Only the contents of a directory are removed here: the directory named by filePath
        // itself stays, while each subdirectory is removed by deleteSafely.
        if (f.isFile()) {
            f.delete();
            MethodRecorder.o(57902);
            return;
        } else if (f.isDirectory()) {
            String[] files = f.list();
            if (files == null) {
                MethodRecorder.o(57902);
                return;
            }
            for (int i = 0; i < files.length; i++) {
                File delFile;
                if (filePath.endsWith(File.separator)) {
                    delFile = new File(filePath + files[i]);
                } else {
                    delFile = new File(filePath + File.separator + files[i]);
                }
                if (delFile.isFile()) {
                    delFile.delete();
                }
                if (delFile.isDirectory()) {
                    deleteRecursively(filePath + "/" + files[i]);
                    // deleteSafely walks the already emptied subfolder again and then deletes it,
                    // since File.delete fails on a non-empty directory.
                    deleteSafely(filePath + "/" + files[i]);
                }
            }
        }
        MethodRecorder.o(57902);
    }

    private static void deleteSafely(String path) {
        MethodRecorder.i(57903);
        try {
            deleteRecursively(path);
            File file = new File(path.toString());
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodRecorder.o(57903);
    }
}
