/*
 * Organization-entry screen for optional extra contact details. It binds its layout and sets a
 * toolbar whose back button finishes the activity and whose step menu ignores clicks. It loads no
 * data, and its click handler does nothing for any view.
 */
package com.pelnenor.yixueshi.ui.organization.enter;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

@Deprecated
public class OrganizationEnterContactsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int onBindLayoutResId() {

        return R.layout.activity_organization_enter_contacts;
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("其他联系方式（选填）", R.mipmap.ic_nav_2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, R.menu.txt_step3,
                new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Returning false reports the menu click as not handled.
                        return false;
                    }
                });
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initLoad() {

    }

    @Override
    public void onClick(View v) {
        // Every id falls through to default, so clicks have no effect.
        switch (v.getId()) {
            default:
                break;
        }
    }
}
