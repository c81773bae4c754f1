/*
 * Deprecated screen for real-name verification with two agreement links and a submit button;
 * submit opens IdentityAuth2Activity without sending any data. The toolbar is set up by hand: the
 * built-in title is blanked, a service menu is inflated, the navigation button finishes the
 * screen, and the visible title is set on a TextView inside the toolbar. broadcastFilter lists no
 * actions.
 */
package com.pelnenor.yixueshi.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.ui.base.BaseReceiverActivity;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class IdentityAuth1Activity extends BaseReceiverActivity implements View.OnClickListener {

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_indentity_auth;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initLoad() {
    }

    @Override
    protected List<String> broadcastFilter() {
        // A new empty list: no broadcast actions are listed for this screen.
        return new ArrayList<>();
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
        String action = intent.getAction();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void initActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The built-in title is blanked so only the custom toolbar_title TextView shows text.
        toolbar.setTitle("");
        toolbar.inflateMenu(R.menu.service);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                item.getItemId();
                // Returning false reports every menu click as not handled here.
                return false;
            }
        });

        TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // The visible title is written to the custom TextView, not through Toolbar.setTitle.
        textView.setText("实名认证");
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_agreement_1).setOnClickListener(this);
        findViewById(R.id.btn_agreement_2).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Submit only moves forward; this screen does not finish, so back returns to it.
                startActivity(new Intent(getActivity(), IdentityAuth2Activity.class));
                break;
            case R.id.btn_agreement_1:
                // Both agreement buttons open the same agreement page.
                AppController.startWebActivity(getActivity(), R.string.app_name,
                        "http://oss.app.example/http/html/agreement/1.html");
                break;
            case R.id.btn_agreement_2:
                AppController.startWebActivity(getActivity(), R.string.app_name,
                        "http://oss.app.example/http/html/agreement/1.html");
                break;
        }
    }

}
