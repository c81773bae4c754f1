/*
 * Shows a paged list of organizations the user has browsed, with single-row and batch deletion
 * through the same flow as the other browse tabs. Each page request sends the saved location
 * coordinates along with the page number. Results go back to the base list through
 * setPullLoadSuccess or setPullLoadFailure. The adapter's edit flag and position-keyed selection
 * map decide whether row taps select rows or open details. The touch-helper callback's swipe
 * setting is switched against that edit flag.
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
import com.pelnenor.yixueshi.http.task.IHttpOrganization;
import com.pelnenor.yixueshi.model.Address;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.model.Organization;
import com.pelnenor.yixueshi.session.PelnenorConfigManager;
import com.pelnenor.yixueshi.ui.adapter.MyLatelyBrowseOrganizationAdapter;
import com.pelnenor.yixueshi.widget.itemtouchhelper.ItemTouchHelper;
import com.pelnenor.yixueshi.widget.itemtouchhelper.ItemTouchHelperCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 机构
 */
public class LatelyBrowseOrganizationFragment extends LatelyBrowseFragment<Organization> {

    /**
     * Created in initData and returned from onCreateAdapter. It holds the rows, the edit flag and
     * the selection map keyed by list position.
     */
    private MyLatelyBrowseOrganizationAdapter mLatelyBrowseOrganizationAdapter;
    /**
     * Assigned in onInitXRecyclerView so onClickEdit can turn swiping off while rows are being
     * selected.
     */
    private ItemTouchHelperCallback mItemTouchHelperCallback;

    /**
     * Stores the given id under "id" and returns the shared base type, so the activity can keep
     * all tabs in one list.
     */
    public static LatelyBrowseFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        LatelyBrowseFragment fragment = new LatelyBrowseOrganizationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected List<String> broadcastFilter() {
        // Supplies no actions, and broadcastReceiver below has no body.
        return null;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {

    }

    @Override
    protected void initData() {
        mLatelyBrowseOrganizationAdapter = new MyLatelyBrowseOrganizationAdapter(getActivity());
    }

    @Override
    protected RecyclerViewAdapter onCreateAdapter() {
        return mLatelyBrowseOrganizationAdapter;
    }

    @Override
    protected void onInitXRecyclerView(XRecyclerView recyclerView) {
        super.onInitXRecyclerView(recyclerView);
        // Wraps the adapter, so initData must already have created it. Dragging is off and swiping
        // is on, the same state onClickEdit restores when edit mode ends.
        mItemTouchHelperCallback = new ItemTouchHelperCallback(3, mLatelyBrowseOrganizationAdapter);
        mItemTouchHelperCallback.setDragEnable(false);
        mItemTouchHelperCallback.setSwipeEnable(true);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(mItemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // Turns off the pull-down refresh gesture and lays the rows out vertically.
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void onPullLoad(int pageNum) {
        httpRequest(pageNum);
    }

    @Override
    public void onItemChildClick(View view, int position) {
        // In edit mode, child taps are ignored, so the delete button and the content area do
        // nothing while rows are being selected.
        if (mLatelyBrowseOrganizationAdapter.isEditStatus()) {
            return;
        }
        Organization entity = (Organization) getRecyclerAdapter().getItem(position);
        switch (view.getId()) {
            case R.id.btn_delete:
                List<String> idList = new ArrayList<>();
                // A single-row delete wraps the organization id in a one-element list and reuses
                // the batch delete request.
                idList.add(entity.getId());
                httpRequestDelete(idList);
                break;
            case R.id.ll_content:
                AppController.startOrganizationDetailActivity(getActivity(), entity.getId());
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Flips the checked state of the tapped position, but only in edit mode.
        if (mLatelyBrowseOrganizationAdapter.isEditStatus()) {
            mLatelyBrowseOrganizationAdapter.toggle(position);
            mLatelyBrowseOrganizationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClickEdit() {
        List<Organization> list = mLatelyBrowseOrganizationAdapter.getList();
        // An empty list only triggers a toast, and edit mode is left as it is.
        if (list.size() == 0) {
            showToast("没有可编辑的数据");
        } else if (mLatelyBrowseOrganizationAdapter.isEditStatus()) {
            // Swipe is always set opposite to the new edit state.
            mItemTouchHelperCallback.setSwipeEnable(true);
            mLatelyBrowseOrganizationAdapter.setEditStatus(false);
        } else {
            mItemTouchHelperCallback.setSwipeEnable(false);
            mLatelyBrowseOrganizationAdapter.setEditStatus(true);
        }

    }

    @Override
    public void onClickDelete() {
        List<String> idList = new ArrayList<>();
        // Scans positions 0 to size-1, and absent map entries count as unchecked. For example,
        // with {1:true} and 2 rows, only the second organization's id is sent.
        Map<Integer, Boolean> map = mLatelyBrowseOrganizationAdapter.getToggleMap();
        int size = mLatelyBrowseOrganizationAdapter.getList().size();
        for (int i = 0; i < size; i++) {
            Boolean isChecked = map.get(i);
            if (isChecked != null && isChecked) {
                Organization entity = mLatelyBrowseOrganizationAdapter.getItem(i);
                idList.add(entity.getId());
            }
        }
        // When nothing is checked, this shows a toast and makes no request.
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
        // Without a saved location, the request still goes out, with 0 for both latitude and
        // longitude.
        double latitude = 0;
        double longitude = 0;
        Address address = PelnenorConfigManager.getImpl().getLocationAddress();
        if (address != null) {
            latitude = address.getLatitude();
            longitude = address.getLongitude();
        }
        // On success, the group's list and total size go to the base list for paging. On failure,
        // the server message goes to the base list's failure state.
        IHttpOrganization.GetBrowseOrganizationListTask task = new IHttpOrganization.GetBrowseOrganizationListTask(latitude, longitude, pageNum);
        task.setCallback(new HttpResponseHandler<Group<Organization>>() {
            @Override
            public void onFailure(int errorNo, String errorMsg) {
                setPullLoadFailure(errorMsg);
            }

            @Override
            public void onSuccess(Group<Organization> group) {
                setPullLoadSuccess(group.getList(), group.getTotalSize());
            }
        });
        task.sendPostJson(TAG);
    }

    /**
     * http请求[批量删除浏览记录]
     */
    private void httpRequestDelete(List<String> idList) {
        // The progress dialog brackets the request through onStart and onFinish on both success
        // and failure. A failure only shows the server message.
        IHttpOrganization.DeleteBrowseOrganizationTask task = new IHttpOrganization.DeleteBrowseOrganizationTask(idList);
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
                // Clears the position-keyed selection before reloading, so checks do not carry
                // over onto rows that move into those positions.
                mLatelyBrowseOrganizationAdapter.cleanSelect();
                pullRefresh();
            }
        });
        task.sendPostJson(TAG);
    }
}
