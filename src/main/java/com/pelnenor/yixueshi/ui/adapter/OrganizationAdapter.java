/*
 * Binds organisation records into list rows: the logo, the name, the stage and category names, the
 * introduction, the sign-up count with distance, the lowest price, an optional pinned label and up
 * to three feature tags. PelnenorUtils turns the lists, the distance and the price into display
 * text.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.qualedex.component.utils.FormatUtils;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Organization;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;
import com.pelnenor.yixueshi.util.PelnenorUtils;

public class OrganizationAdapter extends BaseRecyclerAdapter<Organization> {

    public OrganizationAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_organization_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Organization data) {
        // Logo
        holder.setImageUrl(R.id.iv_img, data.getCover());
        //机构名称
        holder.setText(R.id.tv_org_name, data.getName());
        //学段
        holder.setText(R.id.tv_stage, PelnenorUtils.getStageNames(data.getStageList()));
        //课程类型
        holder.setText(R.id.tv_major, PelnenorUtils.getCategoryNames(data.getCategoryList()));
        //简介
        holder.setText(R.id.tv_description, data.getIntroduce());
        //报名人数距离
        holder.setText(R.id.tv_apply_number, mContext.getString(R.string.org_signup_distance, data.getSignUpNum(), PelnenorUtils.distanceFormat(data.getDistance())));
        //最低价格
        holder.setText(R.id.tv_amount, PelnenorUtils.formatMoneyText(FormatUtils.formatMoneyMinUnit(data.getMinPrice()) + "起"));
        //置顶显示
        if (TextUtils.isEmpty(data.getTop())) {
            // An empty or null top value hides the pinned label.
            holder.setVisible(R.id.tv_top, false);
        } else {
            // A region type of exactly "ZONE" selects one background; any other value, including
            // null, selects the other one.
            if (TextUtils.equals(data.getTopRegionType(), "ZONE")) {
                holder.setBackgroundRes(R.id.tv_top, R.mipmap.ic_sort_rbg);
            } else {
                holder.setBackgroundRes(R.id.tv_top, R.mipmap.ic_sort_ybg);
            }
            holder.setText(R.id.tv_top, data.getTop());
            holder.setVisible(R.id.tv_top, true);
        }
        //3大类特色展示
        if (data.getFeatureList() != null) {
            // Java picks the branch by value, not by the order of the labels, so default only
            // handles sizes of 3 or more even though it comes before case 2 and case 1.
            switch (data.getFeatureList().size()) {
                case 0:
                    holder.setVisible(R.id.tv_feature_1, false);
                    holder.setVisible(R.id.tv_feature_2, false);
                    holder.setVisible(R.id.tv_feature_3, false);
                    break;
                // With 3 or more features only the first three are shown; a list of 5 shows
                // indices 0, 1 and 2 and ignores the rest.
                default:
                    holder.setText(R.id.tv_feature_1, data.getFeatureList().get(0).getName());
                    holder.setText(R.id.tv_feature_2, data.getFeatureList().get(1).getName());
                    holder.setText(R.id.tv_feature_3, data.getFeatureList().get(2).getName());

                    holder.setVisible(R.id.tv_feature_1, true);
                    holder.setVisible(R.id.tv_feature_2, true);
                    holder.setVisible(R.id.tv_feature_3, true);
                    break;
                // With two features the third tag is hidden, so a recycled row does not keep an
                // older third name on screen.
                case 2:
                    holder.setText(R.id.tv_feature_1, data.getFeatureList().get(0).getName());
                    holder.setText(R.id.tv_feature_2, data.getFeatureList().get(1).getName());

                    holder.setVisible(R.id.tv_feature_1, true);
                    holder.setVisible(R.id.tv_feature_2, true);
                    holder.setVisible(R.id.tv_feature_3, false);
                    break;
                case 1:
                    holder.setText(R.id.tv_feature_1, data.getFeatureList().get(0).getName());

                    holder.setVisible(R.id.tv_feature_1, true);
                    holder.setVisible(R.id.tv_feature_2, false);
                    holder.setVisible(R.id.tv_feature_3, false);
                    break;
            }
        }
    }
}
