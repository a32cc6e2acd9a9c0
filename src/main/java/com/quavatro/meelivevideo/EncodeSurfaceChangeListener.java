/*
 * Passes the H264 encoder's surface-change callback on to the draw task: it only sets a flag on
 * the draw task reached through the outer callback and does no surface work itself.
 */
package com.quavatro.meelivevideo;

import com.galleza.windmoon.removeOnDestinationChangedListener;

class EncodeSurfaceChangeListener implements H264Encoder.SurfaceChnageListener {
	final DrawTaskEncoderCallback outer;

	EncodeSurfaceChangeListener(DrawTaskEncoderCallback outer) {
		this.outer = outer;
	}

	public void onEncodeSurfaceChanged() {
		removeOnDestinationChangedListener.kM(101342);
		outer.drawTask.needChangeEncodeSurface = true;
		removeOnDestinationChangedListener.K0$XI(101342);
	}
}
