/*
 * Provides a modal loading indicator: a plain Dialog whose layout, a progress bar and a message
 * text, is inflated in the constructor. Because of that, setMessage works straight after
 * construction and before show. The nested Builder collects a theme, a message and a cancel flag
 * and applies them in create.
 */
package com.pelnenor.yixueshi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnenor.yixueshi.R;

public class LoadingDialog extends Dialog {

	private TextView dialog_tips_msg;
	private ProgressBar dialog_progressbar;

	public LoadingDialog(Context context) {
		this(context, R.style.CommonDialog);
	}

	public LoadingDialog(Context context, int themeResId) {
		super(context, themeResId);
		// Inflating here, in the constructor, is what lets dialog_tips_msg exist when setMessage
		// is called before show.
		initView();
	}

	private void initView() {
		setContentView(R.layout.dialog_loading);

        dialog_tips_msg = findViewById(R.id.dialog_tips_msg);
        dialog_progressbar = findViewById(R.id.dialog_progressbar);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void setMessage(int messageId) {
		setMessage(getContext().getResources().getString(messageId));
	}

	public void setMessage(CharSequence message) {
		// Every call makes the text visible, so passing null leaves a visible but blank line.
		if (dialog_tips_msg != null) {
			dialog_tips_msg.setVisibility(View.VISIBLE);
			dialog_tips_msg.setText(message);
		}
	}

	public static class Builder {

		private Context mContext;
		private int mThemeId;

		private CharSequence mMessage;
		private boolean mCancelable;

		public Builder(Context context) {
			this.mContext = context;
		}

		public Builder(Context context, int themeRes) {
			this.mContext = context;
			this.mThemeId = themeRes;
		}

		public Context getContext() {
			return mContext;
		}

		public Builder setMessage(int message) {
			mMessage = getContext().getResources().getString(message);
			return this;
		}

		public Builder setMessage(CharSequence message) {
			mMessage = message;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			mCancelable = cancelable;
			return this;
		}

		public LoadingDialog create() {
			// A Builder made without a theme passes 0 here, not the R.style.CommonDialog used by
			// LoadingDialog(Context). mCancelable defaults to false, so built dialogs are not
			// cancelable unless asked.
			LoadingDialog progressDialog = new LoadingDialog(mContext, mThemeId);
			progressDialog.setCancelable(mCancelable);
			progressDialog.setMessage(mMessage);
			return progressDialog;
		}

		public LoadingDialog show() {
			LoadingDialog progressDialog = this.create();
			progressDialog.show();
			return progressDialog;
		}
	}
}
