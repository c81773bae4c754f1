/*
 * First page of a multi-page sign-up form for an organisation, marked deprecated. It collects a
 * name, a main type, a sub-type, a stage, an age range and a gender limit. Tapping the main-type
 * row fetches the category list from the server each time and shows it in a wheel dialog. The
 * chosen Category is kept in mCategory and handed to the sub-type screen. Pressing submit opens
 * the second page and passes none of the entered values, while the back icon asks for confirmation
 * before the page closes.
 */
package com.pelnenor.yixueshi.ui.organization.enter;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpOrganization;
import com.pelnenor.yixueshi.model.Category;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.ui.common.AgeActivity;
import com.pelnenor.yixueshi.ui.dialog.ActionSheetDialog;
import com.pelnenor.yixueshi.ui.dialog.CommonDialog;
import com.pelnenor.yixueshi.ui.dialog.DialogUtils;
import com.pelnenor.yixueshi.ui.dialog.WheelDialog;

import java.util.List;

@Deprecated
public class OrganizationEnterStep1Activity extends BaseActivity implements View.OnClickListener {

    private TextView tv_category;
    private TextView tv_category2;
    private TextView tv_stage;
    private TextView tv_age;
    private TextView tv_gender;
    private EditText et_name;

    /**
     * Main type last chosen in the wheel dialog, set only in the selection callback of
     * httpRequestCategory. It stays null until the first pick, and that null is what the sub-type
     * row forwards if tapped earlier.
     */
    private Category mCategory;

    @Override
    protected void initActionBar() {
        // The back icon opens a confirm dialog instead of finishing at once. The negative button
        // only closes the dialog and keeps the form, and the positive button closes the dialog and
        // then finishes the activity.
        setToolbarTitle("填写入驻信息", R.mipmap.ic_nav_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CommonDialog dialog = new CommonDialog(getActivity());
                dialog.setTitle("退出提示");
                dialog.setContent("退出后填写内容会被清除");
                dialog.setOnNegativeClick("继续填写", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setOnPositiveClick("坚决退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        finish();
                    }
                });
                dialog.show();
            }
        }, R.menu.txt_step1, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Returning false reports menu item clicks as not handled, so this listener
                // consumes nothing.
                return false;
            }
        });
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_organization_enter_step1;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Each id must exist in the layout from onBindLayoutResId, because findViewById returns
        // null for a missing id and the setOnClickListener calls below would then throw.
        et_name = (EditText) findViewById(R.id.et_name);
        tv_category = (TextView) findViewById(R.id.tv_category);
        tv_category2 = (TextView) findViewById(R.id.tv_category2);
        tv_stage = (TextView) findViewById(R.id.tv_stage);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_gender = (TextView) findViewById(R.id.tv_gender);

        // Every tappable row and the submit button share this activity as their listener, and
        // onClick tells them apart by view id.
        findViewById(R.id.rl_category).setOnClickListener(this);
        findViewById(R.id.rl_category2).setOnClickListener(this);
        findViewById(R.id.rl_stage).setOnClickListener(this);
        findViewById(R.id.rl_age).setOnClickListener(this);
        findViewById(R.id.rl_gender).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    protected void initLoad() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_category:
                // Categories are not cached, so every tap on this row makes a new GET request
                // before the dialog can appear.
                httpRequestCategory();
                break;
            case R.id.rl_category2:
                // mCategory is passed as it stands, together with request code 99 and the constant
                // 2, which are forwarded unchanged.
                AppController.startCategoryLevelActivity(getActivity(), mCategory, 2, 99);
                break;
            case R.id.rl_stage:
                // The stage screen is opened with the same constant 2 and request code 99 as the
                // sub-type screen.
                AppController.startStageActivity(getActivity(), 2, 99);
                break;
            case R.id.rl_age:
                startActivity(new Intent(getActivity(), AgeActivity.class));
                break;
            case R.id.rl_gender:
                // Builds a three-item action sheet: all genders, men only, women only.
                ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
                dialog.addSheetItem("全部性别", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {

                    }
                });
                dialog.addSheetItem("仅限男", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {

                    }
                });
                dialog.addSheetItem("仅限女", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {

                    }
                });
                dialog.show();
                break;
            case R.id.btn_submit:
                // Moves to page two with a bare Intent, so nothing typed on this page goes along
                // with it.
                startActivity(new Intent(getActivity(), OrganizationEnterStep2Activity.class));
                break;
            default:
                break;
        }
    }


    /**
     * Sends the category GET and, on success, builds a wheel dialog from the returned list. A
     * failure only shows the server's error text in a toast.
     */
    private void httpRequestCategory() {
        IHttpOrganization.GetCategory task = new IHttpOrganization.GetCategory();
        task.setCallback(new HttpResponseHandler<List<Category>>() {
            @Override
            public void onFailure(int statusCode, String errString) {
                showToast(errString);
            }

            @Override
            public void onSuccess(final List<Category> list) {
                // The dialog is final so the selection listener can dismiss it from inside its own
                // callback.
                final WheelDialog wheelDialog = DialogUtils.createCategoryWheelDialog(getActivity(), "机构主要类型", list);
                wheelDialog.setOnWheelSelectListener(new WheelDialog.OnWheelSelectedListener<Category>() {
                    @Override
                    public void onSelected(Category category) {
                        // The pick is stored before the dialog closes, so mCategory and the label
                        // both hold the new type once the wheel disappears.
                        mCategory = category;
                        wheelDialog.dismiss();
                        tv_category.setText(category.getName());
                    }
                });
                wheelDialog.show();
            }
        });
        task.sendGet(TAG);
    }

}
