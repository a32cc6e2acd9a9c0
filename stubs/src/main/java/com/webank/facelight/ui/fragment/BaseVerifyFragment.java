// Stand-in for com.webank.facelight.ui.fragment.BaseVerifyFragment of the WeBank cloud face-verification SDK (not served here): the base of the SDK's
// verification fragments: inflates the layout its subclass sets and hands clicks back to it.
package com.webank.facelight.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseVerifyFragment extends Fragment implements View.OnClickListener {
    protected boolean isTryAgain;
    private LayoutInflater inflater;
    private ViewGroup container;
    private View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        setFragmentView();
        return root;
    }

    public void setFragmentView() {
        initContent();
    }

    public void initContent() {
    }

    public void setContentView(int layoutId) {
        root = inflater.inflate(layoutId, container, false);
    }

    public void setContentLayout(int layoutId) {
        setContentView(layoutId);
    }

    public void setupBaseView() {
    }

    public void initBaseViews() {
    }

    public void setupDefaults() {
    }

    public View findView(int id) {
        return root.findViewById(id);
    }

    public View findClickableView(int id) {
        View view = findView(id);
        view.setOnClickListener(this);
        return view;
    }

    public void registerClick(int id) {
        findClickableView(id);
    }

    @Override
    public void onClick(View view) {
    }
}
