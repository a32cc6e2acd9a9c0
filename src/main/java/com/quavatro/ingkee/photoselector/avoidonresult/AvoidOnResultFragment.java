package com.quavatro.ingkee.photoselector.avoidonresult;

import android.app.Fragment;
import android.content.Intent;
import android.util.SparseArray;

import com.galleza.windmoon.ResultHelper;

/**
 * A view-less fragment that starts activities for a result on its activity's behalf and hands
 * each result to the callback its request was started with (ResultHelper adds it once per
 * activity). The callback gets the result code and the returned data.
 */
public class AvoidOnResultFragment extends Fragment {
    private final SparseArray<ResultHelper.OnResult> callbacks = new SparseArray<>();
    private int nextRequestCode = 1;

    public AvoidOnResultFragment() {
        setRetainInstance(true);
    }

    public void startForResult(Intent intent, ResultHelper.OnResult callback) {
        int requestCode = nextRequestCode++ & 0xFFFF;
        callbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ResultHelper.OnResult callback = callbacks.get(requestCode);
        callbacks.remove(requestCode);
        if (callback != null) {
            callback.onResult(resultCode, data);
        }
    }
}
