/*
 * Keeps registration records for storage spaces in a dedicated StorageSpace named
 * "storage.clear-discard", with one file per storage. Each file is named by the MD5 hex of the
 * storage's absolute path. removeRegistration rebuilds that key from a storage and deletes the
 * matching file when the storage is not clearable.
 */
package com.quavatro.ingkee.storage;

import com.galleza.windmoon.FileUtils;
import com.galleza.windmoon.MethodTrace;
import com.galleza.windmoon.StorageSpace;
import com.galleza.windmoon.TimeUtils;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.base.utils.digest.DigestUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class DiscardStorageClear {
    /**
     * The constructor's amount and unit converted to milliseconds, e.g. 7 with TimeUnit.DAYS gives
     * 604800000.
     */
    private final long maxAgeMillis;

    public final StorageSpace registry;

    /**
     * Registration record for one storage: its clearable flag, absolute path, registration time
     * and a version set to 1.
     */
    static class RegisterStorageItem implements ProguardKeep {
        boolean clearable;
        long lastRegisterTime;
        String storagePath;
        int version;

        RegisterStorageItem(StorageSpace file) {
            MethodTrace.enter(100116);
            this.clearable = true;
            this.storagePath = "";
            this.lastRegisterTime = TimeUtils.currentTimeMillis();
            this.version = 1;
            this.clearable = file.isClearable();
            this.storagePath = file.getFile().getAbsolutePath();
            this.lastRegisterTime = TimeUtils.currentTimeMillis();
            MethodTrace.exit(100116);
        }

        /**
         * Because the key depends only on the path, the same directory always maps to the same
         * record file, whenever it was registered.
         */
        public String getKey() {
            MethodTrace.enter(100117);
            String md5Hex = DigestUtils.md5Hex(this.storagePath);
            MethodTrace.exit(100117);
            return md5Hex;
        }

        @Override
        public String toString() {
            MethodTrace.enter(100118);
            String str = "RegisterStorageItem{clearable=" + this.clearable + ", storagePath='" + this.storagePath + "', lastRegisterTime=" + this.lastRegisterTime + ", version=" + this.version + '}';
            MethodTrace.exit(100118);
            return str;
        }
    }

    public DiscardStorageClear(int maxAge, TimeUnit timeUnit) {
        MethodTrace.enter(90545);
        this.registry = StorageSpace.create("storage.clear-discard").scope(StorageSpace.DEFAULT_SCOPE).enable(false).build();
        this.maxAgeMillis = timeUnit.toMillis(maxAge);
        MethodTrace.exit(90545);
    }

    /**
     * Deletes the registration record kept for a storage that is not clearable.
     */
    public void removeRegistration(StorageSpace file) {
        MethodTrace.enter(90546);
        // Clearable storages are ignored. For the others the record file is deleted only if it
        // exists, so a second call finds nothing and does nothing.
        if (!file.isClearable()) {
            RegisterStorageItem item = new RegisterStorageItem(file);
            File cacheFile = this.registry.getFile(item.getKey());
            if (cacheFile.exists()) {
                FileUtils.deleteFile(cacheFile);
            }
            MethodTrace.exit(90546);
            return;
        }
        MethodTrace.exit(90546);
    }
}
