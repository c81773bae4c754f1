/*
 * Lets the user pick one type from a three-column grid that is loaded from the server once at
 * start, then returns the choice to the launching activity. The chosen KeyValue is put under
 * "clazz" in the launching intent, which is sent back with RESULT_OK before the screen closes.
 */
package com.pelnenor.yixueshi.ui.consultation;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qualedex.component.widget.recyclerview.GridItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpAccount;
import com.pelnenor.yixueshi.model.KeyValue;
import com.pelnenor.yixueshi.ui.adapter.ConsultationQTypeAdapter;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ConsultationTypeActivity extends BaseActivity {

    private ConsultationQTypeAdapter mQTypeAdapter;

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_recyclerview;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("擅长类型");
    }

    @Override
    protected void initView() {

        mQTypeAdapter = new ConsultationQTypeAdapter(this);
        mQTypeAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                KeyValue kv = (KeyValue) mQTypeAdapter.getItem(position);
                // Reuses the launching intent as the result, so any extras it carried come back
                // alongside the choice.
                Intent d = getIntent();
                d.putExtra("clazz", kv);
                setResult(RESULT_OK, d);
                finish();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The span count of 3 matches the 3 passed to the grid decoration, so spacing lines up
        // with the columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.addItemDecoration(new GridItemDecoration(getActivity(), 3, 15, true));
        recyclerView.setAdapter(mQTypeAdapter);
    }

    @Override
    protected void initLoad() {
        httpRequest();
    }

    private void httpRequest() {
        IHttpAccount.ExpertAqtypeTask task = new IHttpAccount.ExpertAqtypeTask();
        task.setCallback(new HttpResponseHandler<List<KeyValue>>() {
            @Override
            public void onFailure(int code, String message) {
                // On failure only a toast is shown, and the grid stays empty with no retry.
                showToast(message);
            }

            @Override
            public void onSuccess(List<KeyValue> models) {
                // A null body is replaced by an empty list, so setList always gets a non-null
                // list.
                if (models == null) {
                    models = new ArrayList<>();
                }
                updateUI(models);
            }
        });
        task.sendPost(TAG);
    }

    private void updateUI(List<KeyValue> models) {
        mQTypeAdapter.setList(models);
    }
}
