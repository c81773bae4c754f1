/*
 * Bottom-sheet picker built on a WheelVerticalView that shows five rows from a WheelListAdapter
 * and reports the item under the wheel when ensure is pressed. Each setter stores its value in a
 * field and, if initView has already created the views, applies it to them at once. initView then
 * applies every stored value, so setters work whether called before or after the views exist.
 * Ensure only calls the selection listener and leaves closing to the caller, while cancel
 * dismisses.
 */
package com.pelnenor.yixueshi.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.qualedex.component.app.FrameDialog;
import com.qualedex.component.widget.wheelview.OnWheelChangedListener;
import com.qualedex.component.widget.wheelview.WheelVerticalView;
import com.qualedex.component.widget.wheelview.adapter.WheelListAdapter;
import com.pelnenor.yixueshi.R;

public class WheelDialog<T> extends FrameDialog {
	/**
	 * Number of rows the wheel shows at once.
	 */
	private static final int WHEEL_VISIBLE_ITEMS = 5;


	private CharSequence mTitle;
	/**
	 * Index the wheel starts on. It is 0 unless a constructor or setWheelSelectIndex gives another
	 * value.
	 */
	private int mWheelSheetIndex = 0;
	private boolean mWheelCyclic = false;// 是否可循环滚动

	private TextView dialog_tv_title;
	private WheelVerticalView dialog_wheelview;
	private Button dialog_btn_ensure;
	private Button dialog_btn_cancel;

	private WheelListAdapter mWheelListAdapter;
	private OnWheelChangedListener mWheelChangedListener;
	private OnWheelSelectedListener mWheelSelectedListener;

	public WheelDialog(Context context) {
		super(context, R.style.WheelVerticalViewDialog);
	}

	public WheelDialog(Context context, int select) {
		super(context, R.style.WheelVerticalViewDialog);
		this.mWheelSheetIndex = select;
	}

	public WheelDialog(Context context, int select, boolean cyclic) {
		super(context, R.style.WheelVerticalViewDialog);
		this.mWheelSheetIndex = select;
		this.mWheelCyclic = cyclic;
	}

	@Override
	protected int onBindLayoutResId() {
		return R.layout.dialog_wheel;
	}

	@Override
	protected void initView() {
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;

		dialog_tv_title = (TextView) findViewById(R.id.dialog_tv_title);

		dialog_btn_ensure = (Button) findViewById(R.id.dialog_btn_ensure);
		dialog_btn_ensure.setVisibility(View.VISIBLE);//显示确认按钮
		dialog_btn_ensure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mWheelSelectedListener != null) {
					// Uses the wheel position at the moment of the click and looks up the item in
					// the adapter set through setWheelAdapter. Example: if the wheel rests on row
					// 2, the listener gets getWheelItem(2).
					int select = dialog_wheelview.getCurrentItem();
					mWheelSelectedListener.onSelected(mWheelListAdapter.getWheelItem(select));
				}
			}
		});

		dialog_btn_cancel = (Button) findViewById(R.id.dialog_btn_cancel);
		dialog_btn_cancel.setVisibility(View.VISIBLE);//显示取消按钮
		dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		dialog_wheelview = (WheelVerticalView) findViewById(R.id.dialog_wheelview);
		// The adapter, cyclic flag and start index stored by earlier setter calls are applied
		// here, when the views first exist.
		dialog_wheelview.setViewAdapter(mWheelListAdapter);
		dialog_wheelview.setCyclic(mWheelCyclic);// 是否可循环滚动
		dialog_wheelview.setVisibleItems(WHEEL_VISIBLE_ITEMS);// 设置显示行数

		dialog_wheelview.setCurrentItem(mWheelSheetIndex);// 初始化时显示的数据
		// A changed-listener stored before the views existed is attached here;
		// setOnWheelChangedListener attaches one directly when the views already exist.
		if (mWheelChangedListener != null) {
			dialog_wheelview.addChangingListener(mWheelChangedListener);
		}
		
		// The title row is made visible only when a non-empty title was stored. Otherwise it keeps
		// the visibility set in the layout.
		if (!TextUtils.isEmpty(mTitle)) {
			dialog_tv_title.setVisibility(View.VISIBLE);
			dialog_tv_title.setText(mTitle);
		}
	}

	@Override
	public void setTitle(int titleId) {
		// Resolves the string now so initView can show it if the views are not built yet.
		this.mTitle = getContext().getResources().getString(titleId);
		if (dialog_tv_title != null) {
			dialog_tv_title.setText(titleId);
			dialog_tv_title.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		this.mTitle = title;
		if(dialog_tv_title != null){
			dialog_tv_title.setVisibility(View.VISIBLE);
			dialog_tv_title.setText(title);
		}
	}

	public void setOnWheelChangedListener(OnWheelChangedListener listener) {
		this.mWheelChangedListener = listener;
		// Before initView the listener is only stored, and initView attaches it later.
		if (dialog_wheelview != null) {
			dialog_wheelview.addChangingListener(listener);
		}
	}

	// 设置滚轮显示的数据的位置
	public void setWheelSelectIndex(int select) {
		this.mWheelSheetIndex = select;
		if (dialog_wheelview != null) {
			dialog_wheelview.setCurrentItem(select);
		}
	}

	// 设置是否循环滚动
	public void setWheelCyclic(boolean cyclic) {
		this.mWheelCyclic = cyclic;
		if (dialog_wheelview != null) {
			dialog_wheelview.setCyclic(cyclic);
		}
	}

	// 设置滚轮显示的数据内容
	public void setWheelAdapter(WheelListAdapter adapter) {
		this.mWheelListAdapter = adapter;
		if (dialog_wheelview != null) {
			dialog_wheelview.setViewAdapter(adapter);
		}
	}
	
	// 获取滚轮当前显示数据的位置
	public int getWheelSheetIndex() {
		// Reads the live wheel, so it needs initView to have run first; until then
		// dialog_wheelview is null.
		return dialog_wheelview.getCurrentItem();
	}

	// 滚轮选择回调
	public void setOnWheelSelectListener(OnWheelSelectedListener listener){
		// Only stored; it is read on each ensure click, so it can be set at any time.
		this.mWheelSelectedListener = listener;
	}

	// 滚轮选择回调接口
	public interface OnWheelSelectedListener<T> {
		void onSelected(T item);
	}
}
