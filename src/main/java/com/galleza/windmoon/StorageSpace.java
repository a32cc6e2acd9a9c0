package com.galleza.windmoon;

import java.io.File;

/**
 * A named storage folder under the app's files folder, in a scope (a parent folder), that may be
 * clearable (written from DiscardStorageClear, which keeps its registrations in one).
 */
public class StorageSpace {
    public static final String DEFAULT_SCOPE = "default";

    private final File folder;
    private final boolean clearable;

    private StorageSpace(File folder, boolean clearable) {
        this.folder = folder;
        this.clearable = clearable;
    }

    public static Builder create(String name) {
        return new Builder(name);
    }

    public boolean isClearable() {
        return clearable;
    }

    public File getFile() {
        return folder;
    }

    /** A file of this space by its key. */
    public File getFile(String key) {
        return new File(folder, key);
    }

    public static final class Builder {
        private final String name;
        private String scope = DEFAULT_SCOPE;
        private boolean clearable = true;

        Builder(String name) {
            this.name = name;
        }

        public Builder scope(String scope) {
            this.scope = scope;
            return this;
        }

        /** Whether the space may be cleared. */
        public Builder enable(boolean clearable) {
            this.clearable = clearable;
            return this;
        }

        public StorageSpace build() {
            File folder = new File(new File(AppContext.getContext().getFilesDir(), scope), name);
            folder.mkdirs();
            return new StorageSpace(folder, clearable);
        }
    }
}
