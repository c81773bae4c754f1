/*
 * A compound frame that shows a follow or like summary: up to three round avatars, a count
 * caption, a detail link and a follow star. The constructor inflates the layout and hides the star
 * and every avatar. Callers then use one of the two data setters, which share a reset-then-show
 * pattern for the avatars. They may also call showFollow or setFollow to reveal and toggle the
 * star.
 */
package com.pelnenor.yixueshi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualedex.component.imageloader.ImageLoader;
import de.hdodenhof.circleimageview.CircleImageView;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Blog;

import java.util.List;

public class UserFollowView extends FrameLayout {

    private Context mContext;
    private TextView tv_follow_count;
    private TextView btn_follow_detail;
    private ImageView btn_follow;
    private CircleImageView iv_user1;
    private CircleImageView iv_user2;
    private CircleImageView iv_user3;

    public UserFollowView(Context context) {
        this(context, null);
    }

    public UserFollowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserFollowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_user_follow, this);
        btn_follow = (ImageView) findViewById(R.id.btn_follow);
        iv_user1 = (CircleImageView) findViewById(R.id.iv_user1);
        iv_user2 = (CircleImageView) findViewById(R.id.iv_user2);
        iv_user3 = (CircleImageView) findViewById(R.id.iv_user3);
        tv_follow_count = (TextView) findViewById(R.id.tv_follow_count);
        btn_follow_detail = (TextView) findViewById(R.id.btn_follow_detail);

        // The star stays gone until one of the showFollow overloads runs.
        btn_follow.setVisibility(View.GONE);

        iv_user1.setVisibility(View.GONE);
        iv_user2.setVisibility(View.GONE);
        iv_user3.setVisibility(View.GONE);
    }

    /**
     * Each call first hides all three avatars, so a list shorter than last time leaves no stale
     * faces. It then shows one avatar per entry, up to three, each loaded with the default head
     * placeholder. A null list shows none, and entries past the third are ignored: with 5 users
     * and likeSumCount 12, three avatars show and the caption reads 12 plus the liked suffix.
     */
    public void setLikedUserData(List<Blog.LikeUserListBean> users, int likeSumCount) {
        iv_user1.setVisibility(View.GONE);
        iv_user2.setVisibility(View.GONE);
        iv_user3.setVisibility(View.GONE);
        if (users != null) {
            if (users.size() >= 1) {
                iv_user1.setVisibility(View.VISIBLE);
                ImageLoader.loadPlaceholder(mContext, iv_user1, users.get(0).getHeadImg(), R.mipmap.headimg);
            }
            if (users.size() >= 2) {
                iv_user2.setVisibility(View.VISIBLE);
                ImageLoader.loadPlaceholder(mContext, iv_user2, users.get(1).getHeadImg(), R.mipmap.headimg);
            }
            if (users.size() >= 3) {
                iv_user3.setVisibility(View.VISIBLE);
                ImageLoader.loadPlaceholder(mContext, iv_user3, users.get(2).getHeadImg(), R.mipmap.headimg);
            }
        }
        // Only an exact zero hides the detail link and shows the empty caption; any other value,
        // negative included, is printed as a count.
        if (likeSumCount == 0) {
            btn_follow_detail.setVisibility(View.GONE);
            tv_follow_count.setText("暂无人点赞");
        } else {
            btn_follow_detail.setVisibility(View.VISIBLE);
            tv_follow_count.setText(likeSumCount + "人已赞");
        }
    }

    /**
     * Same flow as setLikedUserData, but the list holds image URLs directly and the captions speak
     * of following the question. The avatar count and the caption count are independent.
     */
    public void setFollowUserData(List<String> users, int likeSumCount) {
        iv_user1.setVisibility(View.GONE);
        iv_user2.setVisibility(View.GONE);
        iv_user3.setVisibility(View.GONE);
        if (users != null) {
            if (users.size() >= 1) {
                iv_user1.setVisibility(View.VISIBLE);
                ImageLoader.loadPlaceholder(mContext, iv_user1, users.get(0), R.mipmap.headimg);
            }
            if (users.size() >= 2) {
                iv_user2.setVisibility(View.VISIBLE);
                ImageLoader.loadPlaceholder(mContext, iv_user2, users.get(1), R.mipmap.headimg);
            }
            if (users.size() >= 3) {
                iv_user3.setVisibility(View.VISIBLE);
                ImageLoader.loadPlaceholder(mContext, iv_user3, users.get(2), R.mipmap.headimg);
            }
        }
        if (likeSumCount == 0) {
            btn_follow_detail.setVisibility(View.GONE);
            tv_follow_count.setText("还没有人关注此问题");
        } else {
            btn_follow_detail.setVisibility(View.VISIBLE);
            tv_follow_count.setText(likeSumCount + "人已关注此问题");
        }
    }

    /**
     * Reveals the star without touching its icon, so it keeps whatever the layout or an earlier
     * setFollow set.
     */
    public void showFollow() {
        btn_follow.setVisibility(View.VISIBLE);
    }

    public void showFollow(boolean follow) {
        btn_follow.setVisibility(View.VISIBLE);
        setFollow(follow);
    }

    /**
     * Only swaps the icon between the followed and unfollowed star; visibility is left alone.
     */
    public void setFollow(boolean follow) {
        if (follow) {
            btn_follow.setImageResource(R.mipmap.ic_star_followed);
        } else {
            btn_follow.setImageResource(R.mipmap.ic_star_follow);
        }
    }

    /**
     * Super is not called, so the frame itself gets no listener. The one listener serves both the
     * star and the detail link, and callers tell them apart by view id.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        btn_follow.setOnClickListener(l);
        btn_follow_detail.setOnClickListener(l);
    }

}
