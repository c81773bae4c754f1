/*
 * Third and last page of the deprecated sign-up form. Two rows open the contacts screen. Submit
 * shows a confirmation dialog and finishes this page when it is acknowledged, and nothing is sent
 * to a server from here.
 */
package com.pelnenor.yixueshi.ui.organization.enter;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.ui.dialog.CommonDialog;

@Deprecated
public class OrganizationEnterStep3Activity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initActionBar() {
        // Back finishes this page at once, returning to page two if it is still on the stack.
        setToolbarTitle("填写入驻信息", R.mipmap.ic_nav_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.menu.txt_step3, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                return false;
            }
        });
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_organization_enter_step3;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        findViewById(R.id.rl_contacts).setOnClickListener(this);
        findViewById(R.id.rl_license).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    protected void initLoad() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_contacts:
                // The contacts row and the license row both start
                // OrganizationEnterContactsActivity with identical Intents.
                startActivity(new Intent(getActivity(), OrganizationEnterContactsActivity.class));
                break;
            case R.id.rl_license:
                startActivity(new Intent(getActivity(), OrganizationEnterContactsActivity.class));
                break;
            case R.id.btn_submit:
            {
                final CommonDialog dialog = new CommonDialog(getActivity());
                dialog.setTitle("提交成功");
                dialog.setContent("机构审核已提交，我们会尽快审核给您回复");
                dialog.setOnPositiveClick("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only this page finishes, and the earlier pages stay on the back stack.
                        finish();
                    }
                });
                dialog.show();
            }
                break;
            default:
                break;
        }
    }

}
