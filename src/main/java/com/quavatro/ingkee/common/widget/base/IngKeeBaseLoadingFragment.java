/*
 * Adds a per-instance empty anonymous Loader on top of the subscription cleanup inherited from
 * IngKeeBaseFragment.
 */
package com.quavatro.ingkee.common.widget.base;

import com.galleza.windmoon.Loader;

public abstract class IngKeeBaseLoadingFragment extends IngKeeBaseFragment {
    private Loader loader;

    public IngKeeBaseLoadingFragment() {
        super();
        this.loader = new Loader() {
        };
    }
}
