/*
 * Holds thirteen private fields with fixed starting values, each read through one getter; nothing
 * in the class changes them after construction, so they report priority 4, limit 3, interval 5,
 * empty tags and strings, zero retries and false flags.
 */
package com.galleza.windmoon;

/**
 * The request index of the config store (ModuleConfigStore.K0), written from its reader
 * setOnStartEnterTransitionListener, with the members it calls.
 */
public class allocateRequestIndex {
    private int retryCount;
    private int priority = 4;
    private String[] tags = new String[0];
    private String name = "";
    private int limit = 3;
    private boolean enabled;
    private String description = "";
    private boolean available;
    private String status = "";
    private int interval = 5;
    private boolean connected;
    private String serviceName = "";
    private String summary = "";

    public int getRetryCount() { return retryCount; }
    public int getPriority() { return priority; }
    /**
     * Returns the array itself, so a caller that writes into it changes this object's tags.
     */
    public String[] getTags() { return tags; }
    public String getName() { return name; }
    public int getLimit() { return limit; }
    /**
     * onChange reports the enabled flag.
     */
    public boolean onChange() { return enabled; }
    public String getDescription() { return description; }
    public boolean isAvailable() { return available; }
    public String getStatus() { return status; }
    /**
     * handleMessage reports interval.
     */
    public int handleMessage() { return interval; }
    public boolean onServiceConnected() { return connected; }
    public String getServiceName() { return serviceName; }
    public String getSummary() { return summary; }
}
