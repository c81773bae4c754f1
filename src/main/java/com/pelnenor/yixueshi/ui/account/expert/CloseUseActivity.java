/*
 * Lets an expert stop offering their service after choosing a reason, showing the wallet balance
 * in the subtitle first. initLoad fetches the wallet, and updateUI rewrites the subtitle with the
 * returned amount. Before that reply arrives, initView fills the subtitle using 0.0. On submit,
 * the selected reason's key and label are both posted in an ExpertCloseUseTask. Success sends the
 * info-changed broadcast and returns to the home screen instead of just finishing, and no id or
 * other screen state is saved.
 */
package com.pelnenor.yixueshi.ui.account.expert;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.qualedex.component.utils.FormatUtils;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpAccount;
import com.pelnenor.yixueshi.model.KeyValue;
import com.pelnenor.yixueshi.model.Wallet;
import com.pelnenor.yixueshi.ui.adapter.ComplainAdapter;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CloseUseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned in initView and rewritten by updateUI, so the wallet reply must not arrive before
     * initView has run.
     */
    private TextView         tv_title;
    private TextView         tv_sub_title;
    private ComplainAdapter  mComplainAdapter;

    /**
     * Only delegates to super; this screen has no fields of its own worth restoring.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_complain;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("关闭使用", R.mipmap.ic_nav_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_sub_title = (TextView) findViewById(R.id.tv_sub_title);

        tv_title.setText("选择关闭原因");
        // The subtitle is filled with a zero amount as a placeholder so it reads sensibly before
        // the wallet request returns.
        tv_sub_title.setText(getString(R.string.expert_close_service, FormatUtils.formatMoneyMinUnit(0.0)));

        // Unlike the consultation screens, both parts of the selected KeyValue are sent, so the
        // displayed label reaches the server as well as the code.
        List<KeyValue> list = new ArrayList<>();
        list.add(new KeyValue("BAD_MSG", "不良信息骚扰等因素"));
        list.add(new KeyValue("CHANGE_LITTLE", "成为专家后变化并不大"));
        list.add(new KeyValue("CONSUL_TOO_MUCH", "咨询内容过多"));
        list.add(new KeyValue("OTHER_INVI", "其他平台邀请"));
        list.add(new KeyValue("OTHER", "其他"));

        mComplainAdapter = new ComplainAdapter(getActivity());
        // The list is set before the click listener here, which has no effect on the outcome
        // because the listener only acts on later taps.
        mComplainAdapter.setList(list);
        mComplainAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap records the row as current and redraws all rows so the selection mark
                // moves to it.
                mComplainAdapter.setCurrentIndex(position);
                mComplainAdapter.notifyDataSetChanged();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(mComplainAdapter);

        // The submit button keeps the layout's own background; the other reason screens repaint
        // theirs orange.
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    protected void initLoad() {
        // Loading the wallet is the only network work on entry; its result only changes the
        // subtitle text.
        httpAccountWallet();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            httpRequestSubmit();
        }
    }

    private void updateUI(Wallet wallet) {
        tv_title.setText("选择关闭原因");
        // Example: if the wallet reports an amount, formatMoneyMinUnit formats it and getString
        // puts it into expert_close_service, replacing the zero shown by initView.
        tv_sub_title.setText(getString(R.string.expert_close_service, FormatUtils.formatMoneyMinUnit(wallet.getAmount())));
    }

    private void httpRequestSubmit() {
        // The reason key and label come from whichever row the adapter currently marks as
        // selected.
        KeyValue keyValue = mComplainAdapter.getCurrentItem();

        IHttpAccount.ExpertCloseUseTask task = new IHttpAccount.ExpertCloseUseTask(keyValue.getKey(), keyValue.getName());
        // The progress dialog covers the request; a failure only shows the server message, so the
        // expert stays on this screen and can retry.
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
                // 通知用户信息变更
                AppController.sendInfoChangedBroadcast(getActivity());
                // Returning home rather than finishing drops the expert screens the user came
                // through, since the service has been closed.
                AppController.backHome(getActivity());
            }
        });
        task.sendPost(this);
    }

    /**
     * 钱包详情
     */
    private void httpAccountWallet() {
        // Both dialog callbacks reuse the same progress dialog as the submit request, so it opens
        // when the screen loads.
        IHttpAccount.WalletTask task = new IHttpAccount.WalletTask();
        task.setCallback(new HttpResponseHandler<Wallet>() {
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
            public void onSuccess(Wallet data) {
                // Only a successful reply updates the subtitle; on failure the zero placeholder
                // stays and a toast shows the message.
                updateUI(data);
            }
        });
        task.sendPost(TAG);
    }
}
