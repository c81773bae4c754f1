/*
 * Drives a paged list screen. initView wires the fixed header and footer containers, a status
 * layout for the loading, empty and error states, an XRecyclerView, and the adapter from
 * onCreateAdapter. Each load path sets mPageIndex and asks the subclass for that page through
 * onPullLoad. The subclass answers with setPullLoadSuccess or setPullLoadFailure, which read the
 * same mPageIndex to decide between replacing and appending, to switch load-more on or off, and to
 * end the indicators. A page must therefore be reported before another load changes mPageIndex,
 * and initView must run before any load, since every load uses its views.
 */
package com.pelnenor.yixueshi.ui.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.qualedex.component.widget.StatusLayout;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.XRecyclerView;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.util.PelnenorUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListActivity<T> extends BaseReceiverActivity implements RecyclerViewAdapter.OnItemClickListener, RecyclerViewAdapter.OnItemChildClickListener {

    /**
     * These are passed to pullResultHandle, which ends both indicators whatever state it receives.
     */
    private static final int LOAD_SUCCESS = 0;
    private static final int LOAD_FAILURE = 1;

    private LinearLayout mFixHeaderViewContainer;
    private LinearLayout mFixFooterViewContainer;
    private StatusLayout mStatusLayout;
    private XRecyclerView mRecyclerView;
    private RecyclerViewAdapter<T> mRecyclerAdapter;
    /**
     * One-based number of the page last requested: full loads reset it to 1, load-more adds one,
     * and a failure steps it back.
     */
    private int mPageIndex = 1;
    /**
     * The page that last failed to load, which a retry requests again.
     */
    private int mReloadPageIndex = 1;

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_xrecyclerview;
    }

    @Override
    protected void initView() {
        // 添加header或者footer
        mFixHeaderViewContainer = (LinearLayout) findViewById(R.id.layout_header_container);
        onInitFixHeaderView(mFixHeaderViewContainer);
        // 添加header或者footer
        mFixFooterViewContainer = (LinearLayout) findViewById(R.id.layout_footer_container);
        onInitFixFooterView(mFixFooterViewContainer);

        mStatusLayout = (StatusLayout) findViewById(R.id.status_layout);
        mStatusLayout.setLoadingMessage("");
        // An empty listener still makes the status layout clickable, so taps on it are consumed
        // instead of reaching the list below.
        mStatusLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // prevent multiple event
            }
        });
        // This button listener and the retry view built in onInitStatusView both lead to
        // pullReload.
        mStatusLayout.setErrorButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pullReload();
            }
        });
        onInitStatusView(mStatusLayout);

        mRecyclerView = (XRecyclerView) findViewById(R.id.xrecycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setPullRefreshEnable(true);
        // Load-more starts off and is turned on only by setPullLoadSuccess, when fewer items are
        // held than the server total.
        mRecyclerView.setPullLoadEnable(false);
        mRecyclerView.setPullLoadAutoEnable(true);
        mRecyclerView.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                pullRefresh();
            }

            @Override
            public void onLoadMore() {
                pullLoadMore();
            }
        });
        // Runs before the adapter is created, so any header views the subclass adds here are
        // counted by getHeaderViewsCount below.
        onInitXRecyclerView(mRecyclerView);

        mRecyclerAdapter = onCreateAdapter();
        mRecyclerAdapter.setExternalHeaderViewsCount(mRecyclerView.getHeaderViewsCount());
        mRecyclerAdapter.setOnItemClickListener(this);
        mRecyclerAdapter.setOnItemChildClickListener(this);
        mRecyclerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                List<T> list = mRecyclerAdapter.getList();
                int itemCount = list == null ? 0 : list.size();
            }
        });
        mRecyclerView.setAdapter(mRecyclerAdapter);
    }

    @Override
    protected void initLoad() {
        loadData();
    }

    /**
     * 页面初始化加载数据
     */
    protected void loadData() {
        // A full load from page 1 with the loading view shown; the page 1 result replaces the
        // adapter list.
        mPageIndex = 1;
        mStatusLayout.setLoadingMessage("正在加载数据...");
        mStatusLayout.showLoading();
        onPullLoad(mPageIndex);
    }

    /**
     * 页面加载失败，刷新数据
     */
    private void pullReload() {
        // Requests the page that last failed, so the same page is retried.
        mPageIndex = mReloadPageIndex;
        mStatusLayout.setLoadingMessage("正在加载数据...");
        mStatusLayout.showLoading();
        // For example, after page 3 fails, mPageIndex is 2 and mReloadPageIndex is 3, so a retry
        // requests page 3 again; because that is not page 1, its result is appended.
        onPullLoad(mPageIndex);
    }

    /**
     * 下拉刷新
     */
    protected void pullRefresh() {
        // The current items stay until the page 1 result replaces them, and load-more is switched
        // off meanwhile so that a load-more cannot move mPageIndex away from 1.
        mPageIndex = 1;
        mRecyclerView.setPullLoadEnable(false);
        onPullLoad(mPageIndex);
    }

    /**
     * 上拉加载更多
     */
    protected void pullLoadMore() {
        // Advances before the request; a failure undoes this in setPullLoadFailure, so the next
        // load-more asks for the same page again.
        mPageIndex++;
        onPullLoad(mPageIndex);
    }

    /**
     * 加载回调
     */
    protected abstract void onPullLoad(int pageIndex);

    /**
     * 加载成功结果
     */
    protected void setPullLoadSuccess(List<T> list, int totalSize) {
        // A null page counts as empty, so a null first page still shows the empty view.
        if (list == null) {
            list = new ArrayList<>();
        }
        // Page 1 replaces the list and later pages are appended; this relies on mPageIndex still
        // naming the page being reported.
        if (mPageIndex == 1) {
            mRecyclerAdapter.setList(list);
        } else {
            mRecyclerAdapter.addList(list);
        }
        List<T> items = mRecyclerAdapter.getList();
        // Compares the total number of items held with the server's total, not the size of this
        // page. For example, three pages holding 25 items of 25 give setPullLoadEnable(false).
        if (items != null && items.size() < totalSize) {
            mRecyclerView.setPullLoadEnable(true);
        } else {
            mRecyclerView.setPullLoadEnable(false);
        }
        // An empty list shows the empty view; load-more also stays off then, e.g. 0 items against
        // a total of 0.
        if (items == null || items.size() == 0) {
            mStatusLayout.showEmpty();
        } else {
            mStatusLayout.hide();
        }
        pullResultHandle(LOAD_SUCCESS);
    }

    /**
     * 加载失败结果
     */
    protected void setPullLoadFailure(String error) {
        // Remembers the failed page before stepping back. For example, if page 3 fails,
        // mReloadPageIndex becomes 3 and mPageIndex becomes 2; a page 1 failure leaves both at 1.
        mReloadPageIndex = mPageIndex;
        if (mPageIndex > 1) {
            mPageIndex--;
        }
        mStatusLayout.setErrorMessage(error);
        // The error view is shown for any failed page, including a load-more page while earlier
        // items are held.
        mStatusLayout.showError();
        pullResultHandle(LOAD_FAILURE);
    }

    private void pullResultHandle(int state) {
        // Ends both indicators, since the load may have come from a refresh or from a load-more.
        mRecyclerView.onRefreshComplete();
        mRecyclerView.onLoadMoreComplete();
    }

    protected XRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    protected RecyclerViewAdapter<T> getRecyclerAdapter() {
        return mRecyclerAdapter;
    }

    /**
     * 初始化添加固定的Header
     *
     * @param container header容器
     */
    protected void onInitFixHeaderView(LinearLayout container) {

    }

    /**
     * 初始化添加固定的Footer
     *
     * @param container footer容器
     */
    protected void onInitFixFooterView(LinearLayout container) {

    }

    /**
     * 此处可以设定状态视图样式
     */
    protected void onInitStatusView(StatusLayout statusLayout) {
        // Defaults are set only where the layout has no empty or error view yet, so views set
        // earlier, e.g. by an override before it calls this method, are kept.
        if (statusLayout.getEmptyView() == null) {
            statusLayout.setEmptyView(PelnenorUtils.getStatusView(getActivity(), R.mipmap.status_content_none, "", "", null));
            statusLayout.setEmptyMessageViewId(R.id.status_title);
            statusLayout.setEmptyMessage("没有数据");
        }
        if (statusLayout.getErrorView() == null) {
            // The retry button of the default error view calls pullReload, the same as the error
            // button listener set in initView.
            statusLayout.setErrorView(PelnenorUtils.getStatusView(getActivity(), R.mipmap.status_network_none, "", "重试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pullReload();
                }
            }));
            statusLayout.setErrorMessageViewId(R.id.status_title);
        }
    }

    /**
     * 配置XRecycleView
     */
    protected void onInitXRecyclerView(XRecyclerView xRecyclerView) {
    }

    /**
     * Called once from initView; the returned adapter is stored as RecyclerViewAdapter<T>.
     */
    protected abstract RecyclerViewAdapter onCreateAdapter();

}
