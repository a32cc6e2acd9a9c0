/*
 * Copies bundled asset files or whole asset folders to a directory on the device and picks that
 * directory. getBeautyResourcePath, or pathResource which wraps it, chooses app-specific external
 * storage when it is mounted and falls back to internal storage. copyResources creates the
 * destination, then copies each named asset through the recursive copyFileOrDirFromAssets,
 * stopping at the first failed entry.
 */
package com.quavatro.meelivevideo;

import android.content.Context;
import android.os.Environment;

import com.quavatro.meelivevideo.utilities.SDKToolkit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class IKCVAssetsHelper {

  public static final int COUNT_DETECT_FACE_POINT = 106;
  private static final String TAG = "IKCVAssetsHelper";

  // Copy file or folder from assets
  private static boolean copyFileOrDirFromAssets(Context context, String strFromFolder, String strToFolder) {
      // Null or empty source or target paths return false without touching storage.
      if (strFromFolder == null || strToFolder == null) {
          return false;
      }
      boolean bResult = false;

      try {
          if (strFromFolder.isEmpty() || strToFolder.isEmpty()) {
              return false;
          }

          // A folder lists its entries, while a file lists none, so an empty asset folder is also
          // treated as a file and fails when opened.
          String[] fileList = context.getAssets().list(strFromFolder);
          File dir = new File(strToFolder);

          if (fileList.length > 0) { //This is Folder
              dir.mkdirs();

              // results of the entries are not checked; a folder counts as copied
              for (String fileName: fileList) {
                  copyFileOrDirFromAssets(context, strFromFolder + File.separator + fileName, strToFolder + File.separator + fileName);
              }
              bResult = true;
          } else {              //This is File
              // An existing destination is left untouched and still counts as success, so repeated
              // calls do not overwrite earlier copies.
              if (!dir.exists()) {
                  try (InputStream in = context.getAssets().open(strFromFolder);
                       FileOutputStream out = new FileOutputStream(dir)) {
                      // Data is copied in 1024-byte chunks until read returns -1.
                      byte[] buffer = new byte[1024];
                      int read;
                      while ((read = in.read(buffer)) != -1) {
                          out.write(buffer, 0, read);
                      }
                      out.flush();
                  }
              }
              bResult = true;
          }
      } catch (Exception e) {
          // Any I/O failure, including a missing asset, is reported as false rather than thrown.
          bResult = false;
          e.printStackTrace();
      }

      return bResult;
  }


  public static String getBeautyResourcePath(Context context) {
      if (context == null) {
          SDKToolkit.INKELOGE("ljc", "getLogPath context is null!");
          return null;
      }
      // getExternalFilesDir can return null even when storage is mounted, hence the second
      // fallback to internal storage.
      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
          File filesDir = context.getExternalFilesDir(null);
          if (filesDir != null) {
              return filesDir.getAbsolutePath();
          } else {
              return context.getFilesDir().getAbsolutePath();
          }
      } else {
          return context.getFilesDir().getAbsolutePath();
      }

  }

  public static String pathResource(Context context) {
      // A null context yields null instead of reaching the storage lookup.
      String strResourcePath = null;
      if (context != null) {
          strResourcePath = getBeautyResourcePath(context);
      }
      return strResourcePath;
  }

  /**
   * Each entry of RESOURCE_FILES is copied to dstPath/entry, so "models" with dstPath "/data/x"
   * lands at "/data/x/models"; the array must be non-null.
   */
  public static boolean copyResources(Context context, String[] RESOURCE_FILES, String dstPath) {
      if (context == null || dstPath == null || dstPath.isEmpty()) {
          return false;
      }

      boolean ret = true;

      File dstFile = new File(dstPath);
      // A failure to create the directory is only logged, and the copies below then fail and
      // return false.
      if (!dstFile.exists()) {

          try {
              dstFile.mkdirs();
          } catch (Exception e) {
              android.util.Log.e(TAG, "failed make dir:" + dstPath);
          }
      }

      for (int i = 0; i < RESOURCE_FILES.length; ++i) {
          ret = copyFileOrDirFromAssets(context, RESOURCE_FILES[i], dstPath + File.separator + RESOURCE_FILES[i])&&ret;

          // Copying stops at the first failed entry, so later entries are not attempted.
          if (!ret) {
              android.util.Log.e(TAG, "failed: load Neptune files " + dstPath + File.separator + RESOURCE_FILES[i]);
              break;
          }
      }

      return ret;
  }
}
