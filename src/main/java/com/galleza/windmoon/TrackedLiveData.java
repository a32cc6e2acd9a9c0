/*
 * Makes LiveData's protected setValue and postValue public, passing each value straight to
 * LiveData; the one-argument constructor sets an initial value.
 */
package com.galleza.windmoon;

import androidx.lifecycle.LiveData;

public class TrackedLiveData<T> extends LiveData<T> {
    public TrackedLiveData(T value) {
        super(value);
    }

    public TrackedLiveData() {
    }

    @Override
    public void postValue(T value) {
        AppMethodBeat.i(30860);
        super.postValue(value);
        AppMethodBeat.o(30860);
    }

    @Override
    public void setValue(T value) {
        AppMethodBeat.i(30861);
        super.setValue(value);
        AppMethodBeat.o(30861);
    }
}
