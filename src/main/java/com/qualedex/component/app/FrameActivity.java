package com.qualedex.component.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Activity base: sets the layout from onBindLayoutResId(), then runs initData, initActionBar,
 * initView and initLoad in that order.
 */
public abstract class FrameActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutResId = onBindLayoutResId();
        if (layoutResId != 0) {
            setContentView(layoutResId);
        }
        initData();
        initActionBar();
        initView();
        initLoad();
    }

    protected FrameActivity getActivity() {
        return this;
    }

    protected abstract int onBindLayoutResId();

    /**
     * Reads the intent and sets up the fields the other steps use.
     */
    protected abstract void initData();

    protected abstract void initActionBar();

    protected abstract void initView();

    /**
     * The first load, once the views are set up.
     */
    protected abstract void initLoad();
}
