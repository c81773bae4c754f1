/*
 * Shows a vertical list of bank cards that the user can reorder by dragging and remove by swiping.
 * initView builds the adapter and attaches the gesture handling, and initLoad fills the adapter
 * with five default cards. initLoad and both gesture callbacks use the adapter that initView
 * creates, so initView must run first. Every gesture edits the adapter's own list and then reports
 * the change, so the list and the rows on screen stay in the same order.
 */
package com.pelnenor.yixueshi.ui.bill;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.qualedex.component.widget.recyclerview.DragItemTouchCallback;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.BankCard;
import com.pelnenor.yixueshi.ui.adapter.BankCardAdapter;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 还款顺序设置
 */
@Deprecated
public class RepaySeqSettingActivity extends BaseActivity {

	/**
	 * Created in initView. It is read by initLoad and by both gesture callbacks, so it must exist
	 * before any of them runs.
	 */
	private BankCardAdapter mBankCardAdapter;

	@Override
	protected int onBindLayoutResId() {
		return R.layout.activity_repay_seq_setting;
	}

	@Override
	protected void initActionBar() {
		Toolbar toolbar = findViewById(R.id.toolbar);
		// The navigation icon closes this screen and goes back to the caller.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		((TextView) findViewById(R.id.toolbar_title)).setText("扣款顺序设置");
	}

	@Override
	protected void initView() {
		mBankCardAdapter = new BankCardAdapter(this);
		mBankCardAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {

			}
		});

		RecyclerView recyclerView = findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		recyclerView.setAdapter(mBankCardAdapter);

		// The callback passes drag and swipe gestures to the listener below. That listener edits
		// the adapter's backing list, so the data and the rows stay matched.
		DragItemTouchCallback callback = new DragItemTouchCallback();
		callback.setOnItemTouchCallbackListener(new DragItemTouchCallback.OnItemTouchCallbackListener() {

			@Override
			public boolean onMove(int srcPosition, int targetPosition) {
				// Swap the data first, then notify. For example, dragging row 0 onto row 1 swaps
				// list entries 0 and 1 and animates that move. Returning true accepts the move.
				Collections.swap(mBankCardAdapter.getList(), srcPosition, targetPosition);
				mBankCardAdapter.notifyItemMoved(srcPosition, targetPosition);
				return true;
			}

			@Override
			public void onSwiped(int adapterPosition) {
				// The entry leaves the list before notifyItemRemoved, so the adapter count has
				// already dropped by one when RecyclerView lays out again.
				mBankCardAdapter.getList().remove(adapterPosition);
				mBankCardAdapter.notifyItemRemoved(adapterPosition);
			}
		});
		// Both gestures must be switched on for onMove and onSwiped to be reached.
		callback.setDragEnable(true);
		callback.setSwipeEnable(true);
		// Gestures take effect only once the helper is attached to this RecyclerView.
		ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
		touchHelper.attachToRecyclerView(recyclerView);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initLoad() {
		// Five default-constructed BankCard objects, with no fields set, become the initial list.
		List<BankCard> list = new ArrayList<>();
		for (int i=0; i<5; i++) {
			BankCard bankCard = new BankCard();
			list.add(bankCard);
		}
		mBankCardAdapter.setList(list);
	}
}
