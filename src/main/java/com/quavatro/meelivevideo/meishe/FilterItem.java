package com.quavatro.meelivevideo.meishe;

/**
 * One entry of the editor's filter list: a built-in fx named by filterName, or an installed fx
 * package named by packageId.
 */
public class FilterItem {
    public static final int FILTERMODE_BUILTIN = 0;
    public static final int FILTERMODE_PACKAGE = 1;

    private String filterName;
    private int filterMode = FILTERMODE_BUILTIN;
    private String packageId;

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public int getFilterMode() {
        return filterMode;
    }

    public void setFilterMode(int filterMode) {
        this.filterMode = filterMode;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }
}
