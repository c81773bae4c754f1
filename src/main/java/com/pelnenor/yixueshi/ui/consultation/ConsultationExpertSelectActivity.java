/*
 * Paged list for choosing an expert in the category passed in as the "clazz" extra, with a
 * subtitle header above the list. The base list class calls onPullLoad with a page number.
 * httpRequest fetches that page and hands back the experts and total size through
 * setPullLoadSuccess, or the error through setPullLoadFailure. Tapping a child view of a row
 * returns that expert to the caller as "clazz" with RESULT_OK and closes the screen.
 */
package com.pelnenor.yixueshi.ui.consultation;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.XRecyclerView;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpAccount;
import com.pelnenor.yixueshi.model.Category;
import com.pelnenor.yixueshi.model.Expert;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.ui.adapter.ConsultationExpertSelectAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListActivity;
import com.pelnenor.yixueshi.view.SubtitleView;

import java.util.List;

public class ConsultationExpertSelectActivity extends BaseListActivity<Expert> {

    private Category mCategory;

    @Override
    protected void initData() {
        // May be null, in which case both category ids in the request are sent as null.
        mCategory = getIntent().getParcelableExtra("clazz");
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("选择");
    }

    @Override
    protected RecyclerViewAdapter onCreateAdapter() {
        return new ConsultationExpertSelectAdapter(getActivity());
    }

    @Override
    protected void onInitXRecyclerView(XRecyclerView view) {
        super.onInitXRecyclerView(view);

        SubtitleView subtitleView = new SubtitleView(this);
        subtitleView.setTitle("咨询专家/导师", "仅推荐您选择专业的专家/导师");
        subtitleView.showLine();

        // Pull-to-refresh is turned off, so pages load only through onPullLoad.
        view.setPullRefreshEnable(false);
        view.addHeaderView(subtitleView);
    }

    @Override
    protected void onPullLoad(int mCurrentPage) {
        httpRequest(mCurrentPage);
    }

    @Override
    public void onItemClick(View view,int position) {
    }

    @Override
    public void onItemChildClick(View view, int position) {
        // The launching intent is reused as the result, so the expert written under "clazz"
        // overwrites the category passed in under the same key.
        Expert expert = (Expert) getRecyclerAdapter().getItem(position);
        Intent intent = getIntent();
        intent.putExtra("clazz", expert);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected List<String> broadcastFilter() {
        return null;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {

    }

    private void httpRequest(int page) {
        // Both ids stay null when no category was given.
        String parentCategoryId = null;
        String categoryId = null;
        if (mCategory != null) {
            parentCategoryId = mCategory.getPid();
            categoryId = mCategory.getId();
        }

        IHttpAccount.ExpertListTask task = new IHttpAccount.ExpertListTask("", parentCategoryId, categoryId, true, page);
        task.setCallback(new HttpResponseHandler<Group<Expert>>() {
            @Override
            public void onFailure(int code, String error) {
                setPullLoadFailure(error);
            }

            @Override
            public void onSuccess(Group<Expert> group) {
                // Hands the base class the page's list together with the total size.
                setPullLoadSuccess(group.getList(), group.getTotalSize());
            }
        });
        task.sendGet(TAG);
    }
}
