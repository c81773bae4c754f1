/*
 * Fetches the user's invitation registration link, draws it as a QR code, and lets the user share
 * the link or save the QR image. The link arrives in onSuccess and is kept in mInvitationUrl,
 * which every share click passes on; before the request succeeds that field is still null.
 * ButterKnife.bind in initView fills the annotated fields and routes their clicks to onClick, so
 * it has to run before any of those views is used. Saving reads the bitmap back from the image
 * view, writes it on a background thread and reports back on the UI thread.
 */
package com.pelnenor.yixueshi.ui.account.invitation;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualedex.component.utils.DensityUtils;
import com.qualedex.component.utils.FileUtils;
import com.qualedex.component.utils.thread.ThreadUtils;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpCommon;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.util.QRCodeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class InvitationShareActivity extends BaseActivity {

    @BindView(R.id.iv_rcode)
    ImageView ivRcode;
    @BindView(R.id.tv_share_weixin)
    TextView tvShareWeixin;
    @BindView(R.id.tv_share_weixin_circle)
    TextView tvShareWeixinCircle;
    @BindView(R.id.tv_share_sina)
    TextView tvShareSina;
    @BindView(R.id.tv_share_qq)
    TextView tvShareQq;
    @BindView(R.id.btn_save)
    Button btnSave;

    /**
     * Registration link from the server, used both as QR content and as the shared link; null
     * until the request succeeds.
     */
    private String mInvitationUrl;

    @Override
    protected void initActionBar() {
        setToolbarTitle("分享邀请");
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_invitation_share;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initLoad() {
        httpRequestGetQRRegistUrl();
    }

    private void httpRequestGetQRRegistUrl() {
        IHttpCommon.InvitationGetQRRegistUrlTask task = new IHttpCommon.InvitationGetQRRegistUrlTask();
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
            public void onFailure(int errorCode, String errorMessage) {
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(String data) {
                mInvitationUrl = data;
                // The QR bitmap is a square 250dp wide, e.g. 750px at density 3.
                int with = DensityUtils.dipToPx(getActivity(), 250);
                String content = data;
                Bitmap mDrawXmark = QRCodeUtil.createQRCodeBitmap(content, with, with);
                // When no bitmap is produced the image view is left as it was.
                if (mDrawXmark != null) {
                    ivRcode.setImageBitmap(mDrawXmark);
                }
            }
        });
        task.sendGet(TAG);
    }

    private void clickSaveBitmap() {
        // The bitmap comes from what the image view currently shows, so saving works only after a
        // QR code was set; no drawable or a non-bitmap drawable gives the failure toast without
        // starting the background work.
        final Bitmap bitmap = ivRcode.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) ivRcode.getDrawable()).getBitmap() : null;
        if (bitmap == null) {
            showToast("保存失败");
            return;
        }
        showProgressDialog("正在保存图片");
        // Compressing and writing run off the UI thread; dismissing the dialog and showing toasts
        // are posted back to the UI thread because views are touched there.
        ThreadUtils.runOnNUITask(new Runnable() {
            @Override
            public void run() {
                File file = FileUtils.createFile(getActivity(), "com.pelnenor.yixueshi", "ercode.jpg");
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    // Written as JPEG at quality 100, the highest quality setting.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                    ThreadUtils.runOnUITask(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            showToast("保存成功");
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    // On failure the stream is closed if it was opened; an error while closing is
                    // ignored since the failure is already reported.
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                    ThreadUtils.runOnUITask(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            showToast("保存失败");
                        }
                    });
                }
            }
        });
    }

    @OnClick({R.id.iv_rcode, R.id.tv_share_weixin, R.id.tv_share_weixin_circle, R.id.tv_share_sina, R.id.tv_share_qq, R.id.btn_save})
    public void onClick(View view) {
        switch (view.getId()) {
            // The QR image is bound to this handler but tapping it does nothing.
            case R.id.iv_rcode:
                break;
            case R.id.tv_share_weixin:
                // Each share button passes a platform name and the current link to
                // AppController.shareInvitation.
                AppController.shareInvitation(getActivity(), "Wechat", mInvitationUrl);
                break;
            case R.id.tv_share_weixin_circle:
                AppController.shareInvitation(getActivity(), "WechatMoments", mInvitationUrl);
                break;
            case R.id.tv_share_sina:
                AppController.shareInvitation(getActivity(), "SinaWeibo", mInvitationUrl);
                break;
            case R.id.tv_share_qq:
                AppController.shareInvitation(getActivity(), "QQ", mInvitationUrl);
                break;
            case R.id.btn_save:
                clickSaveBitmap();
                break;
        }
    }
}
