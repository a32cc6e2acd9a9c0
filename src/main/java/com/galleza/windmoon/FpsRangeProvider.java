package com.galleza.windmoon;

import android.util.Range;

/** The frame rate range a camera session should ask for, or null when the camera names none. */
public interface FpsRangeProvider {
    Range<Integer> getFpsRange();
}
