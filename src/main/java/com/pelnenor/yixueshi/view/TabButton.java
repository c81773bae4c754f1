/*
 * A tab button that inflates an icon and a count badge into itself. The setIndicator methods store
 * a pair of image resources, and setTabSelected swaps the icon between them based on mSelected.
 * showMessageNum drives the badge, which starts hidden.
 */
package com.pelnenor.yixueshi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnenor.yixueshi.R;

public class TabButton extends FrameLayout {
    private ImageView tab_item_iv;
    private TextView tab_item_num;
    /**
     * Tracks which of the two stored images is showing; setIndicatorSelected and setTabSelected
     * are the only methods that write it.
     */
    private boolean mSelected = false;
    private int mTopImageNormal, mTopImageSelected;

    public TabButton(Context context) {
        super(context);
        initViews(context);
    }

    public TabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TabButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_tabbutton, this);
        tab_item_iv = (ImageView) itemView.findViewById(R.id.tab_item_iv);
        tab_item_num = (TextView) itemView.findViewById(R.id.tab_item_num);
        tab_item_num.setVisibility(GONE);
    }

    /**
     * 设置顶部图标
     *
     * @param top_normal   正常状态图片
     * @param top_selected 选中状态图片
     */
    public void setIndicator(int top_normal, int top_selected) {
        // Both resources are stored so setTabSelected can swap between them later; this one shows the
        // normal image.
        this.mTopImageNormal = top_normal;
        this.mTopImageSelected = top_selected;
        tab_item_iv.setImageResource(mTopImageNormal);
    }

    /**
     * 设置顶部图标
     *
     * @param text         文字内容
     * @param top_normal   正常状态图片
     * @param top_selected 选中状态图片
     */
    public void setIndicatorSelected(CharSequence text, int top_normal, int top_selected) {
        // Stores the same pair as setIndicator but starts in the selected state, so a following
        // setTabSelected(true) returns early without reloading the image.
        this.mTopImageNormal = top_normal;
        this.mTopImageSelected = top_selected;
        mSelected = true;
        tab_item_iv.setImageResource(top_selected);
    }

    /**
     * 选中
     *
     * @param selected 是否选中
     */
    public void setTabSelected(boolean selected) {
        // Only a repeated selection is skipped; deselecting always reloads the normal image, even
        // when the tab is already deselected.
        if (mSelected && selected) {
            return;
        }

        mSelected = selected;
        if (mSelected) {
            tab_item_iv.setImageResource(mTopImageSelected);
        } else {
            tab_item_iv.setImageResource(mTopImageNormal);
        }
    }

    /**
     * 显示消息数目, 数值大于0时显示，否则不显示
     */
    public void showMessageNum(int num) {
        if (num > 0) {
            // A count of 7 shows "7" and 150 shows "99+", so the badge text never exceeds three
            // characters; 0 or any negative count hides the badge instead.
            tab_item_num.setText(num > 99 ? "99+" : String.valueOf(num));
            tab_item_num.setVisibility(VISIBLE);
        } else {
            tab_item_num.setVisibility(GONE);
        }
    }
}
