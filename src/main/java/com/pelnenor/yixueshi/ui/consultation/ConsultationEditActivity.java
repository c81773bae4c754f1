/*
 * Collects a new question's title, category, invited users and rich-text body, then publishes it.
 * Category, invitees and body each come back from another activity started for a result with
 * request codes 88, 90 and 89, and onActivityResult stores the returned data in fields and
 * refreshes the matching label. clickSubmit requires a title and a category before sending the
 * fields as JSON, and success closes the screen. Invitations can be chosen only after a category
 * is set, because the invitee picker receives the category ids.
 */
package com.pelnenor.yixueshi.ui.consultation;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualedex.component.logger.Logger;
import com.pelnenor.yixueshi.PelnenorConstants;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpConsultation;
import com.pelnenor.yixueshi.model.Category;
import com.pelnenor.yixueshi.model.RichTextBlock;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.widget.richeditor.RichEditorContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 提问编辑
 */
public class ConsultationEditActivity extends BaseActivity {

    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.tv_invitation)
    TextView tvInvitation;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.ll_category)
    RelativeLayout llCategory;
    @BindView(R.id.ll_invitation)
    RelativeLayout llInvitation;
    @BindView(R.id.ll_content)
    RelativeLayout llContent;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * Editor state returned by the rich-text screen and handed back to it on the next edit; null
     * before the first edit.
     */
    private RichEditorContent mRichEditorContent;
    /**
     * Body blocks sent with the question; starts empty and is replaced whole by each rich-text
     * result.
     */
    private List<RichTextBlock> mRichTextBlockList;
    /**
     * Selected category; null until one is chosen, and both submit and the invitation picker
     * require it.
     */
    private Category mCategory;
    /**
     * User numbers of the invitees; null until the picker returns, and sent as is on submit.
     */
    private List<String> mUserNoList;

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_consultation_edit;
    }

    @Override
    protected void initData() {
        mRichTextBlockList = new ArrayList<>();
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("发布问题", R.mipmap.ic_nav_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initLoad() {

    }

    @OnClick({R.id.btn_submit, R.id.ll_category, R.id.ll_invitation, R.id.ll_content})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                clickSubmit();
                break;
            case R.id.ll_category:
                // Request code 88 routes the chosen category back through onActivityResult.
                AppController.startCategoryActivity(getActivity(), PelnenorConstants.SELECT_CATEGORY_SUB_ALL, 88);
                break;
            case R.id.ll_invitation:
                if (mCategory == null) {
                    showToast("请选择咨询类型");
                } else {
                    // A category with no parent id is passed as ("", its id); one with a parent
                    // passes (its id, parent id). Example: id "7" with pid "2" sends ("7", "2"),
                    // while a top-level id "2" sends ("", "2").
                    if (TextUtils.isEmpty(mCategory.getPid())) {
                        AppController.ConsultationInvitationUserManyActivity(getActivity(), "", mCategory.getId(), 90);
                    } else {
                        AppController.ConsultationInvitationUserManyActivity(getActivity(), mCategory.getId(), mCategory.getPid(), 90);
                    }
                }
                break;
            case R.id.ll_content:
                AppController.startEditRichTextActivity(getActivity(), mRichEditorContent, 89);
                break;
        }
    }


    private void clickSubmit() {
        // Checks stop at the first missing field and show its toast; the body and invitees are
        // optional.
        String title = etTitle.getText().toString();
        if (TextUtils.isEmpty(title)) {
            showToast("请输入咨询标题");
            return;
        }
        if (mCategory == null) {
            showToast("请选择咨询类型");
            return;
        }
        // mRichTextBlockList may be empty and mUserNoList null here; both are passed on unchanged.
        IHttpConsultation.PublishQuestionTask task = new IHttpConsultation.PublishQuestionTask(title, mCategory, mRichTextBlockList, mUserNoList);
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
            public void onFailure(int code, String errMsg) {
                showToast(errMsg);
            }

            @Override
            public void onSuccess(String result) {
                // The screen closes only on success, so after a failure the form stays filled for
                // another attempt.
                showToast("问题发布成功");
                finish();
            }
        });
        task.sendPostDataJson(TAG);
    }

    /**
     * Shows "parent/child" when the category has a parent name, e.g. pname A and name B give
     * "A/B"; a null category shows the all-categories label.
     */
    private void updateUIByCategory() {
        if (mCategory == null) {
            tvCategory.setText("全部分类");
        } else {
            if (TextUtils.isEmpty(mCategory.getPname())) {
                tvCategory.setText(mCategory.getName());
            } else {
                tvCategory.setText(mCategory.getPname() + "/" + mCategory.getName());
            }
        }
    }

    private void updateUIByInvitation() {
        // Example: three user numbers show "已邀请3名用户"; a null or empty list clears the label.
        if (mUserNoList != null && mUserNoList.size() > 0) {
            Logger.d(TAG, mUserNoList.toString());
            tvInvitation.setText("已邀请" + mUserNoList.size() + "名用户");
        } else {
            tvInvitation.setText("");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code matches a launch in onClick; any result other than RESULT_OK leaves
        // the fields unchanged.
        switch (requestCode) {
            case 88:
                if (resultCode == Activity.RESULT_OK) {
                    mCategory = data.getParcelableExtra("category");
                    updateUIByCategory();
                }
                break;
            case 89:
                if (resultCode == Activity.RESULT_OK) {
                    // Body blocks and editor state arrive together under "txt" and "clazz"; no
                    // label is refreshed for the body.
                    mRichTextBlockList = data.getParcelableArrayListExtra("txt");
                    mRichEditorContent = data.getParcelableExtra("clazz");
                }
                break;
            case 90:
                if (resultCode == Activity.RESULT_OK) {
                    mUserNoList = data.getStringArrayListExtra("id");
                    updateUIByInvitation();
                }
                break;
        }
    }
}
