/*
 * A user row view that inflates avatar, role tag, name, remark, follow button and self icon into
 * itself. setUserData binds one user: it chooses between the follow button and the self icon,
 * picks the follow style, then applies the role tag. hideMySelf sets a flag that every later bind
 * reapplies, so it works whether it is called before or after binding.
 */
package com.pelnenor.yixueshi.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualedex.component.imageloader.ImageLoader;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.util.PelnenorUtils;

/**
 * 用户基本信息
 */
public class UserBasicView extends FrameLayout {
    private ImageView ivHeadImg;
    private ImageView ivTag;
    private TextView tvName;
    private TextView tvRemark;
    private Button btnFollow;
    private ImageView btnMySelf;

    private Context mContext;
    /**
     * Set by hideMySelf and never cleared, so it keeps the self icon hidden across every later
     * setUserData call.
     */
    private boolean mHideMySelf;

    public UserBasicView(Context context) {
        this(context, null);
    }

    public UserBasicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public UserBasicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_user_basic, this);

        ivHeadImg = (ImageView) findViewById(R.id.iv_headImg);
        ivTag = (ImageView) findViewById(R.id.iv_tag);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        btnMySelf = (ImageView) findViewById(R.id.btn_myself);
        btnFollow = (Button) findViewById(R.id.btn_follow);
    }

    public void setUserData(String accountHash, String headImg, String name, String remark, boolean isFollow) {
        // Passes a null type, so this overload always leaves the role tag hidden.
        setUserData(accountHash, headImg, name, remark, isFollow, null);
    }

    /**
     * Binds one user. Accounts for which PelnenorUtils.isMyself is true show the self icon instead of
     * the follow button. isFollow picks the button text and colours. type is a role string, and
     * null hides the tag.
     */
    public void setUserData(String accountHash, String headImg, String name, String remark, boolean isFollow, String type) {
        // R.mipmap.headimg is handed to the loader as the placeholder image for the avatar.
        ImageLoader.loadPlaceholder(getContext(), ivHeadImg, headImg, R.mipmap.headimg);
        tvName.setText(name);
        tvRemark.setText(remark);

        // For the user's own account the follow text and colours are not touched at all; the
        // follow button is simply hidden.
        if (PelnenorUtils.isMyself(accountHash)) {
            btnFollow.setVisibility(View.GONE);
            btnMySelf.setVisibility(VISIBLE);
        } else {
            btnFollow.setVisibility(View.VISIBLE);
            btnMySelf.setVisibility(View.GONE);
            if (isFollow) {
                btnFollow.setText("取消关注");
                btnFollow.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
                btnFollow.setBackgroundResource(R.drawable.bg_corner_gray);
            } else {
                btnFollow.setText("关注");
                btnFollow.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
                btnFollow.setBackgroundResource(R.drawable.bg_corner_white_border_blue);
            }
        }
        // Runs after the branch above, which may have just made the self icon visible, so the
        // stored hide request wins.
        if (mHideMySelf) {
            hideMySelf();
        }

        // TextUtils.equals tolerates null; any string other than the two exact role values,
        // including a different letter case, hides the tag.
        if (TextUtils.equals("EXPERTS", type)) {
            ivTag.setImageResource(R.mipmap.ic_expert_et);
            ivTag.setVisibility(VISIBLE);
        } else if (TextUtils.equals("TUTOR", type)) {
            ivTag.setImageResource(R.mipmap.ic_expert_ds);
            ivTag.setVisibility(VISIBLE);
        } else {
            ivTag.setVisibility(GONE);
        }
    }


    /**
     * 隐藏自己
     */
    public void hideMySelf() {
        mHideMySelf = true;
        btnMySelf.setVisibility(GONE);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // One listener goes on the whole view, the follow button and the self icon, so it receives
        // clicks from all three and can tell them apart by the view passed in.
        super.setOnClickListener(l);
        btnFollow.setOnClickListener(l);
        btnMySelf.setOnClickListener(l);
    }

    /**
     * The avatar gets its own listener, separate from the one shared through setOnClickListener.
     */
    public void setOnClickHeadImgListener(OnClickListener l) {
        ivHeadImg.setOnClickListener(l);
    }
}
