/*
 * Collects the first page of an expert application: name, ID card number, school, education,
 * profession, one category and the question types. initLoad fetches any earlier application; when
 * it carries an ID card number it is marked as a re-entry and its values prefill the form.
 * Category and types come back through onActivityResult under request codes 99 and 100, which must
 * match the codes passed in onClick. On submit the fields are checked in a fixed order and copied
 * into the shared ExpertEnterBean. That bean travels to ExpertEnterStep2Activity as the "expert"
 * extra while this screen stays open.
 */
package com.pelnenor.yixueshi.ui.account.expert.enter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualedex.component.utils.IDCardUtil;
import com.pelnenor.yixueshi.PelnenorConstants;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpAccount;
import com.pelnenor.yixueshi.model.Category;
import com.pelnenor.yixueshi.model.ExpertEnterBean;
import com.pelnenor.yixueshi.model.KeyValue;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.ui.dialog.CommonDialog;
import com.pelnenor.yixueshi.util.PelnenorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家-成为专家-基本信息
 */
public class ExpertEnterStep1Activity extends BaseActivity implements View.OnClickListener {

    private EditText et_name, et_idcard, et_school, et_education, et_profession;
    private TextView tv_category, tv_type;

    /**
     * Selected question types. This stays null until a picker result arrives or a re-entry
     * supplies them, and clickSubmit treats null as nothing chosen.
     */
    private List<KeyValue> mQType;
    /**
     * Picked category; its id and pid become the bean's category id and main category id.
     */
    private Category mCategory;
    /**
     * Bean shared with the later steps. It starts empty in initData and is replaced, possibly by
     * null, when the re-entry request succeeds.
     */
    private ExpertEnterBean mExpertEnterBean;

    @Override
    protected void initData() {
        mExpertEnterBean = new ExpertEnterBean();
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("填写入驻信息", R.mipmap.ic_nav_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving asks for confirmation first. Only the negative button actually finishes
                // the screen; the positive one just closes the dialog.
                final CommonDialog dialog = new CommonDialog(getActivity());
                dialog.setTitle("退出提示");
                dialog.setContent("退出后填写内容会被清除");
                dialog.setOnPositiveClick("继续填写", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setOnNegativeClick("坚决退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                });
                dialog.show();
            }
        }, R.menu.txt_step1, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // This menu item only shows text: its click returns false and does nothing.
                return false;
            }
        });
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_expert_enter_step1;
    }

    @Override
    protected void initView() {
        et_name = findViewById(R.id.et_name);
        et_idcard = findViewById(R.id.et_idcard);
        et_school = findViewById(R.id.et_school);
        et_education = findViewById(R.id.et_education);
        et_profession = findViewById(R.id.et_profession);
        tv_category = findViewById(R.id.tv_category);
        tv_type = findViewById(R.id.tv_type);
        findViewById(R.id.rl_category).setOnClickListener(this);
        findViewById(R.id.rl_type).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    protected void initLoad() {
        httpRequestReEnterInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_category:
                // Request code 99 is matched in onActivityResult, which reads the "category"
                // extra.
                AppController.startCategoryActivity(getActivity(), PelnenorConstants.SELECT_CATEGORY_SINGLE, 99);
                break;
            case R.id.rl_type:
                // Request code 100 is matched in onActivityResult, which reads the "type" list
                // extra.
                AppController.startExpertQTypeActivity(getActivity(), 100);
                break;
            case R.id.btn_submit:
                clickSubmit();
                break;
        }
    }

    /**
     * 下一步
     */
    private void clickSubmit() {
        String name = et_name.getText().toString();
        String idcard = et_idcard.getText().toString();
        String school = et_school.getText().toString();
        String education = et_education.getText().toString();
        String profession = et_profession.getText().toString();
        // Only the first failing check shows a toast. With both name and ID empty, the user sees
        // just the name prompt.
        if (TextUtils.isEmpty(name)) {
            showToast("请输入真实姓名");
        } else if (TextUtils.isEmpty(idcard)) {
            showToast("请输入身份证号");
        } else if (IDCardUtil.idCardValidate(idcard) == false) {
            showToast("身份证号错误");
        } else if (TextUtils.isEmpty(school)) {
            showToast("请输入毕业学校");
        } else if (TextUtils.isEmpty(education)) {
            showToast("请输入最高学历");
        } else if (TextUtils.isEmpty(profession)) {
            showToast("请输入职业");
        } else if (mCategory == null) {
            showToast("请选择专业");
        } else if (mQType == null) {
            showToast("请选择擅长类型");
        } else {
            //擅长问题类型id
            ArrayList<String> aqtypeIds = new ArrayList<>();
            // Ids keep the selection order; for example, types [A, B] give ids [A.id, B.id].
            for (int i = 0; i < mQType.size(); i++) {
                aqtypeIds.add(mQType.get(i).getId());
            }
            // This guard is needed because a successful re-entry response with null data sets the
            // bean to null.
            if (mExpertEnterBean == null) {
                mExpertEnterBean = new ExpertEnterBean();
            }
            // The same bean object is updated in place, so values this form does not edit, such as
            // the re-enter flag, travel on to step two.
            mExpertEnterBean.setName(name);
            mExpertEnterBean.setIdCardNo(idcard);
            mExpertEnterBean.setEducational(school);
            mExpertEnterBean.setCredentials(education);
            mExpertEnterBean.setJobTitle(profession);
            mExpertEnterBean.setCategoryId(mCategory.getId());
            mExpertEnterBean.setMainCategoryId(mCategory.getPid());
            mExpertEnterBean.setAqTypeIds(aqtypeIds);
            Intent intent = new Intent(getActivity(), ExpertEnterStep2Activity.class);
            intent.putExtra("expert", mExpertEnterBean);
            // This screen is not finished, so backing out of step two returns here with the inputs
            // intact.
            startActivity(intent);
        }
    }

    /**
     * 如果是重填，则需要加载上次填的数据
     */
    private void updateUI() {
        // A saved value overwrites a field only when it is non-empty, so an empty server value
        // leaves whatever is already in the field.
        if (mExpertEnterBean != null) {
            if (!TextUtils.isEmpty(mExpertEnterBean.getName())) {
                et_name.setText(mExpertEnterBean.getName());
            }
            if (!TextUtils.isEmpty(mExpertEnterBean.getIdCardNo())) {
                et_idcard.setText(mExpertEnterBean.getIdCardNo());
            }
            if (!TextUtils.isEmpty(mExpertEnterBean.getEducational())) {
                et_school.setText(mExpertEnterBean.getEducational());
            }
            if (!TextUtils.isEmpty(mExpertEnterBean.getCredentials())) {
                et_education.setText(mExpertEnterBean.getCredentials());
            }
            if (!TextUtils.isEmpty(mExpertEnterBean.getJobTitle())) {
                et_profession.setText(mExpertEnterBean.getJobTitle());
            }
            // The label is shown only when both parent and child names are present and no category
            // has been picked yet.
            if (mCategory == null && !TextUtils.isEmpty(mExpertEnterBean.getCategoryName()) && !TextUtils.isEmpty(mExpertEnterBean.getMainCategoryName())) {
                tv_category.setText(mExpertEnterBean.getMainCategoryName() + "/" + mExpertEnterBean.getCategoryName());
                mCategory = new Category();
                mCategory.setPid(mExpertEnterBean.getMainCategoryId());
                mCategory.setPname(mExpertEnterBean.getMainCategoryName());
                mCategory.setId(mExpertEnterBean.getCategoryId());
                mCategory.setName(mExpertEnterBean.getCategoryName());
            }
            // Saved types replace the current pick whenever they are present, and
            // PelnenorUtils.getAqtypeNames builds their label.
            if (mExpertEnterBean.getAqTypes() != null) {
                //擅长问题类型
                mQType = mExpertEnterBean.getAqTypes();
                tv_type.setText(PelnenorUtils.getAqtypeNames(mExpertEnterBean.getAqTypes()));
            }
        }
    }

    /**
     * 加载重填的数据
     */
    private void httpRequestReEnterInfo() {
        IHttpAccount.ExpertEnterInfoTask task = new IHttpAccount.ExpertEnterInfoTask();
        task.setCallback(new HttpResponseHandler<ExpertEnterBean>() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog spans the request: it is shown on start and dismissed on
                // finish, whether the call succeeds or fails.
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onSuccess(ExpertEnterBean data) {
                mExpertEnterBean = data;
                // A record without an ID card number counts as no earlier application. The form
                // stays blank even though mExpertEnterBean now holds that data.
                if (mExpertEnterBean != null && !TextUtils.isEmpty(data.getIdCardNo())) {
                    //标记为重填
                    mExpertEnterBean.setReEnter(true);
                    updateUI();
                }
            }
        });
        task.sendGet(TAG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            // The picked category replaces any prefilled one; the label shows the parent name, a
            // slash, then the child name.
            mCategory = data.getParcelableExtra("category");
            tv_category.setText(mCategory.getPname() + "/" + mCategory.getName());
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // The "type" key matches the extra ExpertConsultTypeActivity puts in its result.
            mQType = data.getParcelableArrayListExtra("type");
            tv_type.setText(PelnenorUtils.getAqtypeNames(mQType));
        }
    }
}
