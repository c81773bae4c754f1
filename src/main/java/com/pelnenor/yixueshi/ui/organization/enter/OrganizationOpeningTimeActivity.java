/*
 * Sets up an opening-hours screen made of a three-column grid of day labels and two time rows. The
 * labels come from a fixed KeyValue list given to WeekAdapter, and each tap toggles that day's
 * selection inside the adapter. The open-time and close-time rows are routed to onClick, where the
 * open-time row shows a DatetimeDialog. onClick has branches only for the submit id and the
 * open-time row.
 */
package com.pelnenor.yixueshi.ui.organization.enter;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.qualedex.component.widget.recyclerview.GridItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.KeyValue;
import com.pelnenor.yixueshi.ui.adapter.WeekAdapter;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.ui.dialog.DatetimeDialog;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class OrganizationOpeningTimeActivity extends BaseActivity implements View.OnClickListener {

    private WeekAdapter mWeekAdapter;

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_organization_enter_opening_time;
    }

    @Override
    protected void initActionBar() {
        // Both toolbar listeners are empty; returning false leaves the save item unhandled.
        setToolbarTitle("开放时间", R.mipmap.ic_nav_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, R.menu.txt_save, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return false;
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Five fixed entries, added in the order the grid shows them.
        List<KeyValue> list = new ArrayList<>();
        list.add(new KeyValue("OFFLINE_PAYMENT", "周一"));
        list.add(new KeyValue("FALSE_INFORMATION", "周2"));
        list.add(new KeyValue("BAD_INFORMATION", "周3"));
        list.add(new KeyValue("SPAM_FRAUD_INFORMATION", "周4"));
        list.add(new KeyValue("OTHER", "每天"));

        mWeekAdapter = new WeekAdapter(getActivity());
        mWeekAdapter.addList(list);
        mWeekAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The toggled selection is kept inside WeekAdapter, not in this activity.
                mWeekAdapter.toggle(position);
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The decoration gets span count 3 to match the layout manager.
        recyclerView.addItemDecoration(new GridItemDecoration(getActivity(), 3, 15, false));
        recyclerView.setAdapter(mWeekAdapter);

        findViewById(R.id.rl_open_time).setOnClickListener(this);
        findViewById(R.id.rl_close_time).setOnClickListener(this);
    }

    @Override
    protected void initLoad() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_submit) {
            startActivity(new Intent(getActivity(), OrganizationEnterStep2Activity.class));
        } else if (id == R.id.rl_open_time) {
            // null is passed as the second constructor argument, and nothing here reads a value
            // back from the dialog.
            DatetimeDialog dialog = new DatetimeDialog(getActivity(), null);
            dialog.show();
        }
    }
}
