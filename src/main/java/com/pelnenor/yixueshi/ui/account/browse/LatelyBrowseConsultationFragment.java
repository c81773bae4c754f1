/*
 * Paged list of recently viewed consultations with swipe-to-delete and a multi-select edit mode,
 * keyed by each consultation's order number. onPullLoad calls httpRequest, which asks for the
 * "VIEW_CONSULTATION" list for a page and passes the reply to setPullLoadSuccess or
 * setPullLoadFailure. Row deletes and batch deletes from the edit-mode selection both go through
 * httpRequestDelete, which clears the selection and calls pullRefresh on success. The adapter and
 * the swipe callback are shared fields, and edit mode turns swiping off.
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
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpConsultation;
import com.pelnenor.yixueshi.model.Consultation;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.ui.adapter.MyLatelyBrowseConsultationAdapter;
import com.pelnenor.yixueshi.widget.itemtouchhelper.ItemTouchHelper;
import com.pelnenor.yixueshi.widget.itemtouchhelper.ItemTouchHelperCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LatelyBrowseConsultationFragment extends LatelyBrowseFragment<Consultation> {
    /**
     * Built in initData and returned by onCreateAdapter, so all handlers share this instance.
     */
    private MyLatelyBrowseConsultationAdapter mLatelyBrowseConsultationAdapter;
    /**
     * Kept so onClickEdit can toggle swiping after the helper is attached.
     */
    private ItemTouchHelperCallback mItemTouchHelperCallback;

    /**
     * Stores the id under the "id" argument key, and returns the base type.
     */
    public static LatelyBrowseFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        LatelyBrowseFragment fragment = new LatelyBrowseConsultationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        mLatelyBrowseConsultationAdapter = new MyLatelyBrowseConsultationAdapter(getActivity());
    }

    @Override
    protected RecyclerViewAdapter onCreateAdapter() {
        return mLatelyBrowseConsultationAdapter;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onInitXRecyclerView(XRecyclerView xRecyclerView) {
        super.onInitXRecyclerView(xRecyclerView);
        // Swipe is the only gesture enabled, and pull-to-refresh is turned off, so reloads come
        // from pullRefresh after a delete.
        mItemTouchHelperCallback = new ItemTouchHelperCallback(3, mLatelyBrowseConsultationAdapter);
        mItemTouchHelperCallback.setDragEnable(false);
        mItemTouchHelperCallback.setSwipeEnable(true);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mItemTouchHelperCallback);
        mItemTouchHelper.attachToRecyclerView(xRecyclerView);
        xRecyclerView.setPullRefreshEnable(false);

        xRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void onPullLoad(int page) {
        httpRequest(page);
    }

    @Override
    public void onItemChildClick(View childView, int position) {
        // Child buttons are ignored while selecting in edit mode.
        if (mLatelyBrowseConsultationAdapter.isEditStatus()) {
            return;
        }
        Consultation item = (Consultation) getRecyclerAdapter().getItem(position);
        switch (childView.getId()) {
            case R.id.ll_content:
                // Detail pages and deletes both identify a consultation by its order number, not
                // by a separate id.
                AppController.startConsultationDetailActivity(getActivity(), item.getOrderNumber());
                break;
            case R.id.btn_delete:
                List<String> ids = new ArrayList<>();
                ids.add(item.getOrderNumber());
                httpRequestDelete(ids);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (mLatelyBrowseConsultationAdapter.isEditStatus()) {
            // Only in edit mode does a row tap toggle its selection, after which the full list is
            // redrawn.
            mLatelyBrowseConsultationAdapter.toggle(position);
            mLatelyBrowseConsultationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClickEdit() {
        // With an empty list a toast is shown and edit mode is left unchanged.
        if (mLatelyBrowseConsultationAdapter.getList().size() == 0) {
            showToast("没有可编辑的数据");
            return;
        }
        if (mLatelyBrowseConsultationAdapter.isEditStatus()) {
            // Leaving edit mode turns swiping back on, and entering it turns swiping off so swipes
            // and selection taps do not overlap.
            mItemTouchHelperCallback.setSwipeEnable(true);
            mLatelyBrowseConsultationAdapter.setEditStatus(false);
        } else {
            mItemTouchHelperCallback.setSwipeEnable(false);
            mLatelyBrowseConsultationAdapter.setEditStatus(true);
        }
    }

    @Override
    public void onClickDelete() {
        List<String> ids = new ArrayList<>();
        Map<Integer, Boolean> maps = mLatelyBrowseConsultationAdapter.getToggleMap();
        // Each position up to the list size is checked in the toggle map, where an absent or false
        // entry means unselected. With 2 rows and {1:true}, only row 1's order number is
        // collected.
        for (int i = 0, count = mLatelyBrowseConsultationAdapter.getList().size(); i < count; i++) {
            Boolean b = maps.get(i);
            if (b != null && b) {
                ids.add(mLatelyBrowseConsultationAdapter.getItem(i).getOrderNumber());
            }
        }
        // An empty selection shows a toast and sends no request.
        if (ids.isEmpty()) {
            showToast("请选择要删除的数据");
            return;
        }
        httpRequestDelete(ids);
    }

    private void httpRequest(final int page) {
        // The list is requested with the "VIEW_CONSULTATION" type and the page number. It is sent
        // with sendPost, while the delete below uses sendPostJson.
        IHttpConsultation.ConsultationListByFollowBrowseTask task = new IHttpConsultation.ConsultationListByFollowBrowseTask("VIEW_CONSULTATION", page);
        task.setCallback(new HttpResponseHandler<Group<Consultation>>() {
            @Override
            public void onFailure(int errorNo, String errorMsg) {
                setPullLoadFailure(errorMsg);
            }

            @Override
            public void onSuccess(Group<Consultation> response) {
                setPullLoadSuccess(response.getList(), response.getTotalSize());
            }
        });
        task.sendPost(TAG);
    }

    private void httpRequestDelete(List<String> ids) {
        IHttpConsultation.DeleteConsultationBrowseTask task = new IHttpConsultation.DeleteConsultationBrowseTask(ids);
        task.setCallback(new HttpResponseHandler<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog shown here is closed in onFinish for both the success and failure
                // paths.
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
            public void onSuccess(String response) {
                showToast("删除成功");
                // The selection is cleared before pullRefresh so toggled positions are not applied
                // to the reloaded rows.
                mLatelyBrowseConsultationAdapter.cleanSelect();
                pullRefresh();
            }
        });
        task.sendPostJson(TAG);
    }

    @Override
    protected List<String> broadcastFilter() {
        // Returns null and leaves broadcastReceiver empty, so this list has no broadcast-driven
        // updates.
        return null;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
    }
}
