/*
 * Declares one call that builds a Frame from its size, two strides and a presentation time,
 * restricted to the library group.
 */
package com.galleza.windmoon;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)

public interface FrameFactory {

    Frame createFrame(int frameWidth, int frameHeight, int yStride, int uvStride, long presentationTime);
}
