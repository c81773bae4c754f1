/*
 * Edits the after-sale reason text. The value passed in the "txt" extra fills the edit field, and
 * the toolbar save item sends the edited text back under the same "txt" key with RESULT_OK. The
 * navigation button finishes without setting a result, so the caller keeps its previous reason.
 */
package com.pelnenor.yixueshi.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

public class ApplyReasonActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_name;

    private String mReason;

    @Override
    protected void initData() {
        mReason = getIntent().getStringExtra("txt");
    }

    @Override
    protected void initActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.inflateMenu(R.menu.txt_save);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The save item in the txt_save menu is matched by the nav_service id.
                if (item.getItemId() == R.id.nav_service) {
                    clickSave();
                }
                return false;
            }
        });
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("申请原因");
    }

    @Override
    protected void initView() {
        et_name = (EditText) findViewById(R.id.et_name);
        et_name.setText(mReason);
    }

    @Override
    protected void initLoad() {

    }

    @Override
    public void onClick(View v) {

    }

    private void clickSave() {
        String txt = et_name.getText().toString();
        // The launching intent is reused as the result data; AfterServiceActivity reads the "txt"
        // extra from it in onActivityResult.
        Intent intent = getIntent();
        intent.putExtra("txt", txt);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_apply_reason;
    }
}
