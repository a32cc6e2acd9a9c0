/*
 * Holds two shared file comparators, two strategy instances and a delete helper. BY_LAST_MODIFIED
 * orders files oldest first. REVERSE_BY_KEY orders them by FileOrder.keyOf from largest to
 * smallest. CLEAR_STRATEGY and DEFAULT_STRATEGY are anonymous subclasses with no members of their
 * own. deleteFile turns a false result from File.delete into a warning log and does nothing else.
 */
package com.galleza.windmoon;

import android.util.Log;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;

public abstract class TrackLiveBeautyPara
{
    public static final TrackLiveBeautyPara CLEAR_STRATEGY;
    static final Comparator<File> BY_LAST_MODIFIED;
    static final Comparator<File> REVERSE_BY_KEY;
    public static final TrackLiveBeautyPara DEFAULT_STRATEGY;
    
    static {
        BY_LAST_MODIFIED = new Comparator<File>() {
            @Override
            public int compare(final File file, final File file2) {
                MethodTrace.enter(100295);
                final int result = this.compareLastModified(file, file2);
                MethodTrace.exit(100295);
                return result;
            }
            
            public int compareLastModified(final File file, final File file2) {
                MethodTrace.enter(100294);
                // Ascending order: a file modified at time 1000 sorts before one modified at 2000.
                // File.lastModified returns 0 for a missing file, so missing files sort first.
                final int n = Long.compare(file.lastModified(), file2.lastModified());
                MethodTrace.exit(100294);
                return n;
            }
        };
        // The inner comparator sorts keys ascending and reverseOrder flips it. For keys 5 and 3,
        // the inner result is positive, so 5 ends up before 3.
        REVERSE_BY_KEY = Collections.reverseOrder(new Comparator<File>() {
            @Override
            public int compare(final File file, final File file2) {
                MethodTrace.enter(104579);
                final int n = this.compareByKeyReversed(file, file2);
                MethodTrace.exit(104579);
                return n;
            }
            
            public int compareByKeyReversed(final File file, final File file2) {
                MethodTrace.enter(104578);
                // Long.compare gives the sign without subtracting, so very large or negative keys
                // can't overflow the result.
                final int n = Long.compare(FileOrder.keyOf(file), FileOrder.keyOf(file2));
                MethodTrace.exit(104578);
                return n;
            }
        });
        CLEAR_STRATEGY = new TrackLiveBeautyPara() {};
        DEFAULT_STRATEGY = new TrackLiveBeautyPara() {};
    }
    
    public static void deleteFile(final File file) {
        // File.delete reports failure, including for a missing file, by returning false rather
        // than throwing. Here the failure is only logged with the file's path under the
        // "ClearStrategy" tag.
        if (!file.delete()) {
            Log.w("ClearStrategy", "delete file failed, file:" + file);
        }
    }
}
