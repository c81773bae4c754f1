/*
 * A title bar view that inflates its own layout into itself and keeps public handles to the title
 * text, the remark text and the divider line. The remark and divider start hidden; callers reveal
 * them through the two-argument setTitle and showLine.
 */
package com.pelnenor.yixueshi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnenor.yixueshi.R;

/**
 * 自定义标题栏
 */

public class SubtitleView extends RelativeLayout {
    private Context mContext;

    public TextView tv_subtitle;
    public TextView tv_subtitle_remark;
    public View view_line;

    public SubtitleView(Context context) {
        this(context, null);
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubtitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById calls below can find them.
        LayoutInflater.from(mContext).inflate(R.layout.layout_subtitle, this);
        tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
        tv_subtitle_remark = (TextView) findViewById(R.id.tv_subtitle_remark);
        view_line = findViewById(R.id.view_line);
        view_line.setVisibility(GONE);
        tv_subtitle_remark.setVisibility(GONE);
    }

    public void setTitle(String title) {
        tv_subtitle.setText(title);
    }

    /**
     * Nothing hides the remark again, so a later one-argument setTitle leaves the earlier remark
     * showing.
     */
    public void setTitle(String title, String remark) {
        tv_subtitle.setText(title);
        tv_subtitle_remark.setText(remark);
        tv_subtitle_remark.setVisibility(VISIBLE);
    }

    public void showLine(){
        view_line.setVisibility(VISIBLE);
    }
}
