/*
 * Builds the header of a post detail screen from a Blog and forwards taps to a host-supplied
 * OnBlogClickListener. The constructors inflate the layout once and look up the child views.
 * updateUI then fills them: the user row, the liked-users row, an image pager kept in step with a
 * horizontal thumbnail strip, an optional video player with fullscreen and orientation handling,
 * and the text, city, like and comment counts. The host should forward its resume, pause, back and
 * destroy events to goOnPlayOnResume, goOnPlayOnPause, backPressed and destroy, which drive the
 * video player that updateUI sets up.
 */
package com.pelnenor.yixueshi.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualedex.component.imageloader.ImageLoader;
import com.qualedex.component.videoplayer.GSYVideoManager;
import com.qualedex.component.videoplayer.listener.GSYSampleCallBack;
import com.qualedex.component.videoplayer.utils.GSYVideoOrientationHelper;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.model.Blog;
import com.pelnenor.yixueshi.ui.adapter.BlogImgPreviewAdapter;
import com.pelnenor.yixueshi.widget.CoverImageVideoPlayer;

import java.util.ArrayList;

/**
 * 说说 头部
 */
public class BlogHeaderView extends FrameLayout implements View.OnClickListener {

    /**
     * Context passed to the constructor, used only to inflate the layout.
     */
    private Context mContext;
    /**
     * Blog from the last updateUI call; it stays null until then, and onClick ignores taps while
     * it is null.
     */
    private Blog mBlog;
    private TextView tv_complain;
    private TextView tv_content;
    private ViewPager viewPager;
    private RecyclerView recycler_view_preview;
    private BlogImgPreviewAdapter mBlogImgPreviewAdapter;
    /**
     * Index of the thumbnail last tapped, written in the thumbnail click handler.
     */
    private int mImageIndex;
    private LinearLayout ll_image, ll_video;
    private UserFollowView mUserFollowView;
    private UserBasicView mUserBasicView;
    private TextView tv_liked_num, tv_comment_num, tv_location;
    /**
     * Looked up once in initView and again in updateUI, so backPressed and the lifecycle methods
     * can reach it even before a video is bound.
     */
    private CoverImageVideoPlayer mGSYVideoPlayer;
    /**
     * Created in updateUI only when the blog has a video, so it can still be null in destroy.
     */
    private GSYVideoOrientationHelper mOrientationHelper;

    /**
     * Every forwarding call checks this for null, so taps do nothing until a listener is set.
     */
    private OnBlogClickListener mOnBlogClickListener;

    public void setOnBlogClickListener(OnBlogClickListener listener) {
        this.mOnBlogClickListener = listener;
    }

    public BlogHeaderView(Context context) {
        this(context, null);
    }

    public BlogHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so the layout is inflated exactly once per
     * instance.
     */
    public BlogHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with this view as the root attaches the layout's children directly to this
        // FrameLayout, which is what lets the findViewById calls below resolve.
        LayoutInflater.from(mContext).inflate(R.layout.view_blog_header, this);
        mUserBasicView = (UserBasicView) findViewById(R.id.userBasicView);
        // One listener branches on the id of the view it is given; btn_follow and btn_myself have
        // their own callbacks, and any other id, including the UserBasicView's own, opens the
        // user's page.
        mUserBasicView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_follow:
                        if (mOnBlogClickListener != null) {
                            mOnBlogClickListener.clickFollowUser();
                        }
                        break;
                    case R.id.btn_myself:
                        if (mOnBlogClickListener != null) {
                            mOnBlogClickListener.clickMySelf();
                        }
                        break;
                    default:
                        if (mOnBlogClickListener != null) {
                            //跳转个人主页
                            mOnBlogClickListener.clickSeeUser();
                        }
                        break;
                }
            }
        });
        mUserFollowView = (UserFollowView) findViewById(R.id.imageFollowUserLayout);
        // Only btn_follow_detail is handled here; a tap reported with any other id does nothing.
        mUserFollowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_follow_detail:
                        if (mOnBlogClickListener != null) {
                            //查看所有
                            mOnBlogClickListener.clickSeeLikedUserList();
                        }
                        break;
                }
            }
        });

        ll_image = (LinearLayout) findViewById(R.id.ll_image);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        recycler_view_preview = (RecyclerView) findViewById(R.id.recycler_view_preview);

        ll_video = (LinearLayout) findViewById(R.id.ll_video);
        mGSYVideoPlayer = (CoverImageVideoPlayer) findViewById(R.id.videoPlayer);

        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_comment_num = (TextView) findViewById(R.id.tv_comment_num_s);
        tv_liked_num = (TextView) findViewById(R.id.tv_liked_num);
        tv_content = (TextView) findViewById(R.id.tv_content);

        tv_complain = (TextView) findViewById(R.id.tv_complain);
        // The complaint tap is routed through this class's own onClick.
        tv_complain.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mBlog == null)
            return;

        switch (v.getId()) {
            case R.id.tv_complain:
                if (mOnBlogClickListener != null) {
                    mOnBlogClickListener.clickComplain();
                }
                break;
        }
    }

    /**
     * Resumes the shared video manager first, then this view's player; call it from the host's
     * onResume.
     */
    public void goOnPlayOnResume() {
        GSYVideoManager.onResume();
        if (mGSYVideoPlayer != null) {
            if (mGSYVideoPlayer != null) {
                mGSYVideoPlayer.onVideoResume();
            }
        }
    }

    /**
     * Pause counterpart of goOnPlayOnResume; call it from the host's onPause.
     */
    public void goOnPlayOnPause() {
        GSYVideoManager.onPause();
        if (mGSYVideoPlayer != null) {
            mGSYVideoPlayer.onVideoPause();
        }
    }

    /**
     * Returns true when the press was used to leave fullscreen video, so the host should skip its
     * own back handling in that case.
     */
    public boolean backPressed() {
        if (mGSYVideoPlayer.getCurrentPlayer().isIfCurrentIsFullscreen()) {
            mGSYVideoPlayer.onBackFullscreen();
            return true;
        }
        return false;
    }

    /**
     * Releases videos through the static GSYVideoManager rather than through this view's player,
     * then detaches the orientation listener if one was created.
     */
    public void destroy() {
        GSYVideoManager.releaseAllVideos();
        if (mOrientationHelper != null) {
            mOrientationHelper.releaseListener();
        }
    }

    /**
     * Safe to call again with a new Blog: each call builds new adapters and replaces the pager
     * listener. The parameter shadows the field, so this.mBlog is assigned explicitly.
     */
    public void updateUI(final Blog mBlog) {
        this.mBlog = mBlog;

        mUserBasicView.setUserData(mBlog.getUserNo(), mBlog.getHeadImg(), mBlog.getUserName(), mBlog.getCreateStamp(), mBlog.isFollow());
        mUserFollowView.setLikedUserData(mBlog.getLikeUserList(), mBlog.getLikeNum());
        //图片
        if (mBlog.getPicResources() != null && mBlog.getPicResources().size() > 0) {
            // A new thumbnail adapter per call, which the pager listener and the click handler
            // below both use.
            mBlogImgPreviewAdapter = new BlogImgPreviewAdapter(getContext());
            mBlogImgPreviewAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Tapping thumbnail 2, for example, highlights it in the strip and moves the
                    // pager to page 2.
                    mImageIndex = position;
                    mBlogImgPreviewAdapter.setIndex(position);
                    mBlogImgPreviewAdapter.notifyDataSetChanged();
                    viewPager.setCurrentItem(position);
                }
            });
            mBlogImgPreviewAdapter.setList(mBlog.getPicResources());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            recycler_view_preview.setLayoutManager(linearLayoutManager);
            recycler_view_preview.setAdapter(mBlogImgPreviewAdapter);
            // getPicResources must return an ArrayList, otherwise this cast throws
            // ClassCastException.
            viewPager.setAdapter(new SimpleFragmentPagerAdapter((ArrayList<String>) mBlog.getPicResources()));
            // Clearing first stops repeated updateUI calls from stacking listeners that still
            // point at earlier adapters.
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Swiping the pager keeps the thumbnail highlight in step, the reverse of the
                    // thumbnail tap handler.
                    mBlogImgPreviewAdapter.setIndex(position);
                    mBlogImgPreviewAdapter.notifyDataSetChanged();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            ll_image.setVisibility(VISIBLE);
        } else {
            ll_image.setVisibility(GONE);
        }
        //视频
        if (!TextUtils.isEmpty(mBlog.getVideoResource())) {
            final String videoUrl = mBlog.getVideoResource();
            String videoCover = mBlog.getVideoCover();
            mGSYVideoPlayer = (CoverImageVideoPlayer) findViewById(R.id.videoPlayer);
            mGSYVideoPlayer.getTitleTextView().setVisibility(View.GONE);
            mGSYVideoPlayer.getBackButton().setVisibility(View.GONE);
            // Requires the view's context to be an Activity, otherwise the cast throws
            // ClassCastException.
            mOrientationHelper = new GSYVideoOrientationHelper((Activity) getContext(), mGSYVideoPlayer);
            // Orientation tracking stays off while the video plays inline; the fullscreen button
            // turns it on and onQuitFullscreen turns it off again.
            mOrientationHelper.setEnable(false);
            mGSYVideoPlayer.getFullscreenButton().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOrientationHelper.setEnable(true);
                    mGSYVideoPlayer.startWindowFullscreen(getContext(), true, true);
                }
            });
            mGSYVideoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    super.onQuitFullscreen(url, objects);
                    mOrientationHelper.setEnable(false);
                }

                @Override
                public void onEnterFullscreen(String url, Object... objects) {
                    super.onEnterFullscreen(url, objects);
                }
            });
            mGSYVideoPlayer.setIsTouchWidget(false);
            mGSYVideoPlayer.hideSmallVideo();
            mGSYVideoPlayer.loadCoverImage(videoCover, R.mipmap.global_default);
            // Binds the URL with an empty title; the title view was hidden above.
            mGSYVideoPlayer.setUp(videoUrl, true, "");

            ll_video.setVisibility(VISIBLE);
        } else {
            ll_video.setVisibility(GONE);
        }
        //文字内容
        if (TextUtils.isEmpty(mBlog.getContent())) {
            tv_content.setVisibility(GONE);
        } else {
            tv_content.setText(mBlog.getContent());
            tv_content.setVisibility(VISIBLE);
        }
        // 地区
        if (TextUtils.isEmpty(mBlog.getCityName())) {
            tv_location.setVisibility(GONE);
        } else {
            tv_location.setText(mBlog.getCityName());
            tv_location.setVisibility(VISIBLE);
        }
        // 点赞
        if (mBlog.isLike()) {
            // The like state chooses both the icon and the text color of the count.
            tv_liked_num.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_consultaion_dis1, 0, 0, 0);
            tv_liked_num.setTextColor(ContextCompat.getColor(getContext(), R.color.orange));
        } else {
            tv_liked_num.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_consultaion_dis11, 0, 0, 0);
            tv_liked_num.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
        }
        // Both counts are turned into strings with "" + n because setText(int) would read the
        // number as a string resource id.
        tv_liked_num.setText("" + mBlog.getLikeNum());
        // 评论
        tv_comment_num.setText("" + mBlog.getCommentNum());
    }

    /**
     * Pager adapter that builds one plain ImageView per image URL rather than a fragment.
     */
    class SimpleFragmentPagerAdapter extends PagerAdapter {

        private ArrayList<String> imageUrls;

        public SimpleFragmentPagerAdapter(ArrayList<String> imageUrls) {
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            // The size of the URL list fixes the page count; it is read on every call to getCount.
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its view itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, final int position) {
            ImageView imageView = new ImageView(viewGroup.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppController.startImageBrowseActivity(getContext(), imageUrls, position);
                }
            });
            ImageLoader.loadPlaceholder(viewGroup.getContext(), imageView, imageUrls.get(position), R.mipmap.global_default);
            // The view must be added to the container and also returned, so that isViewFromObject
            // and destroyItem work on the same object.
            viewGroup.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int position, Object object) {
            // Removes the page view that instantiateItem added.
            viewGroup.removeView((View) object);
        }
    }

    /**
     * Callbacks the host implements to act on taps in the header.
     */
    public interface OnBlogClickListener {

        //举报
        void clickComplain();

        //点击关注
        void clickFollowUser();

        //点击自己
        void clickMySelf();

        //查看用户动态
        void clickSeeUser();

        //查看赞过的用户列表
        void clickSeeLikedUserList();
    }

}
