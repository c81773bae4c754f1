/*
 * Wraps a plain Dialog that collects up to six digits from an on-screen number keyboard and
 * reports them once six have been entered. The constructor only saves the context and the default
 * display. builder inflates the layout, styles the masked underline input and creates the dialog
 * at the bottom-left of the screen. builder must run before any other method, because each of them
 * uses views or mDialog that builder creates. Key presses append to or trim mPassword and mirror
 * it into the input view.
 */
package com.pelnenor.yixueshi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualedex.component.widget.NumberInputView;
import com.qualedex.component.widget.NumberKeyboardView;
import com.pelnenor.yixueshi.R;

//数字输入对话框
public class NumberInputDialog {
	private Context mContext;
	private Dialog mDialog;
	private Display mDisplay;
	private NumberKeyboardView input_keyboard;
	private NumberInputView input_number_view;

	/**
	 * Digits typed so far, at most six. It lives as long as this object, so showing the same
	 * instance again keeps the earlier input.
	 */
	private StringBuilder mPassword = new StringBuilder();

	private TextView dialog_title;
	private ImageView dialog_btn_cancel;

	public NumberInputDialog(Context context) {
		mContext = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		mDisplay = windowManager.getDefaultDisplay();
	}

	public NumberInputDialog builder() {
		// 获取布局
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_number_input, null);

		// 设置自定义Dialog的宽度
		view.setMinimumWidth(mDisplay.getWidth());

		input_number_view =(NumberInputView) view.findViewById(R.id.input_number_view);
		input_keyboard =(NumberKeyboardView) view.findViewById(R.id.input_keyboard);

		dialog_title = (TextView) view.findViewById(R.id.dialog_title);
		dialog_btn_cancel = (ImageView) view.findViewById(R.id.dialog_btn_cancel);
		dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		initManagerInputView();

		// 设置自定义Dialog的布局和大小
		mDialog = new Dialog(mContext, R.style.ActionSheetDialog);
		mDialog.setContentView(view);

		//设置位于界面底部
		Window window = mDialog.getWindow();
		// With gravity at the left and bottom and offsets x and y of 0, the window sits flush in
		// the bottom-left corner.
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams params = window.getAttributes();
		params.x = 0;
		params.y = 0;
		window.setAttributes(params);

		return this;
	}
	
	public NumberInputDialog setTitle(String title) {
		// A null or empty title leaves the layout's own text in place.
		if (!TextUtils.isEmpty(title)) {
			dialog_title.setText(title);
		}
		return this;
	}

	private void initManagerInputView(){
		input_number_view.setInputViewType(NumberInputView.TYPE_UNDERLINE);
		input_number_view.setBottomNormalColor(R.color.orange);//下划线颜色
		input_number_view.setShadowPasswords(true);
		int color = mContext.getResources().getColor(R.color.gray);
		input_number_view.setTextColor(color);
	}

	public NumberInputDialog setPasswordListener(final OnPasswordResultListener listener){
		input_keyboard.setOnKeyboardListener(new NumberKeyboardView.OnKeyboardListener() {
			@Override
			public void onInsertKeyEvent(String text) {
				// Example: with 5 digits held, one key press makes 6, updates the view and fires
				// the listener in the same call.
				if (mPassword.length() < 6){
					mPassword.append(text);
					input_number_view.setText(mPassword);
				}

				if (mPassword.length() == 6){
					listener.onPasswordResult(mPassword.toString());
				}
			}

			@Override
			public void onDeleteKeyEvent() {
				// Deleting from an empty buffer does nothing; otherwise only the last digit is
				// removed.
				if (mPassword.length() > 0) {
					mPassword.delete(mPassword.length() - 1, mPassword.length());
					input_number_view.setText(mPassword);
				}
			}

		});
		return this;
	}

	public NumberInputDialog setCancelable(boolean cancel) {
		mDialog.setCancelable(cancel);
		return this;
	}
	
	public NumberInputDialog setCanceledOnTouchOutside(boolean cancel) {
		mDialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}
	
	public interface OnPasswordResultListener{
		void onPasswordResult(String password);
	}
	
}
