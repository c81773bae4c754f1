package com.qualedex.component.app;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Platform dialog fragment base: initData in onCreate (before the dialog exists, so setStyle
 * works there); the view from onBindLayoutResId(); initView and initLoad once the dialog holds it.
 */
public abstract class FrameDialogFragment extends DialogFragment {

    protected final String TAG = getClass().getSimpleName();

    private View mRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(onBindLayoutResId(), container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initLoad();
    }

    public <T extends View> T findViewById(int id) {
        return mRootView == null ? null : (T) mRootView.findViewById(id);
    }

    protected abstract int onBindLayoutResId();

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void initLoad();
}
