/*
 * Shows consultation search results, fetched by a name-matching request for the keyword that
 * SearchActivity passes through onSearch. A new keyword starts pullRefresh once initData has run.
 * The base class then calls onPullLoad, and the request's result or error goes back to the base
 * list. Tapping a row opens the consultation detail by its order number.
 */
package com.pelnenor.yixueshi.ui.common;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.qualedex.component.widget.StatusLayout;
import com.qualedex.component.widget.recyclerview.LinearItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.XRecyclerView;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpConsultation;
import com.pelnenor.yixueshi.model.Consultation;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.ui.adapter.ConsultationAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListFragment;
import com.pelnenor.yixueshi.util.PelnenorUtils;

import java.util.List;

public class SearchConsultationFragment extends BaseListFragment<Consultation> implements SearchActivity.SearchListener {

    private String mKeyword;
    /**
     * Set in initData; until then, onSearch only stores the keyword and starts no refresh.
     */
    private boolean mInit;

    @Override
    protected void initData() {
        mInit = true;
    }

    @Override
    protected RecyclerViewAdapter onCreateAdapter() {
        return new ConsultationAdapter(getActivity());
    }

    @Override
    protected void onInitXRecyclerView(XRecyclerView xRecyclerView) {
        super.onInitXRecyclerView(xRecyclerView);
        // Pull-to-refresh is off, so results reload only on a new keyword or through the retry
        // button.
        xRecyclerView.setPullRefreshEnable(false);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        xRecyclerView.addItemDecoration(new LinearItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, 20, false, 1));
    }

    @Override
    protected void onInitStatusView(StatusLayout statusLayout) {
        statusLayout.setEmptyView(PelnenorUtils.getStatusView(getActivity(), R.mipmap.status_search_none, "没有搜索到相关内容", "", null));
        statusLayout.setEmptyMessageViewId(R.id.status_title);
        statusLayout.setEmptyMessage("没有搜索到相关内容");
        // The retry button on the error view repeats the current search.
        statusLayout.setErrorView(PelnenorUtils.getStatusView(getActivity(), R.mipmap.status_network_none, "", "重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullRefresh();
            }
        }));
        statusLayout.setErrorMessageViewId(R.id.status_title);
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {

    }

    @Override
    protected List<String> broadcastFilter() {
        // No broadcast actions are listed and the receiver does nothing, so only searches and
        // retries change this list.
        return null;
    }

    @Override
    public void onItemChildClick(View v, int position) {

    }

    @Override
    public void onItemClick(View v, int position) {
        Consultation item = getRecyclerAdapter().getItem(position);
        AppController.startConsultationDetailActivity(getActivity(), item.getOrderNumber());
    }

    @Override
    protected void onPullLoad(int action) {
        httpRequest(action);
    }

    private void httpRequest(final int action) {
        // An empty or null keyword sends no request and leaves the shown list unchanged.
        if (TextUtils.isEmpty(mKeyword)) {
            return;
        }
        final IHttpConsultation.ConsultationListByNameLikeTask task = new IHttpConsultation.ConsultationListByNameLikeTask(mKeyword, action);
        task.setCallback(new HttpResponseHandler<Group<Consultation>>() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                setPullLoadFailure(errorMessage);
            }

            @Override
            public void onSuccess(Group<Consultation> data) {

                // The page and the server's total size go to the base class, which handles them
                // according to the action the task was built with.
                setPullLoadSuccess(data.getList(), data.getTotalSize());
            }
        });

        task.sendGet(TAG);
    }

    @Override
    public void onSearch(String keyword) {
        // A keyword equal to the current one, including null against null, returns early, so
        // switching pages does not repeat the request.
        if (TextUtils.equals(mKeyword, keyword)) {
            return;
        }
        mKeyword = keyword;
        if (mInit) {
            pullRefresh();
        }
    }
}
