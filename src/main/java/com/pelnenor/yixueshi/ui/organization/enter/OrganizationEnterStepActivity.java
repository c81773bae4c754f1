/*
 * Single-page form through which an organisation applies to join, sending everything in one JSON
 * POST. The caller supplies "phone" and "reqFlag" extras, and initData reads them before the form
 * is used. The main type comes from a server-fetched wheel dialog, the city from an address
 * dialog, and the sub-types from a child screen that returns them under request code 99. Choosing
 * a different main type clears the sub-types. clickSubmit checks the fields in a fixed order,
 * turns the sub-types into an id list and sends OrgEnterTask, with a progress dialog shown around
 * both network calls.
 */
package com.pelnenor.yixueshi.ui.organization.enter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpCommon;
import com.pelnenor.yixueshi.http.task.IHttpOrganization;
import com.pelnenor.yixueshi.model.Address;
import com.pelnenor.yixueshi.model.Category;
import com.pelnenor.yixueshi.model.responsebean.CategoryResponse;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.ui.dialog.AddressCountyDialog;
import com.pelnenor.yixueshi.ui.dialog.CommonDialog;
import com.pelnenor.yixueshi.ui.dialog.DialogUtils;
import com.pelnenor.yixueshi.ui.dialog.WheelDialog;
import com.pelnenor.yixueshi.util.PelnenorUtils;

import java.util.ArrayList;
import java.util.List;

public class OrganizationEnterStepActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_category;
    private TextView tv_categorySub; //子类别
    private TextView tv_city;
    private EditText et_address;
    private EditText et_contacts;
    private EditText et_phone;
    private EditText et_name;

    /**
     * mCategory is set by showCategoryDialog, mAddress by the city dialog, and mCategorys by
     * onActivityResult, and clickSubmit reads all three.
     */
    private Category mCategory;
    private Address mAddress;
    private ArrayList<Category> mCategorys;

    /*用于机构入驻接口*/
    private String mRegisterPhone; //手机号码
    /**
     * mRegisterPhone and mReqFlag come only from the launching Intent. They are forwarded
     * unchanged to OrgEnterTask, and either is null if the caller left its extra out.
     */
    private String mReqFlag;

    @Override
    protected void initData() {
        // Read once when the activity starts, and never overwritten afterwards.
        mRegisterPhone = getIntent().getStringExtra("phone");
        mReqFlag = getIntent().getStringExtra("reqFlag");
    }

    @Override
    protected void initActionBar() {
        // The back icon asks for confirmation before leaving, because leaving discards the form.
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
        });
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_organization_enter_step;
    }

    @Override
    protected void initView() {
        et_name = (EditText) findViewById(R.id.et_name);
        tv_category = (TextView) findViewById(R.id.tv_category);
        tv_categorySub = (TextView) findViewById(R.id.tv_categorySub);
        tv_city = (TextView) findViewById(R.id.tv_city);
        et_address = (EditText) findViewById(R.id.et_address);
        et_contacts = (EditText) findViewById(R.id.et_contacts);
        et_phone = (EditText) findViewById(R.id.et_phone);

        findViewById(R.id.rl_category).setOnClickListener(this);
        findViewById(R.id.rl_categorySub).setOnClickListener(this);
        findViewById(R.id.rl_city).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    protected void initLoad() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_category:
                httpRequestCategory();
                break;
            case R.id.rl_categorySub:
                // The sub-type screen is given mCategory, so it is only opened once a main type
                // exists. Otherwise a toast asks for one first.
                if (mCategory == null) {
                    showToast("请选择机构主要分类");
                } else {
                    // Request code 99 must match the case in onActivityResult, or the returned
                    // sub-types are ignored.
                    AppController.startCategoryLevelActivity(getActivity(), mCategory, 2, 99);
                }
                break;
            case R.id.rl_city:
                final AddressCountyDialog dialog = new AddressCountyDialog(getActivity());
                dialog.setOnAddressListener(new AddressCountyDialog.OnAddressListener() {
                    @Override
                    public void onOkListener(Address address) {
                        mAddress = address;

                        // Province and city are equal for some regions, so the repeat is dropped.
                        // For example, province "A", city "A" and county "B" show "AB" rather than
                        // "AAB", while province "P", city "C" and county "B" show "PCB".
                        if (address.getProvince().equals(address.getCity())) {
                            tv_city.setText(address.getCity() + address.getCounty());
                        } else {
                            tv_city.setText(address.getProvince() + address.getCity() + address.getCounty());
                        }

                        // The dialog is closed only after mAddress and the label are updated, and
                        // cancelling leaves the previous address untouched.
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelListener() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onScrollingListener(String province, String city, String county) {

                    }
                });
                dialog.show();
                break;
            case R.id.btn_submit:
                clickSubmit();
                break;
            default:
                break;
        }
    }

    private void clickSubmit() {
        String name = et_name.getText().toString();
        String address = et_address.getText().toString();
        String contacts = et_contacts.getText().toString();
        String phone = et_phone.getText().toString();

        // The checks run in this order and stop at the first failure with a toast. For example, an
        // empty name and an empty phone report only the name, and no request is sent until every
        // check passes.
        if (TextUtils.isEmpty(name)) {
            showToast("请输入名称");
        } else if (TextUtils.isEmpty(address)) {
            showToast("请输入详细地址");
        } else if (TextUtils.isEmpty(contacts)) {
            showToast("请输入联系人");
        } else if (TextUtils.isEmpty(phone)) {
            showToast("请输入联系方式");
        } else if (mCategory == null) {
            showToast("请选择主要类型");
        } else if (mCategorys == null) {
            showToast("请选择专业");
        } else {
            // The ids keep the order of mCategorys. For example, three returned sub-types yield a
            // list of three ids in the same sequence.
            List<String> ids = new ArrayList<>();
            int size = mCategorys.size();
            for (int i = 0; i < size; i++) {
                ids.add(mCategorys.get(i).getId());
            }
            // The argument order here must match the OrgEnterTask constructor. The typed detail
            // address goes in a separate slot from the mAddress region.
            IHttpOrganization.OrgEnterTask task = new IHttpOrganization.OrgEnterTask(mAddress, name, mCategory.getId(), ids, contacts,
                    phone, mReqFlag, address, mRegisterPhone);
            task.setCallback(new HttpResponseHandler<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                    // The progress dialog is shown in onStart and removed in onFinish, so it
                    // covers both the success and failure paths.
                    showProgressDialog();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(int statusCode, String errString) {
                    OrganizationEnterStepActivity.this.showToast(errString);
                }

                @Override
                public void onSuccess(String response) {
                    // On success, the message dialog's button finishes the activity and ends the
                    // application flow.
                    showDialogToast("资料提交成功，稍后工作人员会与您取得联系，请保持电话畅通，感谢您的支持！", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                }
            });
            task.sendPostJson(TAG);
        }
    }

    private void httpRequestCategory() {
        // This fetch uses IHttpCommon.GetCategoryTask and a CategoryResponse wrapper, which
        // differs from the older first page, and it also shows a progress dialog.
        IHttpCommon.GetCategoryTask task = new IHttpCommon.GetCategoryTask();
        task.setCallback(new HttpResponseHandler<CategoryResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, String errString) {
                showToast(errString);
            }

            @Override
            public void onSuccess(CategoryResponse response) {
                // Only getAllCategoryList from the response feeds the wheel, and a new dialog is
                // built on every successful fetch.
                showCategoryDialog(response.getAllCategoryList());
            }
        });
        task.sendGet(TAG);
    }

    private void showCategoryDialog(List<Category> list) {
        final WheelDialog wheelDialog = DialogUtils.createCategoryWheelDialog(getActivity(), "机构主要类型", list);
        wheelDialog.setOnWheelSelectListener(new WheelDialog.OnWheelSelectedListener<Category>() {
            @Override
            public void onSelected(Category category) {
                // Changing the main type clears mCategorys, so sub-types must be picked again
                // under the new type.
                if (mCategory == null || !TextUtils.equals(mCategory.getId(), category.getId())) {
                    mCategorys = null;
                    tv_categorySub.setText("");
                }
                mCategory = category;
                tv_category.setText(category.getName());
                wheelDialog.dismiss();
            }
        });
        wheelDialog.show();
    }

    /**
     * Refreshes the sub-type label from mCategorys through PelnenorUtils.getCategoryNames whenever
     * new sub-types arrive.
     */
    private void updateChildCategory() {
        String categoryName = PelnenorUtils.getCategoryNames(mCategorys);
        tv_categorySub.setText(categoryName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 99 is handled, and results for other codes fall through to default
        // without any effect here.
        switch (requestCode) {
            case 99:
                if (resultCode == Activity.RESULT_OK) {
                    // The returned list replaces any earlier selection entirely. If the "category"
                    // extra is missing, mCategorys becomes null and submit asks for sub-types
                    // again.
                    mCategorys = data.getParcelableArrayListExtra("category");
                    updateChildCategory();
                }
                break;
            default:
                break;
        }
    }
}
