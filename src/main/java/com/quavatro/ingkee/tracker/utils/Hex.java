package com.quavatro.ingkee.tracker.utils;

/** The app's Hex codec under the name the tracker uses. */
public class Hex extends com.quavatro.ingkee.base.utils.digest.Hex {
}
