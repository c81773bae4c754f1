/*
 * Edits one piece of text. The launching Intent supplies a title ("txt"), a hint ("txt_1") and the
 * starting content ("txt_2"). Saving returns the typed text to the caller under "txt" on the same
 * Intent, and empty input is refused with a toast while the screen stays open.
 */
package com.pelnenor.yixueshi.ui.common;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.util.PelnenorUtils;

/**
 * 编辑文本内容
 */
public class EditTextActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_name;
    private TextView tv_title;
    private String mTitle;
    private String mHint;
    private String mContent;

    @Override
    protected void initData() {
        // These fields must be set before initActionBar and initView run, because both read them.
        mTitle = getIntent().getStringExtra("txt");
        mHint = getIntent().getStringExtra("txt_1");
        mContent = getIntent().getStringExtra("txt_2");
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle(mTitle, R.mipmap.ic_nav_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.menu.txt_save, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                clickSave();
                return false;
            }
        });
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_edit_text;
    }

    @Override
    protected void initView() {
        et_name = (EditText) findViewById(R.id.et_name);
        et_name.setHint(mHint);
        et_name.setText(mContent);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(mTitle);

        // Places the cursor after the prefilled text, so typing continues at the end.
        PelnenorUtils.setEditTextMoveCursorToEnd(et_name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private void clickSave() {
        String content = et_name.getText().toString();
        // Only an empty string is refused. Text made only of spaces passes and is returned.
        if (TextUtils.isEmpty(content)) {
            showToast("请输入内容");
            return;
        }

        // Reuses the launching Intent, so "txt" now carries the edited text instead of the title,
        // and the hint and starting content come back unchanged.
        Intent intent = EditTextActivity.this.getIntent();
        intent.putExtra("txt", content);
        EditTextActivity.this.setResult(RESULT_OK, intent);
        EditTextActivity.this.finish();
    }

    @Override
    protected void initLoad() {
    }
}
