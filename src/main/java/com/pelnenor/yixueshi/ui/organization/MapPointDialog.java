/*
 * A bottom sheet dialog describing one Organization picked on a map. The constructor stores the
 * organization, initView fills the name, cover, ranking badge, introduction, categories, distance
 * and minimum price from it, and onClick reads it again. Every one of these reads dereferences
 * mOrganization, so it has to be non-null. Tapping the profile area opens the organization detail
 * screen. Tapping navigation builds an Address from the organization's text and parsed coordinates
 * and shows it in a NavigationMapDialog.
 */
package com.pelnenor.yixueshi.ui.organization;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualedex.component.app.FrameDialog;
import com.qualedex.component.imageloader.ImageLoader;
import com.qualedex.component.utils.FormatUtils;
import com.qualedex.component.utils.StringUtils;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.model.Address;
import com.pelnenor.yixueshi.model.Organization;
import com.pelnenor.yixueshi.ui.dialog.NavigationMapDialog;
import com.pelnenor.yixueshi.util.PelnenorUtils;

/**
 * 地图坐标点弹窗默认
 */
public class MapPointDialog extends FrameDialog implements View.OnClickListener {
    protected static final String TAG = "MapPointDialog";

    private Organization mOrganization;

    public MapPointDialog(Context context, Organization organization) {
        // Built with the ActionSheetDialog style; the window is then set to full width at the
        // bottom in initView.
        super(context, R.style.ActionSheetDialog);
        mOrganization = organization;
    }

    @Override
    public int onBindLayoutResId() {
        return R.layout.dialog_organization_map_point;
    }

    @Override
    protected void initView() {

        // The dialog can be closed with back or by tapping outside it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // These attributes make the sheet span the screen width, wrap its content height and sit
        // at the bottom edge.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;

        //UI
        findViewById(R.id.btn_navigation).setOnClickListener(this);
        findViewById(R.id.rl_profile).setOnClickListener(this);

        TextView tvOrgName = (TextView) findViewById(R.id.tv_org_name);
        TextView tvRanking = (TextView) findViewById(R.id.tv_ranking);
        TextView tvDescription = (TextView) findViewById(R.id.tv_description);
        TextView tvTag = (TextView) findViewById(R.id.tv_tag);
        TextView tvDistance = (TextView) findViewById(R.id.tv_distance);
        TextView tvMinAmount = (TextView) findViewById(R.id.tv_min_amount);
        ImageView ivImg = (ImageView) findViewById(R.id.iv_img);

        ImageLoader.load(getContext(), ivImg, mOrganization.getCover());
        tvOrgName.setText(mOrganization.getName());
        // TextUtils.isEmpty is true for both null and "", so the ranking badge is hidden in either
        // case.
        if (TextUtils.isEmpty(mOrganization.getTop())) {
            tvRanking.setVisibility(View.GONE);
        } else {
            // Only the exact type "ZONE" gets the ic_sort_rbg background. Any other value,
            // including null, gets ic_sort_ybg.
            if (TextUtils.equals(mOrganization.getTopRegionType(), "ZONE")) {
                tvRanking.setBackgroundResource(R.mipmap.ic_sort_rbg);
            } else {
                tvRanking.setBackgroundResource(R.mipmap.ic_sort_ybg);
            }
            tvRanking.setText(mOrganization.getTop());
            tvRanking.setVisibility(View.VISIBLE);
        }

        tvDescription.setText(mOrganization.getIntroduce());
        // The organization's category list is turned into one display string by
        // PelnenorUtils.getCategoryNames.
        tvTag.setText(PelnenorUtils.getCategoryNames(mOrganization.getCategoryList()));
        // The fixed prefix comes before the distance formatted by PelnenorUtils.
        tvDistance.setText("据您 " + PelnenorUtils.distanceFormat(mOrganization.getDistance()));
        // The price is converted from its minimum unit first. The suffix is then appended, so
        // formatMoneyText receives the whole label.
        tvMinAmount.setText(PelnenorUtils.formatMoneyText(FormatUtils.formatMoneyMinUnit(mOrganization.getMinPrice()) + "起"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_profile:
                // The sheet is dismissed before the detail screen is opened with the
                // organization's id.
                dismiss();
                AppController.startOrganizationDetailActivity(getContext(), mOrganization.getId());
                break;
            case R.id.btn_navigation:
                dismiss();
                Address address = new Address();
                address.setAddress(mOrganization.getAddress());
                // The organization holds its coordinates as strings, so they are parsed with
                // StringUtils.parseDouble into the Address's numeric fields before being handed to
                // the dialog.
                address.setLatitude(StringUtils.parseDouble(mOrganization.getLatitude()));
                address.setLongitude(StringUtils.parseDouble(mOrganization.getLongitude()));
                // The navigation dialog is built from this dialog's context after this sheet has
                // been dismissed.
                NavigationMapDialog mapDialog = new NavigationMapDialog(getContext());
                mapDialog.setAddress(address);
                mapDialog.show();
                break;
            default:
        }
    }
}
