/*
 * Helpers for the logger: a bit-flag test, a SimpleDateFormat factory, an external-storage mount
 * check and a snapshot of a directory's total and free bytes read through StatFs. b.b() ties the
 * last two together, returning null when storage is not mounted and otherwise a c built for the
 * external storage directory.
 */
package com.tencent.open.a;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.StatFs;

import com.galleza.windmoon.MethodTrace;

import java.io.File;
import java.text.SimpleDateFormat;

public class d {

    public static final class a_2 {
        /**
         * True only when every bit of flag is also set in flags; for example, flags 6 with flag 2
         * gives true, with flag 1 gives false.
         */
        public static final boolean a(int flags, int flag) {
            return (flag & flags) == flag;
        }
    }

    public static final class d_2 {

        @SuppressLint("SimpleDateFormat")
        public static SimpleDateFormat a(String pattern) {
            MethodTrace.enter(37313);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            MethodTrace.exit(37313);
            return simpleDateFormat;
        }

    }

    public static final class b {

        public static boolean a() {
            MethodTrace.enter(37120);
            String state = Environment.getExternalStorageState();
            // Read-only mounts also count, so a true result does not mean the storage is writable.
            boolean ret = Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
            MethodTrace.exit(37120);
            return ret;
        }

        public static c b() {
            MethodTrace.enter(37121);
            if (!a()) {
                MethodTrace.exit(37121);
                return null;
            }
            c storageInfo = c.b(Environment.getExternalStorageDirectory());
            MethodTrace.exit(37121);
            return storageInfo;
        }

    }

    public static class c {

        private File a;
        private long b;
        private long c;

        public File a() {
            return a;
        }

        public void a(File file) {
            this.a = file;
        }

        public long b() {
            return b;
        }

        public void a(long totalBytes) {
            this.b = totalBytes;
        }

        public long c() {
            return c;
        }

        public void b(long availableBytes) {
            this.c = availableBytes;
        }

        /**
         * StatFs reports block counts; each is multiplied by the block size to get bytes, e.g.
         * 1000 free blocks of 4096 bytes give 4096000. The operands are long, so the product does
         * not overflow int on large volumes.
         */
        public static c b(File file) {
            MethodTrace.enter(37231);
            c storageInfo = new c();
            storageInfo.a(file);
            StatFs statFs = new StatFs(file.getAbsolutePath());
            long blockSize = statFs.getBlockSize();
            long totalBlocks = statFs.getBlockCount();
            long availableBlocks = statFs.getAvailableBlocks();
            storageInfo.a(totalBlocks * blockSize);
            storageInfo.b(availableBlocks * blockSize);
            MethodTrace.exit(37231);
            return storageInfo;
        }

        @Override
        public String toString() {
            MethodTrace.enter(37232);
            // Prints the path, then free bytes, then total bytes.
            String format = String.format("[%s : %d / %d]", a().getAbsolutePath(),
                    c(), b());
            MethodTrace.exit(37232);
            return format;
        }
    }

}
