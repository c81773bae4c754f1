package com.qualedex.component.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * Dialog base: the content comes from onBindLayoutResId() and initView() sets it up on create.
 */
public abstract class FrameDialog extends Dialog {

    public FrameDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onBindLayoutResId());
        initView();
    }

    protected abstract int onBindLayoutResId();

    protected abstract void initView();
}
