/*
 * Second page of the deprecated sign-up form. Its rows for logo, introduction, rich text, city and
 * opening hours each launch a separate screen with a plain Intent, and no result is read back
 * here. The address, contact and phone boxes are only looked up. Submit opens the third page and
 * back closes this page at once.
 */
package com.pelnenor.yixueshi.ui.organization.enter;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.ui.common.EditTextActivity;

@Deprecated
public class OrganizationEnterStep2Activity extends BaseActivity implements View.OnClickListener {

    private TextView tv_logo;
    private TextView tv_introduce;
    private TextView tv_rich_edit;
    private TextView tv_city;
    private EditText et_address;
    private EditText et_contacts;
    private EditText et_phone;
    private TextView tv_open_time;

    @Override
    protected void initActionBar() {
        // Unlike page one, the back icon finishes straight away without a confirmation dialog.
        setToolbarTitle("填写入驻信息", R.mipmap.ic_nav_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.menu.txt_step2, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                return false;
            }
        });
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_organization_enter_step2;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // These ids must be present in activity_organization_enter_step2, since findViewById gives
        // null for absent ids and the listener calls below would throw.
        tv_logo = (TextView) findViewById(R.id.tv_logo);
        tv_introduce = (TextView) findViewById(R.id.tv_introduce);
        tv_rich_edit = (TextView) findViewById(R.id.tv_rich_edit);
        tv_city = (TextView) findViewById(R.id.tv_city);
        et_address = (EditText) findViewById(R.id.et_address);
        et_contacts = (EditText) findViewById(R.id.et_contacts);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_open_time = (TextView) findViewById(R.id.tv_open_time);

        findViewById(R.id.rl_logo).setOnClickListener(this);
        findViewById(R.id.rl_introduce).setOnClickListener(this);
        findViewById(R.id.rl_rich_edit).setOnClickListener(this);
        findViewById(R.id.rl_city).setOnClickListener(this);
        findViewById(R.id.rl_open_time).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    protected void initLoad() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_logo:
                // The logo, rich-text and city rows all open OrganizationEnterUploadPhotoActivity
                // with identical bare Intents, so the target screen cannot tell which row launched
                // it.
                startActivity(new Intent(getActivity(), OrganizationEnterUploadPhotoActivity.class));
                break;
            case R.id.rl_introduce:
                // The introduction row opens the shared EditTextActivity without extras.
                startActivity(new Intent(getActivity(), EditTextActivity.class));
                break;
            case R.id.rl_rich_edit:
                startActivity(new Intent(getActivity(), OrganizationEnterUploadPhotoActivity.class));
                break;
            case R.id.rl_city:
                startActivity(new Intent(getActivity(), OrganizationEnterUploadPhotoActivity.class));
                break;
            case R.id.rl_open_time:
                startActivity(new Intent(getActivity(), OrganizationOpeningTimeActivity.class));
                break;
            case R.id.btn_submit:
                // Submit moves on to page three with no extras, so the values typed on this page
                // are not passed along.
                startActivity(new Intent(getActivity(), OrganizationEnterStep3Activity.class));
                break;
            default:
                break;
        }
    }

}
