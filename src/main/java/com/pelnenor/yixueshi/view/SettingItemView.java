/*
 * One row of a settings list: it inflates layout_setting_item into this RelativeLayout and looks
 * up its logo, title, content text, new-item tip and divider once in the constructor. Callers then
 * fill the row through the overloaded setters or show and hide the tip and divider. The views are
 * also public fields, so callers can change them directly.
 */
package com.pelnenor.yixueshi.view;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualedex.component.imageloader.ImageLoader;
import com.pelnenor.yixueshi.R;

public class SettingItemView extends RelativeLayout {
    private Context mContext;
    public TextView tv_item_title;
    public TextView tv_item_content;
    public ImageView iv_item_logo;
    public View iv_new_tip;
    public View view_item_line;

    public SettingItemView(@NonNull Context context) {
        this(context, null);
    }

    public SettingItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_setting_item, this);
        iv_item_logo = findViewById(R.id.iv_item_logo);
        tv_item_title = findViewById(R.id.tv_item_title);
        tv_item_content = findViewById(R.id.tv_item_content);
        iv_new_tip = findViewById(R.id.iv_new_tip);
        view_item_line = findViewById(R.id.view_item_line);
    }

    public void setTitle(String title){
        tv_item_title.setText(title);
    }

    public void setTitle(String title, @DrawableRes int resId){
        tv_item_title.setText(title);
        iv_item_logo.setImageResource(resId);
    }

    /**
     * The logo is loaded from the URL through ImageLoader, not set at once as the resource
     * overload does.
     */
    public void setTitle(String title, String imageUrl){
        tv_item_title.setText(title);
        ImageLoader.load(getContext(), iv_item_logo, imageUrl);
    }

    /**
     * Despite the name, this sets the right-hand content text, not an Android Context.
     */
    public void setContext(String context){
        tv_item_content.setText(context);
    }

    /**
     * colorRes is a color resource id resolved through ContextCompat against this view's context,
     * not a raw color value.
     */
    public void setContext(String context, @ColorRes int colorRes){
        tv_item_content.setText(context);
        tv_item_content.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /**
     * Hides the divider line; no method in this class shows it again.
     */
    public void hideLine(){
        view_item_line.setVisibility(View.GONE);
    }

    public void showNewTips(){
        iv_new_tip.setVisibility(View.VISIBLE);
    }

    public void hideNewTips(){
        iv_new_tip.setVisibility(View.GONE);
    }

}
