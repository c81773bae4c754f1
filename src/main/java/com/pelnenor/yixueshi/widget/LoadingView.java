/*
 * Frame that inflates a load-more layout and switches between a loading row and a result row. It
 * makes itself visible whenever either row is requested and goes away entirely on hide.
 */
package com.pelnenor.yixueshi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnenor.yixueshi.R;

public class LoadingView extends FrameLayout {

    private Context mContext;
    private LinearLayout llLoading;
    private LinearLayout llResult;
    private TextView tvSubtitle;
    private TextView tvSubtitleRemark;
    private ProgressBar dialogProgressbar;
    private TextView dialogTipsMsg;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_load_more, this);
        dialogProgressbar = (ProgressBar) findViewById(R.id.dialog_progressbar);
        dialogTipsMsg = (TextView) findViewById(R.id.dialog_tips_msg);
        llLoading = (LinearLayout) findViewById(R.id.ll_loading);
        tvSubtitle = (TextView) findViewById(R.id.tv_subtitle);
        tvSubtitleRemark = (TextView) findViewById(R.id.tv_subtitle_remark);
        llResult = (LinearLayout) findViewById(R.id.ll_result);
    }

    /**
     * Shows only the loading row; showEmpty is its mirror, so after either call exactly one row is
     * visible.
     */
    public void showLoading() {
        llLoading.setVisibility(VISIBLE);
        llResult.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    public void showEmpty() {
        llLoading.setVisibility(GONE);
        llResult.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    /**
     * Only the frame is hidden and the row states are kept, so making it visible again restores
     * the last mode.
     */
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // click listeners are ignored
    }
}
