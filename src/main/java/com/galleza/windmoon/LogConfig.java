package com.galleza.windmoon;

/** Settings LogRecorder.init reads; an empty String keeps LogRecorder's default for it. */
public class LogConfig {
    /** Log tag. */
    public String path;
    /** Directory Xlog caches into. */
    public String name;
    /** Directory Xlog writes log files to, pruned to maxSize bytes at init. */
    public String cacheFileName;
    public String fileNamePrefix;
    /** Last argument of Xlog.open. */
    public String cacheDirectory;
    /** Lowest level written. */
    public int priority;
    /** Whether Xlog also prints to the console. */
    public boolean enabled;
    /** Whether the tag names the calling class and method. */
    public boolean includeCaller;
    public long maxSize;
}
