/*
 * Runs the input toolbar of the editor. Once inflated, it looks up its buttons by id, registers
 * itself as their click listener and forwards each click to the one callback set through
 * setClickInterface. Its show and update methods switch single buttons between visible and gone,
 * and showShare toggles the divider together with the share option row. Because the child views
 * are only found in onFinishInflate, every show and update method relies on inflation having
 * finished first, from a layout that contains those ids.
 */
package com.pelnenor.yixueshi.widget.richeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelnenor.yixueshi.R;

/**
 * 输入工具栏
 */
public class RichEditToolbar extends RelativeLayout implements View.OnClickListener {

    private ImageView mSoftKeyboard; // 收缩键盘
    private ImageView mPoll; // 投票
    private ImageView mSubject; // 讨论话题
    private ImageView mGallery; // 图片库
    private ImageView mCamera; // 相机
    private View mDivider; // 分割线
    private LinearLayout mShareToStatusLayout;
    private CheckBox checkStatus;

    /**
     * May stay null; clicks are then swallowed without error.
     */
    private ClickRichEditToolbarInterface mInterface;

    public RichEditToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RichEditToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichEditToolbar(Context context) {
        this(context, null);
    }

    @Override
    public void onClick(View v) {
        // Compares by reference with the stored buttons; clicks from any other view fall through
        // with no effect.
        if (v == mGallery) {
            if (mInterface != null) {
                mInterface.onClickGallery();
            }
        } else if (v == mCamera) {
            if (mInterface != null) {
                mInterface.onClickCamera();
            }
        } else if (v == mSoftKeyboard) {
            if (mInterface != null) {
                mInterface.onClickSoftKeyboard();
            }
        } else if (v == mPoll) {
            if (mInterface != null) {
                mInterface.onClickPoll();
            }
        } else if (v == mSubject) {
            if (mInterface != null) {
                mInterface.onClickSubject();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The casts assume these ids name ImageView, LinearLayout and CheckBox views in the
        // inflated layout; a missing id leaves a null field, and the setOnClickListener calls
        // below then throw.
        mSoftKeyboard = (ImageView) findViewById(R.id.rich_edit_keyboard);
        mPoll = (ImageView) findViewById(R.id.rich_edit_poll);
        mSubject = (ImageView) findViewById(R.id.rich_edit_subject);
        mGallery = (ImageView) findViewById(R.id.rich_edit_gallery);
        mCamera = (ImageView) findViewById(R.id.rich_edit_camera);
        mDivider = findViewById(R.id.top_divider);
        mShareToStatusLayout = (LinearLayout) findViewById(R.id.share_to_status_layout);
        checkStatus = (CheckBox) findViewById(R.id.check_status);

        mSoftKeyboard.setOnClickListener(this);
        mGallery.setOnClickListener(this);
        mCamera.setOnClickListener(this);
        mPoll.setOnClickListener(this);
        mSubject.setOnClickListener(this);

        // Initial state: gallery and camera visible, soft keyboard button disabled with its
        // selector image, poll and subject hidden; the share row and divider keep whatever the
        // layout declares.
        update(true);
        updateSoftKeyboard(false);
        showPoll(false);
        showCamera(true);
        showSubject(false);
    }

    public void setClickInterface(ClickRichEditToolbarInterface inter) {
        this.mInterface = inter;
    }

    /**
     * 是否显示拍照按钮，默认显示.
     * 
     * @param isShowGallery 是否显示的标记.
     */
    public void showCamera(boolean isShowGallery) {
        // Uses GONE rather than INVISIBLE, so the hidden button takes up no space in the layout.
        if (isShowGallery) {
            mCamera.setVisibility(View.VISIBLE);
        } else {
            mCamera.setVisibility(View.GONE);
        }
    }

    /**
     * 是否显示图片库按钮，默认显示.
     * 
     * @param isShowGallery 是否显示的标记.
     */
    public void showGallery(boolean isShowGallery) {
        if (isShowGallery) {
            mGallery.setVisibility(View.VISIBLE);
        } else {
            mGallery.setVisibility(View.GONE);
        }
    }

    /**
     * 是否显示投票按钮，默认不显示.
     * 
     * @param isShowPoll 是否显示的标记.
     */
    public void showPoll(boolean isShowPoll) {
        if (isShowPoll) {
            mPoll.setVisibility(View.VISIBLE);
        } else {
            mPoll.setVisibility(View.GONE);
        }
    }

    /**
     * 显示分享至动弹选项.
     * 
     * @param isShow 是否显示.
     */
    public void showShare(boolean isShow) {
        if (isShow) {
            mDivider.setVisibility(View.VISIBLE);
            mShareToStatusLayout.setVisibility(View.VISIBLE);
        } else {
            mDivider.setVisibility(View.GONE);
            mShareToStatusLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 是否显示话题按钮，默认不显示.
     * 
     * @param isShowSubject 是否显示的标记.
     */
    public void showSubject(boolean isShowSubject) {
        if (isShowSubject) {
            mSubject.setVisibility(View.VISIBLE);
        } else {
            mSubject.setVisibility(View.GONE);
        }
    }

    /**
     * 根据是否有图片资源更新图片库按钮的显示状态.
     * 
     * @param hasGalleries 是否有图片资源.
     */
    public void update(boolean hasGalleries) {
        // Has the same effect on the gallery button as showGallery; onFinishInflate uses it to
        // start with the gallery shown.
        if (hasGalleries) {
            mGallery.setVisibility(View.VISIBLE);
        } else {
            mGallery.setVisibility(View.GONE);
        }
    }
    
    /**
     * 软键盘按钮更新可点击状态.
     * 
     * @param enabled 是否可点击.
     */
    public void updateSoftKeyboard(boolean enabled) {
        // Enabled shows the fixed hide-keyboard image; disabled switches to the selector drawable,
        // which can draw a different image per view state.
        if (enabled) {
            mSoftKeyboard.setEnabled(true);
            mSoftKeyboard.setImageResource(R.drawable.rd__keyboard_hide_black50);
        } else {
            mSoftKeyboard.setEnabled(false);
            mSoftKeyboard.setImageResource(R.drawable.rd__keyboard_selector);
        }
    }

    /**
     * 按钮监听.
     */
    public interface ClickRichEditToolbarInterface {
        /**
         * Each callback fires only from onClick, one per button, and only while a listener is set.
         */
        void onClickPoll();

        void onClickSubject();

        void onClickGallery();

        void onClickCamera();

        void onClickSoftKeyboard();
    }

}
