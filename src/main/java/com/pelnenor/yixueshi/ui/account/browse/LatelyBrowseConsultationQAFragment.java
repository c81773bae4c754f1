/*
 * Shows a paged list of answers the user has browsed and lets the user delete entries, either one
 * row at a time or as a checked batch in edit mode. Loading runs through the base list: onPullLoad
 * gets a page number, httpRequest fetches that page, and the result goes back through
 * setPullLoadSuccess or setPullLoadFailure. The adapter and the touch-helper callback are shared
 * state. Entering edit mode on the adapter turns swipe off and makes row taps toggle a selection
 * instead of opening details. A broadcast about one answer patches its support or comment data in
 * place, and other change types reload the list.
 */
package com.pelnenor.yixueshi.ui.account.browse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.XRecyclerView;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.PelnenorConstants;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpConsultation;
import com.pelnenor.yixueshi.model.Answer;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.ui.adapter.MyLatelyBrowseConsultationQAAdapter;
import com.pelnenor.yixueshi.widget.itemtouchhelper.ItemTouchHelper;
import com.pelnenor.yixueshi.widget.itemtouchhelper.ItemTouchHelperCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LatelyBrowseConsultationQAFragment extends LatelyBrowseFragment<Answer> {

    /**
     * Holds the rows, the edit flag and the position-keyed selection map. It stays null until
     * initData runs, which is why broadcastReceiver checks it before use.
     */
    private MyLatelyBrowseConsultationQAAdapter mConsultationQAAdapter;
    /**
     * Kept as a field so onClickEdit can switch swiping off and on; assigned in
     * onInitXRecyclerView.
     */
    private ItemTouchHelperCallback mItemTouchHelperCallback;

    /**
     * Puts the given id in the arguments under "id". The declared return type is the shared base,
     * so the activity can hold every tab in one list.
     */
    public static LatelyBrowseFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        LatelyBrowseFragment fragment = new LatelyBrowseConsultationQAFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Supplies a single action, which is the only case broadcastReceiver handles.
     */
    @Override
    protected List<String> broadcastFilter() {
        List<String> filter = new ArrayList<>();
        filter.add("com.pelnenor.stage_consultation_A");
        return filter;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "com.pelnenor.stage_consultation_A":
                // The changed answer travels as a Parcelable under "clazz", and the kind of change
                // under "type", which reads as 0 when absent.
                Answer answer = intent.getParcelableExtra("clazz");
                int type = intent.getIntExtra("type", 0);
                // Support and comment changes update the matching row in place and redraw it.
                // Forward changes are ignored. Any other type value, including a missing one
                // unless 0 equals one of these constants, reloads the whole list with pullRefresh.
                switch (type) {
                    case PelnenorConstants.HandleAction.SUPPORT:
                        if (mConsultationQAAdapter != null) {
                            mConsultationQAAdapter.refreshAnswerSupport(answer);
                            mConsultationQAAdapter.notifyDataSetChanged();
                        }
                        break;
                    case PelnenorConstants.HandleAction.COMMENT:
                        if (mConsultationQAAdapter != null) {
                            mConsultationQAAdapter.refreshAnswerComment(answer);
                            mConsultationQAAdapter.notifyDataSetChanged();
                        }
                        break;
                    case PelnenorConstants.HandleAction.FORWARD:
                        break;
                    default:
                        pullRefresh();
                        break;
                }
                break;
        }
    }

    @Override
    protected void initData() {
        mConsultationQAAdapter = new MyLatelyBrowseConsultationQAAdapter(getActivity());
    }

    @Override
    protected RecyclerViewAdapter onCreateAdapter() {
        // Returns the adapter built in initData, so initData must have run before this is called.
        return mConsultationQAAdapter;
    }

    @Override
    protected void onInitXRecyclerView(XRecyclerView recyclerView) {
        // Dragging is off and swiping is on, matching the state onClickEdit restores when edit
        // mode ends. The callback wraps the adapter, so this also depends on initData having run
        // first.
        super.onInitXRecyclerView(recyclerView);
        mItemTouchHelperCallback = new ItemTouchHelperCallback(3, mConsultationQAAdapter);
        mItemTouchHelperCallback.setDragEnable(false);
        mItemTouchHelperCallback.setSwipeEnable(true);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(mItemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // Turns off the pull-down refresh gesture; reloads happen through the pullRefresh calls in
        // this class.
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void onPullLoad(int pageNum) {
        httpRequest(pageNum);
    }

    @Override
    public void onItemChildClick(View view, int position) {
        // While rows are being selected, taps on a row's children neither delete nor navigate.
        if (mConsultationQAAdapter.isEditStatus()) {
            return;
        }
        Answer entity = (Answer) getRecyclerAdapter().getItem(position);
        switch (view.getId()) {
            case R.id.btn_delete:
                // A single-row delete sends a one-element id list, so it uses the same request as
                // batch delete.
                List<String> idList = new ArrayList<>();
                idList.add(entity.getAnswerId());
                httpRequestDelete(idList);
                break;
            case R.id.ll_content:
                // The detail screen needs both the problem id and the answer id of the tapped row.
                AppController.startConsultationQADetailActivity(getActivity(), entity.getProblemId(), entity.getAnswerId());
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Row taps only matter in edit mode, where they flip that position's checked state.
        // Outside edit mode, navigation goes through ll_content in onItemChildClick.
        if (mConsultationQAAdapter.isEditStatus()) {
            mConsultationQAAdapter.toggle(position);
            mConsultationQAAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClickEdit() {
        List<Answer> list = mConsultationQAAdapter.getList();
        // With an empty list, this only shows a toast and leaves edit mode unchanged.
        if (list.size() == 0) {
            showToast("没有可编辑的数据");
        } else if (mConsultationQAAdapter.isEditStatus()) {
            // Swipe is kept opposite to edit mode: leaving edit mode turns swipe back on, and
            // entering edit mode turns it off.
            mItemTouchHelperCallback.setSwipeEnable(true);
            mConsultationQAAdapter.setEditStatus(false);
        } else {
            mItemTouchHelperCallback.setSwipeEnable(false);
            mConsultationQAAdapter.setEditStatus(true);
        }

    }

    @Override
    public void onClickDelete() {
        List<String> idList = new ArrayList<>();
        // The map is keyed by list position, and a position missing from it counts as unchecked.
        // For example, with 3 rows and a map of {0:true, 2:false}, only row 0's answer id is
        // collected.
        Map<Integer, Boolean> map = mConsultationQAAdapter.getToggleMap();
        int size = mConsultationQAAdapter.getList().size();
        for (int i = 0; i < size; i++) {
            Boolean isChecked = map.get(i);
            if (isChecked != null && isChecked) {
                Answer entity = mConsultationQAAdapter.getItem(i);
                idList.add(entity.getAnswerId());
            }
        }
        // When nothing is checked, this shows a toast and sends no request.
        if (idList.isEmpty()) {
            showToast("请选择要删除的数据");
            return;
        }
        httpRequestDelete(idList);
    }

    /**
     * http请求.
     */
    private void httpRequest(int pageNum) {
        // Fetches one page of answers with the "BROWSE" type. On success, the group's list and
        // total size go to the base list for paging. On failure, the server message goes to the
        // base list's failure state.
        IHttpConsultation.AnswerListByFollowBrowseTask task = new IHttpConsultation.AnswerListByFollowBrowseTask("BROWSE", pageNum);
        task.setCallback(new HttpResponseHandler<Group<Answer>>() {
            @Override
            public void onFailure(int errorNo, String errorMsg) {
                setPullLoadFailure(errorMsg);
            }

            @Override
            public void onSuccess(Group<Answer> group) {
                setPullLoadSuccess(group.getList(), group.getTotalSize());
            }
        });
        task.sendPost(TAG);
    }

    /**
     * http请求[批量删除浏览记录]
     */
    private void httpRequestDelete(List<String> idList) {
        // The progress dialog opens in onStart and closes in onFinish, so it wraps the request
        // whether it succeeds or fails. A failure only shows the message and leaves the list as it
        // is.
        IHttpConsultation.DeleteAnswerBrowseTask task = new IHttpConsultation.DeleteAnswerBrowseTask(idList);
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
            public void onFailure(int errorNo, String errorMsg) {
                showToast(errorMsg);
            }

            @Override
            public void onSuccess(String result) {
                showToast("删除成功");
                // Clears the position-keyed selection before the reload, so stale checks are not
                // left behind for rows that shift into those positions.
                mConsultationQAAdapter.cleanSelect();
                pullRefresh();
            }
        });
        task.sendPostJson(TAG);
    }
}
