package com.qualedex.component.app;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Support fragment base: initData in onCreate; the view from onBindLayoutResId(); initView and
 * initLoad once the view and the activity are ready.
 */
public abstract class FrameV4Fragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();

    private View mRootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(onBindLayoutResId(), container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRootView = null;
    }

    public View getRootView() {
        return mRootView;
    }

    /**
     * Looks the id up in this fragment's view; null before onCreateView or after onDestroyView.
     */
    public <T extends View> T findViewById(int id) {
        return mRootView == null ? null : (T) mRootView.findViewById(id);
    }

    protected abstract int onBindLayoutResId();

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void initLoad();
}
