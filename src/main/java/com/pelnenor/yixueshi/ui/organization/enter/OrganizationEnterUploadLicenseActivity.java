/*
 * Deprecated screen for the organisation's picture content. Tapping the logo row opens an action
 * sheet offering the phone album or the camera, and either choice starts the photo picker library
 * with its own request code. The submit button opens the second form page. Results from the picker
 * and camera are not handled in this class.
 */
package com.pelnenor.yixueshi.ui.organization.enter;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.qualedex.component.photopicker.PhotoCamera;
import com.qualedex.component.photopicker.PhotoPicker;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.ui.dialog.ActionSheetDialog;

@Deprecated
public class OrganizationEnterUploadLicenseActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initActionBar() {
        setToolbarTitle("机构图片内容", R.mipmap.ic_nav_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, R.menu.txt_save, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                return false;
            }
        });
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_organization_enter_upload_license;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initLoad() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_logo:
                // The sheet is final so each item's callback can dismiss it before launching the
                // picker or camera.
                final ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
                dialog.setTitle("修改个人头像");
                dialog.addSheetItem("手机相册", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        dialog.dismiss();

                        // Gallery picking is limited to one photo, offers an in-picker camera
                        // option, and is started with request code 205.
                        PhotoPicker.PhotoPickerBuilder builder = PhotoPicker.builder();
                        builder.setPhotoCount(1);
                        builder.setShowCamera(true);
                        builder.start(getActivity(), 205);
                    }
                });
                dialog.addSheetItem("拍照", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        dialog.dismiss();
                        // Direct camera capture uses request code 206, which keeps its result
                        // apart from the gallery result under 205.
                        PhotoCamera.builder().start(getActivity(), 206);
                    }
                });
                dialog.show();
                break;
            case R.id.btn_submit:
                // Submit opens page two with a bare Intent and leaves this screen on the back
                // stack.
                startActivity(new Intent(getActivity(), OrganizationEnterStep2Activity.class));
                break;
            default:
                break;
        }
    }
}
