/*
 * Offers a fixed list of distance ranges and returns the chosen one to the calling screen as the
 * integer extra area: the number from the label, with 0 meaning all areas. initView wires the
 * adapter and its click handler, and initLoad fills the list through httpRequest. A tap ends the
 * screen with RESULT_OK.
 */
package com.pelnenor.yixueshi.ui.organization;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.qualedex.component.widget.recyclerview.LinearItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.adapter.AreaAdapter;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class OrganizationAreaActivity extends BaseActivity {

    private AreaAdapter mAreaAdapter;

    @Override
    protected void initActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.ic_nav_close);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.toolbar_title)).setText("区域");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mAreaAdapter = new AreaAdapter(getActivity());
        mAreaAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The launching intent is reused as the result, so any extras it already carried
                // go back to the caller too.
                Intent intent = getIntent();
                // Each position maps to the number in its label: 0 gives 0 (all areas), 1 gives 1,
                // 2 gives 3, 3 gives 5 and 4 gives 10. A position outside 0 to 4 adds no area
                // extra but still returns RESULT_OK.
                switch (position) {
                    case 0:
                        intent.putExtra("area", 0);
                        break;
                    case 1:
                        intent.putExtra("area", 1);
                        break;
                    case 2:
                        intent.putExtra("area", 3);
                        break;
                    case 3:
                        intent.putExtra("area", 5);
                        break;
                    case 4:
                        intent.putExtra("area", 10);
                        break;
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        RecyclerView recycler_view = findViewById(R.id.recyclerView);
        recycler_view.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recycler_view.addItemDecoration(new LinearItemDecoration(this, RecyclerView.VERTICAL, 20, false, 1));
        recycler_view.setAdapter(mAreaAdapter);
    }

    @Override
    protected void initLoad() {
        httpRequest();
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_organization_area;
    }

    /**
     * No network call is made here; the labels are fixed. Their order must match the position
     * switch in initView, or a tap would return the wrong distance.
     */
    private void httpRequest() {
        List<String> sources = new ArrayList<>();
        sources.add("全部区域");
        sources.add("1公里内");
        sources.add("3公里内");
        sources.add("5公里内");
        sources.add("10公里内");
        mAreaAdapter.addList(sources);
    }
}
