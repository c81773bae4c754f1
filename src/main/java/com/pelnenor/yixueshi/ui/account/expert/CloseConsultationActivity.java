/*
 * Lets an expert decline a consultation by choosing why it cannot be answered and posting that
 * reason. The consultation id comes from the intent extra "id" in initData and is also kept in the
 * saved-state bundle under the same key. initView shows five fixed reasons in a single-selection
 * ComplainAdapter and routes the submit button here. On submit, the id and the selected reason key
 * are sent in an ExpertRevokeConsultationTask; success shows a toast, sends the consultation
 * broadcast and finishes.
 */
package com.pelnenor.yixueshi.ui.account.expert;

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

public class CloseConsultationActivity extends BaseActivity implements View.OnClickListener {
    private TextView       tvTitle;
    private TextView       tvSubTitle;
    private ComplainAdapter  mComplainAdapter;

    /**
     * Id of the consultation the expert is declining; read from the intent and posted with the
     * chosen reason.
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
        // The toolbar close icon just finishes the screen, so no request is made when the expert
        // backs out this way.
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

        // The layout is shared with the other reason screens, so the title and subtitle are set
        // here to describe declining an answer.
        tvTitle.setText("无法回答");
        tvSubTitle.setText("请告诉我们您无法回答的原因");

        // Reason codes on the left are what the server receives; the labels on the right are only
        // displayed in the list rows.
        List<KeyValue> list = new ArrayList<>();
        list.add(new KeyValue("THE_CONSULTATION_WAS_INCORRECT", "咨询内容不在回答范围"));
        list.add(new KeyValue("SPAM_ADVERTISING_INFORMATION", "垃圾广告信息"));
        list.add(new KeyValue("DISSEMINATION_OF_BAD_INFORMATION", "传播不良信息"));
        list.add(new KeyValue("MALICIOUS_ATTACK", "歧视言论、恶意攻击"));
        list.add(new KeyValue("CONTENT_IS_NOT_TRUE", "人身攻击、内容不实"));

        mComplainAdapter = new ComplainAdapter(getActivity());
        mComplainAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Selecting a row stores its position in the adapter, and notifyDataSetChanged
                // redraws every row so exactly one appears selected.
                mComplainAdapter.setCurrentIndex(position);
                mComplainAdapter.notifyDataSetChanged();
            }
        });
        mComplainAdapter.setList(list);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(mComplainAdapter);

        Button btnSubmit = (Button) findViewById(R.id.btn_submit);
        // The button's background is painted orange in code because the shared layout does not set
        // it for this screen.
        btnSubmit.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.orange));
        btnSubmit.setOnClickListener(this);
    }

    @Override
    protected void initLoad() {

    }

    @Override
    public void onClick(View v) {
        // Only the submit button's id starts a request, even if other views are given this
        // listener.
        if (v.getId() == R.id.btn_submit) {
            httpRequestSubmit();
        }
    }

    private void httpRequestSubmit() {
        // Whatever row the adapter holds as current at this moment decides the reason code that is
        // sent.
        KeyValue keyValue = mComplainAdapter.getCurrentItem();

        IHttpConsultation.ExpertRevokeConsultationTask task = new IHttpConsultation.ExpertRevokeConsultationTask(mId, keyValue.getKey());
        // The progress dialog shows in onStart and closes in onFinish; on failure the message is
        // shown and the screen stays open, so the expert can try again.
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
                // 通过广播更新UI
                AppController.sendConsultationBroadcast(getActivity());
                finish();
            }
        });
        // The task is posted with the activity itself as its argument, while the revoke screen
        // passes TAG instead.
        task.sendPost(this);
    }
}
