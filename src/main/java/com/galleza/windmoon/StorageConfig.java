/*
 * A mutable settings holder with public fields; only compressed, maxFileSize and cacheDirectory
 * have defaults.
 */
package com.galleza.windmoon;

public class StorageConfig {

    public String name;
    public String path;
    public boolean enabled;
    public int priority;
    public String cacheFileName;
    public String fileNamePrefix;
    public boolean compressed = false;
    /**
     * 50 MiB, which is 52,428,800 bytes.
     */
    public long maxFileSize = 1024 * 1024 * 50;
    public String cacheDirectory = "";

}
