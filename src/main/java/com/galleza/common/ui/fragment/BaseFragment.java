/*
 * Base fragment in which subclasses supply their view by calling setCachedView from setupView.
 * onCreateView calls setupView first, then returns the cached view, or the Fragment default when
 * none was set. onCreate stores the application context. onDestroyView drops the cached view,
 * container and inflater, so the next onCreateView builds from scratch.
 */
package com.galleza.common.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

abstract class BaseFragment extends Fragment {
    private Context appContext;
    private View cachedView;
    protected LayoutInflater layoutInflater;
    private ViewGroup container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() must be non-null here; the stored context lasts beyond the destroyed view.
        appContext = getActivity().getApplicationContext();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.layoutInflater = inflater;
        this.container = container;
        setupView(savedInstanceState);
        return cachedView == null ? super.onCreateView(inflater, container, savedInstanceState) : cachedView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cachedView = null;
        container = null;
        layoutInflater = null;
    }

    protected void setupView(Bundle savedInstanceState) {

    }

    public Context getAppContext() {
        return appContext;
    }

    public void setCachedView(View view) {
        cachedView = view;
    }

    public View getCachedView() {
        return cachedView;
    }
}
