package com.galleza.windmoon;

public class setParallaxDistance extends SlidingPaneLayout$LayoutParams {
    public setParallaxDistance(String preRegUrl, StaggeredGridLayoutManager$LayoutParams jsInterface) {
        super(preRegUrl, jsInterface);
    }

    /**
     * Nothing to parse for this type.
     */
    @Override
    public void XI() {
    }

    /**
     * Does nothing when K0 is null.
     */
    @Override
    public void K0() {
        removeOnDestinationChangedListener.begin(297);
        if (this.K0 != null) {
            this.K0.followAnchor();
        }
        removeOnDestinationChangedListener.end(297);
    }
}
