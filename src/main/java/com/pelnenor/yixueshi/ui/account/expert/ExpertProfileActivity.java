/*
 * Shows the expert's profile details and lets some fields be edited through separate screens.
 * httpRequestDetail loads an ExpertProfileResponse, and updateUI shows it and keeps it. Each row
 * opens an editor or picker with request code 81–85, and onActivityResult sends the chosen value
 * to one of three httpRequestSet overloads. These cover the text fields (types 4/5/6), the
 * category and the question types. Each overload posts its change and, on success, updates the
 * matching view.
 */
package com.pelnenor.yixueshi.ui.account.expert;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnenor.yixueshi.PelnenorConstants;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpAccount;
import com.pelnenor.yixueshi.model.Category;
import com.pelnenor.yixueshi.model.KeyValue;
import com.pelnenor.yixueshi.model.responsebean.ExpertProfileResponse;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.util.PelnenorUtils;

import java.util.ArrayList;

/**
 * 资料详情页面
 */
public class ExpertProfileActivity extends BaseActivity {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_idcard)
    TextView tvIdcard;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.tv_education)
    TextView tvEducation;
    @BindView(R.id.tv_profession)
    TextView tvProfession;
    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.rl_school)
    LinearLayout rlSchool;
    @BindView(R.id.rl_education)
    LinearLayout rlEducation;
    @BindView(R.id.rl_profession)
    LinearLayout rlProfession;
    @BindView(R.id.rl_category)
    RelativeLayout rlCategory;
    @BindView(R.id.rl_type)
    RelativeLayout rlType;

    /**
     * Null until the detail request succeeds. The school, education and profession rows stay inert
     * until then, and the text-field update writes into this object.
     */
    private ExpertProfileResponse mExpertProfileResponse;

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_expert_profile;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("资料详情");
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initLoad() {
        httpRequestDetail();
    }

    @OnClick({R.id.rl_type, R.id.rl_category, R.id.rl_education, R.id.rl_profession, R.id.rl_school})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_school:
                // Editors are opened with the current value pre-filled, so these rows need the
                // loaded profile. The category and type rows below open their pickers without that
                // check.
                if (mExpertProfileResponse != null) AppController.startEditTextActivity(getActivity(), "毕业学校", "毕业学校", mExpertProfileResponse.getEducational(), 81);
                break;
            case R.id.rl_education:
                if (mExpertProfileResponse != null) AppController.startEditTextActivity(getActivity(), "最高学历", "最高学历", mExpertProfileResponse.getCredentials(), 82);
                break;
            case R.id.rl_profession:
                if (mExpertProfileResponse != null) AppController.startEditTextActivity(getActivity(), "职业", "职业", mExpertProfileResponse.getJobTitle(), 83);
                break;
            case R.id.rl_category:
                // Request code 84 selects a single category, and 85 selects question types;
                // onActivityResult reads them back as "category" and "type".
                AppController.startCategoryActivity(getActivity(), PelnenorConstants.SELECT_CATEGORY_SINGLE, 84);
                break;
            case R.id.rl_type:
                AppController.startExpertQTypeActivity(getActivity(), 85);
                break;
        }
    }

    private void updateUI(ExpertProfileResponse response) {
        mExpertProfileResponse = response;
        // Both masked values take their bounds from the string length. For example, a 3-character
        // name is passed bounds 1 and 2.
        tvName.setText(PelnenorUtils.getStarString(response.getName(), 1, response.getName().length() - 1));
        tvIdcard.setText(PelnenorUtils.getStarString(response.getIdCardNo(), 1, response.getIdCardNo().length() - 2));
        tvSchool.setText(response.getEducational());
        tvEducation.setText(response.getCredentials());
        tvProfession.setText(response.getJobTitle());
        // Shown as main category and sub-category joined by "/", matching the pname/name format
        // used after a category change.
        tvCategory.setText(response.getMainCategoryName() + "/" + response.getCategoryName());
        tvType.setText(PelnenorUtils.getAqtypeNames(response.getAqTypes()));
    }

    private void httpRequestDetail() {
        IHttpAccount.ExpertProfileTask task = new IHttpAccount.ExpertProfileTask();
        task.setCallback(new HttpResponseHandler<ExpertProfileResponse>() {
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
            public void onFailure(int statusCode, String resultMsg) {
                showToast(resultMsg);
            }

            @Override
            public void onSuccess(ExpertProfileResponse response) {
                updateUI(response);
            }
        });
        task.sendGet(TAG);
    }

    /**
     * Type 4 is school, 5 is education and 6 is profession, as mapped from request codes 81–83 in
     * onActivityResult. On success both the cached response and the view are updated, so reopening
     * the editor shows the new value.
     */
    private void httpRequestSet(final int type, final String content) {
        IHttpAccount.ExpertSetProfileOrIntroduceTask task = new IHttpAccount.ExpertSetProfileOrIntroduceTask(type, content);
        task.setCallback(new HttpResponseHandler<String>() {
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
            public void onFailure(int statusCode, String resultMsg) {
                showToast(resultMsg);
            }

            @Override
            public void onSuccess(String response) {
                showToast("修改成功");
                switch (type) {
                    case 4:
                        // The cached response is non-null here because the editor for these fields
                        // can only be opened after the profile has loaded.
                        mExpertProfileResponse.setEducational(content);
                        tvSchool.setText(content);
                        break;
                    case 5:
                        mExpertProfileResponse.setCredentials(content);
                        tvEducation.setText(content);
                        break;
                    case 6:
                        mExpertProfileResponse.setJobTitle(content);
                        tvProfession.setText(content);
                        break;
                }
            }
        });
        task.sendPost(TAG);
    }

    private void httpRequestSet(final Category category) {
        // Sends the parent and the own category id. On success the label is rebuilt from the
        // picked category's names, not re-fetched.
        IHttpAccount.ExpertSetProfileOrIntroduceTask task = new IHttpAccount.ExpertSetProfileOrIntroduceTask(category.getPid(), category.getId());
        task.setCallback(new HttpResponseHandler<String>() {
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
            public void onFailure(int statusCode, String resultMsg) {
                showToast(resultMsg);
            }

            @Override
            public void onSuccess(String response) {
                showToast("修改成功");
                tvCategory.setText(category.getPname() + "/" + category.getName());
            }
        });
        task.sendPost(TAG);
    }

    private void httpRequestSet(final ArrayList<KeyValue> qType) {
        // Only the ids are sent, as a JSON body through sendPostJson, unlike the form posts used
        // by the other two overloads. An empty selection sends an empty list.
        ArrayList<String> qIdArray = new ArrayList<>();
        for (int i = 0; i < qType.size(); i++) {
            qIdArray.add(qType.get(i).getId());
        }
        IHttpAccount.ExpertSetProfileOrIntroduceTask task = new IHttpAccount.ExpertSetProfileOrIntroduceTask(qIdArray);
        task.setCallback(new HttpResponseHandler<String>() {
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
            public void onFailure(int statusCode, String resultMsg) {
                showToast(resultMsg);
            }

            @Override
            public void onSuccess(String response) {
                showToast("修改成功");
                // The label is rebuilt from the picked KeyValue list, the same way updateUI builds
                // it from the server's list.
                tvType.setText(PelnenorUtils.getAqtypeNames(qType));
            }
        });
        task.sendPostJson(TAG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored. "txt" is read for every request code, but only codes
        // 81–83 use it.
        if (resultCode == RESULT_OK) {
            String content = data.getStringExtra("txt");

            switch (requestCode) {
                case 81:
                    httpRequestSet(4, content);
                    break;
                case 82:
                    httpRequestSet(5, content);
                    break;
                case 83:
                    httpRequestSet(6, content);
                    break;
                case 84:
                    // The category and type pickers return parcelables under "category" and "type"
                    // instead of text.
                    Category category = data.getParcelableExtra("category");
                    httpRequestSet(category);
                    break;
                case 85:
                    ArrayList<KeyValue> type = data.getParcelableArrayListExtra("type");
                    httpRequestSet(type);
                    break;
            }
        }
    }
}
