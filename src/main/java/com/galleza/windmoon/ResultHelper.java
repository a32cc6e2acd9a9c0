/*
 * Lets an activity start another activity and receive the result through an OnResult callback
 * instead of overriding onActivityResult. It does this by attaching a headless
 * AvoidOnResultFragment to the activity's framework FragmentManager under the tag "AvoidOnResult",
 * reusing one already attached. startForResult then hands the intent and callback to that
 * fragment.
 */
package com.galleza.windmoon;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;

import com.quavatro.ingkee.photoselector.avoidonresult.AvoidOnResultFragment;

public class ResultHelper {

    public interface OnResult {

        /**
         * Receives the request code and the returned Intent; no result code parameter is passed.
         */
        void onResult(int requestCode, Intent data);
    }

    private AvoidOnResultFragment fragment;

    public ResultHelper(Activity activity) {
        Trace.enter(81360);
        fragment = ensureFragment(activity);
        Trace.exit(81360);
    }

    private AvoidOnResultFragment ensureFragment(Activity activity) {
        Trace.enter(81361);
        AvoidOnResultFragment currentFragment = findFragment(activity);
        if (currentFragment == null) {
            currentFragment = new AvoidOnResultFragment();
            FragmentManager fm = activity.getFragmentManager();
            // commitAllowingStateLoss lets the fragment be added even after the activity has saved
            // its state.
            fm.beginTransaction().add(currentFragment, "AvoidOnResult").commitAllowingStateLoss();
            // Runs the add immediately, so findFragment sees the fragment at once and a second
            // helper on the same activity does not add a duplicate.
            fm.executePendingTransactions();
        }
        Trace.exit(81361);
        return currentFragment;
    }

    private AvoidOnResultFragment findFragment(Activity activity) {
        Trace.enter(81362);
        AvoidOnResultFragment currentFragment = (AvoidOnResultFragment) activity.getFragmentManager().findFragmentByTag("AvoidOnResult");
        Trace.exit(81362);
        return currentFragment;
    }

    public void startForResult(Intent intent, OnResult onResult) {
        Trace.enter(81363);
        fragment.startForResult(intent, onResult);
        Trace.exit(81363);
    }
}
