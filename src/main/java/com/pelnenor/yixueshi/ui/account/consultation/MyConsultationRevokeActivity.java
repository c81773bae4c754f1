/*
 * Lets a user withdraw one of their consultations by picking a reason from a fixed list and
 * posting it. The consultation id arrives as the intent extra "id" in initData and is also written
 * to and read back from the saved-state bundle under the same key. initView fills a
 * single-selection ComplainAdapter with the reasons and routes the submit button to this
 * activity's onClick. On submit, the selected reason's key and the id go out in a
 * ConsultationRevokeTask; success shows a toast, sends the consultation broadcast and closes the
 * screen.
 */
package com.pelnenor.yixueshi.ui.account.consultation;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpConsultation;
import com.pelnenor.yixueshi.model.KeyValue;
import com.pelnenor.yixueshi.ui.adapter.ComplainAdapter;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyConsultationRevokeActivity extends BaseActivity implements View.OnClickListener {
    private TextView       tvTitle;
    private TextView       tvSubTitle;
    private ComplainAdapter  mComplainAdapter;

    /**
     * Id of the consultation being revoked; posted unchanged together with the chosen reason key.
     */
    private String mId;

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putString("id", mId);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);

        mId = savedInstanceState.getString("id");
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_complain;
    }

    @Override
    protected void initData() {
        mId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initActionBar() {
        // The close icon only finishes the activity, so leaving this way discards the selection
        // without sending anything.
        setToolbarTitle("撤销问题", R.mipmap.ic_nav_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvSubTitle = (TextView) findViewById(R.id.tv_sub_title);

        tvTitle.setText("撤销咨询");
        tvSubTitle.setText("请告诉我们您撤销答复的原因\n撤销成功后实质金额和优惠卷会返回给您");

        // Each KeyValue pairs a reason code with the label shown in its row; the request below
        // sends only getKey(), so the codes must match what the server expects.
        List<KeyValue> list = new ArrayList<>();
        list.add(new KeyValue("LONG_WAITING_TIME", "等待时间过长"));
        list.add(new KeyValue("THE_PLAN_HAS_CHANGED", "咨询计划有变"));
        list.add(new KeyValue("PRIVATE_CONSULTATION", "专家要求私下咨询"));
        list.add(new KeyValue("OTHER", "其他"));

        mComplainAdapter = new ComplainAdapter(getActivity());
        mComplainAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping a row moves the adapter's selected index, and notifyDataSetChanged
                // re-renders all rows so the previously selected row redraws too.
                mComplainAdapter.setCurrentIndex(position);
                mComplainAdapter.notifyDataSetChanged();
            }
        });
        mComplainAdapter.setList(list);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(mComplainAdapter);

        Button btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.orange));
        btnSubmit.setOnClickListener(this);
    }

    @Override
    protected void initLoad() {

    }

    @Override
    public void onClick(View v) {
        // The id check keeps any other view that shares this listener from triggering the request.
        if (v.getId() == R.id.btn_submit) {
            httpRequestSubmit();
        }
    }

    private void httpRequestSubmit() {
        // The reason sent is whichever row the adapter currently marks as selected.
        KeyValue keyValue = mComplainAdapter.getCurrentItem();

        IHttpConsultation.ConsultationRevokeTask task = new IHttpConsultation.ConsultationRevokeTask(mId, keyValue.getKey());
        // onStart and onFinish bracket the request with the progress dialog; a failure only shows
        // the server message and leaves the screen open, so the user can submit again.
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
            public void onFailure(int status, String message) {
                showToast(message);
            }

            @Override
            public void onSuccess(String data) {
                showToast("提交成功");
                // Broadcasting before finish lets receivers of the consultation broadcast refresh
                // their data.
                AppController.sendConsultationBroadcast(getActivity());
                finish();
            }
        });
        task.sendPost(TAG);
    }
}
