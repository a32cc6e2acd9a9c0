package com.quavatro.meelivevideo;

import com.galleza.windmoon.removeOnDestinationChangedListener;

class ScreenCapturer$DrawTask$2$1 implements H264Encoder.SurfaceChnageListener {
	final ScreenCapturer$DrawTask$2 outer;

	ScreenCapturer$DrawTask$2$1(ScreenCapturer$DrawTask$2 outer) {
		this.outer = outer;
	}

	/**
	 * Only raises the flag on the enclosing draw task. The surface switch is left to whatever
	 * reads needChangeEncodeSurface.
	 */
	public void onEncodeSurfaceChanged() {
		removeOnDestinationChangedListener.kM(101342);
		outer.this$1.needChangeEncodeSurface = true;
		removeOnDestinationChangedListener.K0$XI(101342);
	}
}
