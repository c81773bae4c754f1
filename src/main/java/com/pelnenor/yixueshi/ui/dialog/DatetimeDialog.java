/*
 * Shows a bottom-anchored picker with an hour wheel holding 0 to 23 and a minute wheel holding 0
 * to 59, plus an optional title and ensure and cancel buttons. initView binds the views and fills
 * each wheel through updateHour and updateMinus. It also tracks whether the hour wheel is
 * mid-scroll, so the ensure button can hold off until the wheel settles. Button actions go to the
 * OnBtnClickListener given to the constructor. The title can be set before or after initView,
 * because setTitle updates the view when it already exists.
 */
package com.pelnenor.yixueshi.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.qualedex.component.app.FrameDialog;
import com.qualedex.component.widget.wheelview.OnWheelChangedListener;
import com.qualedex.component.widget.wheelview.OnWheelScrollListener;
import com.qualedex.component.widget.wheelview.WheelSpinner;
import com.qualedex.component.widget.wheelview.WheelVerticalView;
import com.qualedex.component.widget.wheelview.adapter.WheelArrayAdapter;
import com.pelnenor.yixueshi.R;

import java.util.ArrayList;
import java.util.List;

public class DatetimeDialog extends FrameDialog {

	// 小时时段
	private WheelVerticalView hourView;

	// 分钟时段
	private WheelVerticalView minuView;

	private boolean scrollingDay = false;

	/**
	 * This flag is true between onScrollingStarted and onScrollingFinished of the hour wheel, and
	 * the ensure button checks it.
	 */
	private boolean scrollingHour = false;

    private TextView tv_title;

	private Button btn_ensure;

	private Button btn_cancel;

	/**
	 * The listener comes from the constructor, and both button handlers skip it when it is null.
	 */
	private OnBtnClickListener btnListener;

    /**
     * Kept so that a title set before initView is applied when the views are bound.
     */
    private CharSequence mTitle;

	public DatetimeDialog(Context context, OnBtnClickListener btnListener) {
		super(context, R.style.ActionSheetDialog);
		this.btnListener = btnListener;

	}

    @Override
    protected int onBindLayoutResId() {
        return R.layout.dialog_datetime;
    }

    @Override
	protected void initView() {
		// The cancel settings are applied here, so they take effect when the views are built
		// rather than at construction.
		setCancelable(true);
		setCanceledOnTouchOutside(false);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		// set window size
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.BOTTOM;


        // The title is shown only for non-empty text; otherwise the layout's own visibility is
        // kept.
        tv_title = findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(mTitle)) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(mTitle);
        }

		btn_ensure = findViewById(R.id.btn_ensure);
		btn_ensure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Ignores taps while a wheel is still scrolling, so the items read are the settled
				// selection.
				if (!scrollingDay && !scrollingHour) {
					if (btnListener != null) {
						hourView.getCurrentItem();
						minuView.getCurrentItem();
					}
				}
			}
		});

		btn_cancel = findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only notifies the listener; closing the dialog is left to it.
				if (btnListener != null) {
					btnListener.onCancelClickListener();
				}
			}
		});

		hourView = (WheelVerticalView) findViewById(R.id.hour);
		updateHour(hourView, 0);
		minuView = (WheelVerticalView) findViewById(R.id.minu);
		updateMinus(minuView, 0);
		hourView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelSpinner wheel, int oldValue, int newValue) {
				if (!scrollingHour) {
				}
			}
		});

		hourView.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelSpinner wheel) {
				scrollingHour = true;
			}

			@Override
			public void onScrollingFinished(WheelSpinner wheel) {
				scrollingHour = false;
			}
		});
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
    public void setTitle(int titleId) {
        // Resolves the resource into mTitle for a later initView, and when the view already exists
        // it also updates and shows the view at once.
        mTitle = getContext().getResources().getString(titleId);
        if (tv_title != null) {
            tv_title.setText(titleId);
            tv_title.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        if (tv_title != null) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
    }

	/**
	 * 小时时段
	 * 
	 * @param wheel
	 *            時間輪
	 * @param offset
	 *            偏移
	 */
	protected void updateHour(WheelSpinner wheel, int offset) {
		// The items are the plain strings "0" to "23", so an item's index equals the hour it
		// shows; there is no zero padding, e.g. hour 7 reads "7".
		List<String> arr = new ArrayList<String>();
		for (int i = 0; i < 24; i++) {
			arr.add(String.valueOf(i));
		}
		String[] adapterData = arr.toArray(new String[0]);
		WheelArrayAdapter<String> adapter = new WheelArrayAdapter<String>(getContext(), adapterData) {

			@Override
			protected CharSequence getItemText(String[] items, int index) {
				return items[index];
			}
		};
        // Each item is inflated from adapter_wheelview_item, with its text placed in tv_title at
        // size 14.
        adapter.setItemResource(R.layout.adapter_wheelview_item);
        adapter.setItemTextResource(R.id.tv_title);
		adapter.setTextSize(14);
		wheel.setViewAdapter(adapter);
	}

	/**
	 * 分钟时段
	 * 
	 * @param wheel
	 *            時間輪
	 * @param offset
	 *            偏移
	 */
	protected void updateMinus(WheelSpinner wheel, int offset) {
		// Uses the same scheme as updateHour with 60 items, each index equal to its minute, e.g.
		// index 5 shows "5".
		List<String> arr = new ArrayList<String>();
		for (int i = 0; i < 60; i++) {
			arr.add(String.valueOf(i));
		}
		String[] adapterData = arr.toArray(new String[0]);
		WheelArrayAdapter<String> adapter = new WheelArrayAdapter<String>(getContext(), adapterData) {

			@Override
			protected CharSequence getItemText(String[] items, int index) {
				return items[index];
			}
		};
        adapter.setItemResource(R.layout.adapter_wheelview_item);
        adapter.setItemTextResource(R.id.tv_title);
		adapter.setTextSize(14);
		wheel.setViewAdapter(adapter);
	}

	public interface OnBtnClickListener {
		/**
		 * 获取时间/日期
		 * 
		 * @param todayLabel
		 *            隶属天
		 * @param timeLabel
		 *            日期和时间
		 */
		void onOkClickListener(String todayLabel, String timeLabel);

		/**
		 * cancel
		 */
		void onCancelClickListener();
	}

}
