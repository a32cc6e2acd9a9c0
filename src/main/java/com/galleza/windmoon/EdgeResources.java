package com.galleza.windmoon;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The app's resources as one shared instance for the views whose edge effect context wraps them
 * (see ContextWrapperEdgeEffect).
 */
public class EdgeResources extends Resources {
    public EdgeResources(AssetManager assets, DisplayMetrics metrics, Configuration config) {
        super(assets, metrics, config);
    }
}
