package com.qualedex.component.app;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Support fragment base: initData in onCreate; the view from onBindLayoutResId(), kept while the
 * fragment lives; initView and initLoad once, when the view and the activity are first ready.
 */
public abstract class FrameV4Fragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();

    private View mRootView;
    private boolean mSetUp;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(onBindLayoutResId(), container, false);
        } else if (mRootView.getParent() != null) {
            // shown again: the kept view leaves its old parent
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!mSetUp) {
            mSetUp = true;
            initView();
            initLoad();
        }
    }

    public View getRootView() {
        return mRootView;
    }

    /**
     * Looks the id up in this fragment's view; null before onCreateView.
     */
    public <T extends View> T findViewById(int id) {
        return mRootView == null ? null : (T) mRootView.findViewById(id);
    }

    protected abstract int onBindLayoutResId();

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void initLoad();
}
