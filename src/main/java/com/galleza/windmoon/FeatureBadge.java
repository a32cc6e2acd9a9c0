package com.galleza.windmoon;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

public class FeatureBadge {
    @SerializedName("name")
    public String name;
    @SerializedName("icon")
    public String icon;
    @SerializedName("defaultValue")
    public int defaultValue = 65;
    @SerializedName("isNew")
    public boolean isNew;
    public int sortOrder = 0;
    public int priority = 0;
    /** The item's icon resource, shown when it has no icon file (0: none; BeautyWindowAdapter reads it). */
    public int resId;

    // The flag is stored per user, keyed by name plus uid
    public boolean isNewBadgeVisible(Context ctx) {
        MethodTrace.enter(93197);
        // Shown only while the server marks it new and this user has not dismissed it. A missing
        // preference counts as not shown yet. Name "vip" with uid 123 gives key "vip123".
        boolean show = PreferenceStore.getInstance(ctx)
                .getBoolean(name + SDKToolkit.getUID(), true) && isNew;
        MethodTrace.exit(93197);
        return show;
    }

    public void markBadgeShown(Context ctx) {
        MethodTrace.enter(93199);
        // With a null context nothing is stored, so the badge keeps showing.
        if (ctx != null) {
            PreferenceStore.getInstance(ctx)
                    .putBoolean(name + SDKToolkit.getUID(), false);
        }
        MethodTrace.exit(93199);
    }
}
