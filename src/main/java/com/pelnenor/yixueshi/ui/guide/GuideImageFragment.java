/*
 * Shows one guide image, whose position and drawable id travel in the fragment arguments built by
 * getInstance and are read back when the view is set up.
 */
package com.pelnenor.yixueshi.ui.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.base.BaseFragment;

public class GuideImageFragment extends BaseFragment {

    private static String EXTRA_POSITION = "position";
    private static String EXTRA_RESOURCE_ID = "resId";
    private static String EXTRA_SHOW_CLOSE = "showClose";

    private int position;

    /**
     * Packs position and resId into a Bundle, so they are kept with the fragment when the system
     * recreates it.
     */
    public static Fragment getInstance(int position, int resId) {
        Bundle b = new Bundle();
        b.putInt(EXTRA_POSITION, position);
        b.putInt(EXTRA_RESOURCE_ID, resId);
        Fragment fragment = new GuideImageFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.fragment_guide;
    }

    @Override
    protected void initData() {
        // Reads the page position from the arguments; 0 is returned if the key is missing.
        position = getArguments().getInt(EXTRA_POSITION);
    }

    @Override
    protected void initView() {
        ImageView imageView = (ImageView) findViewById(R.id.iv_img);
        // Uses the drawable id passed to getInstance as the page image.
        imageView.setImageResource(getArguments().getInt(EXTRA_RESOURCE_ID));
    }

    @Override
    protected void initLoad() {

    }

}
