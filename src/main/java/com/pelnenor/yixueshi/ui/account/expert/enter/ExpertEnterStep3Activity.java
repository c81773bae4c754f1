/*
 * Final step of an expert application: the screen collects ID-card front and back photos, a
 * diploma photo and an optional list of license photos into the ExpertEnterBean passed in under
 * "expert", then submits it and starts a payment for the returned order. Photo choices go out as a
 * gallery request (205), a camera request (206) or the license page (207). They come back in
 * onActivityResult, which writes the path into the bean field picked by mImageType. On submit,
 * local paths are uploaded first and the bean is rewritten with the server URLs; only then is the
 * bean posted and the payment opened.
 */
package com.pelnenor.yixueshi.ui.account.expert.enter;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualedex.component.imageloader.ImageLoader;
import com.qualedex.component.photopicker.PhotoCamera;
import com.qualedex.component.photopicker.PhotoPicker;
import com.qualedex.component.utils.FormatUtils;
import com.qualedex.component.utils.StringUtils;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.controller.FileUploadController;
import com.pelnenor.yixueshi.controller.PayController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpAccount;
import com.pelnenor.yixueshi.model.ExpertEnterBean;
import com.pelnenor.yixueshi.model.responsebean.OrderGenerateResponse;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.ui.dialog.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 成为专家-提交资料页
 */
public class ExpertEnterStep3Activity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_idcard)
    RelativeLayout rlIdcard;
    @BindView(R.id.iv_idcardz)
    ImageView ivIdcardz;
    @BindView(R.id.iv_idcardf)
    ImageView ivIdcardf;
    @BindView(R.id.tv_diploma)
    TextView tvDiploma;
    @BindView(R.id.rl_diploma)
    RelativeLayout rlDiploma;
    @BindView(R.id.tv_license)
    TextView tvLicense;
    @BindView(R.id.rl_license)
    RelativeLayout rlLicense;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.tv_depositAmount)
    TextView tvDepositAmount;

    /**
     * Application data from the previous step; each photo field holds either a server URL
     * (starting with "http") or a local file path still waiting for upload.
     */
    private ExpertEnterBean mExpertEnterBean;
    /**
     * Which document the next photo result belongs to: 1 ID front, 2 ID back, 3 diploma. It is set
     * before the picker starts and read when the result arrives.
     */
    private int mImageType;
    /**
     * Field name for each entry queued for upload, kept in the same order as the upload list so
     * onUploadSucceed can map each returned URL back to its field.
     */
    private List<String> mUploadImagesType;

    @Override
    protected void initData() {
        // Callers must put an ExpertEnterBean under "expert"; the other methods use the bean
        // without a null check.
        mExpertEnterBean = getIntent().getParcelableExtra("expert");
    }

    @Override
    protected void initActionBar() {
        // The navigation icon closes the page without submitting; the menu item listener returns
        // false and does nothing else.
        setToolbarTitle("成为专家", R.mipmap.ic_nav_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.menu.txt_step3, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return false;
            }
        });
    }

    protected int onBindLayoutResId() {
        return R.layout.activity_expert_enter_step3;
    }

    protected void initView() {
        ButterKnife.bind(this);
        // Shows ID-card photos already present in the bean; the diploma and license rows are not
        // refreshed here.
        updateUI();
        // The deposit comes from the bean, so it is fixed before the user picks any photo.
        tvDepositAmount.setText("押金 " + FormatUtils.formatMoneyMinUnit(mExpertEnterBean.getDepositAmount()));
    }

    protected void initLoad() {
    }


    @OnClick({R.id.iv_idcardz, R.id.iv_idcardf, R.id.rl_diploma, R.id.rl_license, R.id.btn_submit})
    @Override
    public void onClick(View v) {
        // The three photo views map to image types 1 to 3; the license row instead opens a
        // separate page with the current license list.
        switch (v.getId()) {
            case R.id.iv_idcardz:
                clickSelectImageType(1);
                break;
            case R.id.iv_idcardf:
                clickSelectImageType(2);
                break;
            case R.id.rl_diploma:
                clickSelectImageType(3);
                break;
            case R.id.rl_license:
                Intent intent = new Intent(getActivity(), ExpertEnterUploadLicenseActivity.class);
                // The license page always receives a list, empty when the bean has none.
                if (mExpertEnterBean.getAtoip() != null) intent.putStringArrayListExtra("images", mExpertEnterBean.getAtoip());
                else intent.putStringArrayListExtra("images", new ArrayList<>());
                // The edited list comes back in onActivityResult under request code 207.
                startActivityForResult(intent, 207);
                break;
            case R.id.btn_submit:
                clickSubmit();
                break;
        }
    }

    public void clickSelectImageType(int imageType) {
        // Stored in a field because the chosen photo comes back later through onActivityResult,
        // not to this method.
        mImageType = imageType;

        ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
        if (this.mImageType == 1) dialog.setTitle("身份证正面照");
        else if (this.mImageType == 2) dialog.setTitle("身份证反面照");
        else if (this.mImageType == 3) dialog.setTitle("毕业证书");

        dialog.addSheetItem("手机相册", new ActionSheetDialog.OnSheetItemClickListener() {
            @SuppressWarnings("ResultOfMethodCallIgnored")
            @Override
            public void onClick(int which) {
                dialog.dismiss();
                PhotoPicker.PhotoPickerBuilder builder = PhotoPicker.builder();
                // One photo per document; the gallery screen may also offer its own camera entry.
                builder.setPhotoCount(1);
                builder.setShowCamera(true);
                // Request code 205 returns a list of selected paths.
                builder.start(getActivity(), 205);
            }
        });
        dialog.addSheetItem("拍照", new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                dialog.dismiss();
                // Request code 206 returns a single path under the same extra key as the gallery.
                PhotoCamera.builder().start(getActivity(), 206);
            }
        });
        dialog.show();
    }

    private void clickSubmit() {
        // The three required documents are checked in order, and only the first missing one is
        // reported.
        if (TextUtils.isEmpty(mExpertEnterBean.getCerFrontUrl())) {
            showToast("请上传身份证正面照");
            return;
        }
        if (TextUtils.isEmpty(mExpertEnterBean.getCerReverseUrl())) {
            showToast("请上传身份证反面照");
            return;
        }
        if (TextUtils.isEmpty(mExpertEnterBean.getCredentialUrl())) {
            showToast("请上传毕业证书");
            return;
        }

        // Anything not starting with "http" is treated as a local file to upload, and existing
        // URLs are kept. Example: front is a URL, back and diploma are local, so uploadUrls =
        // [back, diploma] and types = [cerReverseUrl, credentialUrl].
        List<String> uploadUrls = new ArrayList<>();
        mUploadImagesType = new ArrayList<>();
        if (!mExpertEnterBean.getCerFrontUrl().startsWith("http")) {
            uploadUrls.add(mExpertEnterBean.getCerFrontUrl());
            mUploadImagesType.add("cerFrontUrl");
        }
        if (!mExpertEnterBean.getCerReverseUrl().startsWith("http")) {
            uploadUrls.add(mExpertEnterBean.getCerReverseUrl());
            mUploadImagesType.add("cerReverseUrl");
        }
        if (!mExpertEnterBean.getCredentialUrl().startsWith("http")) {
            uploadUrls.add(mExpertEnterBean.getCredentialUrl());
            mUploadImagesType.add("credentialUrl");
        }
        if (mExpertEnterBean.getAtoip() != null) {
            // The license list is rebuilt in place: remote URLs stay, and local paths move to the
            // upload queue as "other". Example: [URL, local path] becomes [URL], and the local
            // path is queued; its server URL is appended after upload.
            List<String> list = new ArrayList<>(mExpertEnterBean.getAtoip());
            mExpertEnterBean.getAtoip().clear();
            for (int i = 0, size = list.size(); i < size; i++) {
                String uri = list.get(i);
                if (!uri.startsWith("http")) {
                    uploadUrls.add(uri);
                    mUploadImagesType.add("other");
                } else {
                    mExpertEnterBean.getAtoip().add(uri);
                }
            }
        }

        // Without local files the bean is posted at once; otherwise posting waits for the upload
        // to succeed.
        if (uploadUrls.size() > 0) {
            FileUploadController uploadController = new FileUploadController();
            uploadController.init(getActivity());
            uploadController.setUploadListener(new FileUploadController.UploadListener() {
                @Override
                public void onUploadStarted() {
                    showProgressDialog("正在上传资料信息，请耐心等待！");
                }

                @Override
                public void onUploadSucceed(List<String> serverUrls, List<String> fileNames) {
                    dismissProgressDialog();
                    // The license list can still be null if the bean had none. Entry i of
                    // serverUrls is matched with entry i of mUploadImagesType, so this relies on
                    // the upload keeping the input order.
                    if (mExpertEnterBean.getAtoip() == null) mExpertEnterBean.setAtoip(new ArrayList<String>());
                    for (int i = 0, size = serverUrls.size(); i < size; i++) {
                        String type = mUploadImagesType.get(i);
                        if (TextUtils.equals(type, "cerFrontUrl")) {
                            mExpertEnterBean.setCerFrontUrl(serverUrls.get(i));
                        } else if (TextUtils.equals(type, "cerReverseUrl")) {
                            mExpertEnterBean.setCerReverseUrl(serverUrls.get(i));
                        } else if (TextUtils.equals(type, "credentialUrl")) {
                            mExpertEnterBean.setCredentialUrl(serverUrls.get(i));
                        } else {
                            mExpertEnterBean.getAtoip().add(serverUrls.get(i));
                        }
                    }
                    // After an upload, the bean is posted only here, and by this point every photo
                    // field holds a server URL.
                    httpRequestSubmit();
                }

                @Override
                public void onUploadFailed(String errMsg) {
                    // On failure the dialog closes and the error is shown. Nothing is submitted.
                    dismissProgressDialog();
                    showToast(TextUtils.isEmpty(errMsg) ? "图片上传失败" : errMsg);
                }
            });
            uploadController.upload(uploadUrls);
        } else {
            httpRequestSubmit();
        }
    }

    private void httpRequestSubmit() {
        // Posts the whole bean as JSON; the response carries the order number and the amount to
        // pay.
        IHttpAccount.ExpertEnterTask task = new IHttpAccount.ExpertEnterTask(mExpertEnterBean);
        task.setCallback(new HttpResponseHandler<OrderGenerateResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog stays up from onStart until onFinish.
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                showToast(errMsg);
            }

            @Override
            public void onSuccess(OrderGenerateResponse response) {
                // Payment uses order type 2; only a successful payment shows the confirmation and
                // sends the info-changed broadcast.
                PayController payController = new PayController(getActivity());
                payController.setOrderType(2);
                payController.setPayCallback(new PayController.PayCallback() {
                    @Override
                    public void onPaySuccess() {
                        showDialogToast("提交成功", "专家资料已提交成功，我们会尽快给审核。撤销审核，请联系客服！",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Confirming the dialog returns to the home screen.
                                        AppController.backHome(getActivity());
                                    }
                                });
                        AppController.sendInfoChangedBroadcast(getActivity());
                    }

                    @Override
                    public void onPayFail(String code, String errMsg) {
                    }
                });
                // The amount arrives as a string and is parsed before paying.
                double money = StringUtils.parseDouble(response.getPayMoney());
                payController.pay(getActivity(), response.getOrderNumber(), money);
            }
        });
        task.sendPostJson(TAG);
    }

    // 更新UI
    private void updateUI() {
        // Empty fields keep the layout's default pictures.
        if (!TextUtils.isEmpty(mExpertEnterBean.getCerFrontUrl())) {
            ImageLoader.loadPlaceholder(getActivity(), ivIdcardz,
                    mExpertEnterBean.getCerFrontUrl(), R.mipmap.expert_enter_idcardz);
        }
        if (!TextUtils.isEmpty(mExpertEnterBean.getCerReverseUrl())) {
            ImageLoader.loadPlaceholder(getActivity(), ivIdcardf,
                    mExpertEnterBean.getCerReverseUrl(), R.mipmap.expert_enter_idcardf);
        }
    }

    /**
     * Routes a picked path by mImageType: ID photos are previewed in their image views with the
     * default picture as placeholder, while the diploma only marks its row as done. Any other type
     * is ignored.
     */
    private void updateImage(String imagePath) {
        if (mImageType == 1) {
            mExpertEnterBean.setCerFrontUrl(imagePath);
            ImageLoader.loadPlaceholder(getActivity(), ivIdcardz, imagePath, R.mipmap.expert_enter_idcardz);
        } else if (mImageType == 2) {
            mExpertEnterBean.setCerReverseUrl(imagePath);
            ImageLoader.loadPlaceholder(getActivity(), ivIdcardf, imagePath, R.mipmap.expert_enter_idcardf);
        } else if (mImageType == 3) {
            mExpertEnterBean.setCredentialUrl(imagePath);
            tvDiploma.setText("已完成");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, leaving the bean unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 205) {
                // 选择文件列表
                ArrayList<String> list = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (list != null && list.size() > 0) {
                    // Only the first selected path is used, matching the photo count of one.
                    updateImage(list.get(0));
                }
            } else if (requestCode == 206) {
                // 拍照返回结果
                String filename = data.getStringExtra("SELECTED_PHOTOS");
                updateImage(filename);
            } else if (requestCode == 207) {
                // 专家执业证件列表
                ArrayList<String> list = data.getStringArrayListExtra("images");
                // A missing or empty list leaves the previous license list in the bean unchanged.
                if (list != null && list.size() > 0) mExpertEnterBean.setAtoip(list);
            }
        }
    }
}
