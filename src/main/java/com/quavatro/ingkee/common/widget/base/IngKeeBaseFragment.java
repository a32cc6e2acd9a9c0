/*
 * Base fragment that owns a CompositeSubscription created with the fragment and unsubscribed in
 * onDestroy, so any subscription added to it is cancelled on destroy.
 */
package com.quavatro.ingkee.common.widget.base;

import androidx.fragment.app.Fragment;

import rx.subscriptions.CompositeSubscription;

public abstract class IngKeeBaseFragment extends Fragment {
    private CompositeSubscription subscriptions;

    public IngKeeBaseFragment() {
        super();
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.subscriptions.unsubscribe();
    }
}
