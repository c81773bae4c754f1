/*
 * Bottom sheet of share targets that passes the stored title, content, link and image link to
 * ShareSDKUtils.share for the platform that was tapped. Construction builds the view, and the
 * longer constructors then fill the share fields and the PlatformActionListener. onClick picks the
 * platform name by view id and ends by dismissing the dialog, whatever was tapped.
 */
package com.pelnenor.yixueshi.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.sharesdk.framework.PlatformActionListener;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.util.ShareSDKUtils;

public class ShareDialog extends Dialog implements View.OnClickListener  {

	private Activity mActivity;
	private PlatformActionListener mListener;
	
    private String mTitle;
    private String mContent;
    private String mUrl;
    private String mImgUrl;
	
	public ShareDialog(Activity activity) {
		super(activity, R.style.ActionSheetDialog);
		this.mActivity = activity;
		initView();
	}

	public ShareDialog(Activity activity, String title, String content, String url, PlatformActionListener listener) {
		// This form passes null as the image link.
		this(activity, title, content, url, null, listener);
	}

	public ShareDialog(Activity activity, String title, String content, String url, String imgUrl,  PlatformActionListener listener) {
		// Delegates first so the view is built before the share fields are filled.
		this(activity);
		
		this.mTitle = title;
		this.mContent = content;
		this.mUrl = url;
		this.mImgUrl = imgUrl;
		this.mListener = listener;
	}
	
	private void initView() {

		// Android only accepts window features requested before content is added, so this call
		// must precede setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dialog_share);

		findViewById(R.id.tv_share_sina).setOnClickListener(this);
		findViewById(R.id.tv_share_weixin).setOnClickListener(this);
		findViewById(R.id.tv_share_weixin_circle).setOnClickListener(this);
		findViewById(R.id.tv_share_qq).setOnClickListener(this);
		findViewById(R.id.tv_share_qq_space).setOnClickListener(this);

		findViewById(R.id.btn_cancel).setOnClickListener(this);

		Window dialogWindow = getWindow();
		dialogWindow.setWindowAnimations(R.style.PopupAnimationSlide);
		dialogWindow.setGravity(Gravity.BOTTOM);
		// Full width at the bottom, with height from the content and a slide animation style.
		dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		this.setCanceledOnTouchOutside(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_share_qq:
				// The platform string selects the share target; it and the false flag are passed
				// to ShareSDKUtils unchanged, along with the current field values.
				ShareSDKUtils.share(mActivity, "QQ", false, mTitle, mContent, mUrl, mImgUrl, mListener);
				break;
			case R.id.tv_share_qq_space:
				ShareSDKUtils.share(mActivity, "QZone", false, mTitle, mContent, mUrl, mImgUrl, mListener);
				break;
			case R.id.tv_share_sina:
				ShareSDKUtils.share(mActivity, "SinaWeibo", false, mTitle, mContent, mUrl, mImgUrl, mListener);
				break;
			case R.id.tv_share_weixin:
				ShareSDKUtils.share(mActivity, "Wechat", false, mTitle, mContent, mUrl, mImgUrl, mListener);
				break;
			case R.id.tv_share_weixin_circle:
				ShareSDKUtils.share(mActivity, "WechatMoments", false, mTitle, mContent, mUrl, mImgUrl, mListener);
				break;
			case R.id.btn_cancel:
				dismiss();
				break;
			default:
				break;
		}
		// Runs after every case, so any share tap, cancel tap or unknown id closes the sheet.
		dismiss();
	}

	/**
	 * The setters only store values; onClick reads the fields when a tap happens, so changes apply
	 * to the next share.
	 */
	public void setTitle(String title) {
		this.mTitle = title;
	}

	public void setContent(String content) {
		this.mContent = content;
	}

	public void setUrl(String url) {
		this.mUrl = url;
	}
	
	public void setPlatformActionListener(PlatformActionListener listener){
		this.mListener = listener;
	}
}
