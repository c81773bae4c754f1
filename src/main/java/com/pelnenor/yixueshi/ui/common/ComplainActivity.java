/*
 * Shows a report screen for one item. The launching Intent's "type" and "id" extras pick the
 * heading and the list of reasons. The user selects one reason in a RecyclerView, and the submit
 * button posts the type, the id and the chosen reason's key through IHttpCommon.ComplainTask.
 * initData must run before initView, because the reason list is built from mType. A successful
 * post shows a toast and closes the screen, while a failure only shows the server message so the
 * user can try again.
 */
package com.pelnenor.yixueshi.ui.common;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpCommon;
import com.pelnenor.yixueshi.model.KeyValue;
import com.pelnenor.yixueshi.ui.adapter.ComplainAdapter;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉
 */
public class ComplainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Item kind. The values "ORG", "BLOG", "QUESTION" and "ANSWER" each select a reason list in
     * initView, and the value is sent unchanged with the report.
     */
    private String mType;
    /**
     * Identifier of the reported item. It is only passed through to the request and never read
     * here.
     */
    private String mId;

    private ComplainAdapter mComplainAdapter;

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Stored under the same keys that onRestoreInstanceState reads back, so the two methods
        // stay paired when either key changes.
        outState.putString("type", mType);
        outState.putString("id", mId);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        mType = savedInstanceState.getString("type");
        mId = savedInstanceState.getString("id");
    }

    @Override
    protected void initData() {
        mType = getIntent().getStringExtra("type");
        mId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("举报", R.mipmap.ic_nav_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_complain;
    }

    @Override
    protected void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        List<KeyValue> list = new ArrayList<>();
        // Each case sets the heading and fills the list in display order. The first string of each
        // KeyValue is the key sent to the server and the second is the label shown. A type that
        // matches no case leaves the list empty and the heading as the layout defines it.
        switch (mType) {
            case "ORG":
                tv_title.setText("举报机构");
                list.add(new KeyValue("OFFLINE_PAYMENT", "要求线下支付"));
                list.add(new KeyValue("FALSE", "信息虚假"));
                list.add(new KeyValue("BAD", "传播不良信息"));
                list.add(new KeyValue("SPAM_CHEAT", "垃圾或欺诈信息"));
                list.add(new KeyValue("OTHER", "其他"));
                break;
            case "BLOG":
                tv_title.setText("举报动态");
                list.add(new KeyValue("SPAM_AD", "垃圾广告信息"));
                list.add(new KeyValue("FALSE", "信息虚假"));
                list.add(new KeyValue("BAD", "传播不良信息"));
                list.add(new KeyValue("DISS", "歧视言论、恶意攻击"));
                list.add(new KeyValue("INFRINGEMENT", "涉嫌侵权"));
                list.add(new KeyValue("ATTACK", "人身攻击、内容不实"));
                list.add(new KeyValue("OTHER", "其他"));
                break;
            case "QUESTION":
                tv_title.setText("举报问题");
                list.add(new KeyValue("SPAM_AD", "垃圾广告信息"));
                list.add(new KeyValue("FALSE", "信息虚假"));
                list.add(new KeyValue("BAD", "传播不良信息"));
                list.add(new KeyValue("DISS", "歧视言论、恶意攻击"));
                list.add(new KeyValue("INFRINGEMENT", "涉嫌侵权"));
                list.add(new KeyValue("NO_VALUE", "没有讨论价值、内容不实"));
                list.add(new KeyValue("OTHER", "其他"));
                break;
            case "ANSWER":
                tv_title.setText("举报答案");
                list.add(new KeyValue("SPAM_AD", "垃圾广告信息"));
                list.add(new KeyValue("FALSE", "信息虚假"));
                list.add(new KeyValue("BAD", "传播不良信息"));
                list.add(new KeyValue("DISS", "歧视言论、恶意攻击"));
                list.add(new KeyValue("INFRINGEMENT", "涉嫌侵权"));
                list.add(new KeyValue("INDUCTION", "诱到赞同、关注等行为"));
                list.add(new KeyValue("OTHER", "其他"));
                break;
        }

        mComplainAdapter = new ComplainAdapter(getActivity());
        // Tapping a row only moves the selection. notifyDataSetChanged then rebinds every row, so
        // the previously selected row is redrawn as unselected as well.
        mComplainAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                mComplainAdapter.setCurrentIndex(position);
                mComplainAdapter.notifyDataSetChanged();
            }
        });
        // The adapter gets the list before the RecyclerView is attached, so the first layout
        // already shows every reason.
        mComplainAdapter.setList(list);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mComplainAdapter);

        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    protected void initLoad() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                clickSubmit();
                break;
        }
    }

    private void clickSubmit() {
        switch (mType) {
            case "ORG":
                break;
            case "BLOG":
                break;
            case "QUESTION":
                break;
            case "ANSWER":
                break;
        }
        httpRequestSubmit();
    }

    private void httpRequestSubmit() {
        // Uses whichever row the adapter marks as current. Only its key goes into the request and
        // the label is not sent.
        KeyValue keyValue = mComplainAdapter.getCurrentItem();

        IHttpCommon.ComplainTask task = new IHttpCommon.ComplainTask(mType, mId, keyValue.getKey());
        // The callback drives the progress dialog: onStart shows it and onFinish dismisses it.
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
            public void onFailure(int code, String msg) {
                // The server message is shown as is, and the screen keeps the same selection for
                // another try.
                showToast(msg);
            }

            @Override
            public void onSuccess(String my) {
                showToast("提交成功");
                // Closing here ends the report flow after a successful post.
                finish();
            }
        });
        // Posts the task as JSON. All handling of the outcome happens in the callback above.
        task.sendPostJson(this);
    }
}
