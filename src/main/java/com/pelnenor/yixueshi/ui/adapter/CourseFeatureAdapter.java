/*
 * Shows each feature's name and introduction in a row; only a feature whose name is exactly "分期付款"
 * shows the tips view and sends its clicks to OnAdapterItemChildClickListener.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;

import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Feature;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

public class CourseFeatureAdapter extends BaseRecyclerAdapter<Feature> {

    public CourseFeatureAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_course_feature_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder viewHolder, Feature item) {
        viewHolder.setText(R.id.tv_title, item.getName());
        viewHolder.setText(R.id.tv_remark, item.getIntroduce());

        // The constant is on the left of equals, so a null name just takes the else branch; that
        // branch hides the tips again because a recycled row may have shown it for the installment
        // feature.
        if ("分期付款".equals(item.getName())) {
            viewHolder.setVisible(R.id.tv_tips, true);
            viewHolder.setOnClickListener(R.id.tv_tips, new OnAdapterItemChildClickListener());
        } else {
            viewHolder.setVisible(R.id.tv_tips, false);
        }
    }
}
