/*
 * Shows one comment at the top and its replies below in two tabs, and lets the user like that
 * comment or reply to it. initData takes the comment, content type and content id from the intent.
 * initView builds a two-page pager of CommentReplyListFragment instances, gives the tabs custom
 * views, attaches a SocialActionWidget to the bottom container and fills the header through
 * updateUI. initLoad creates the CommentController shared by the like button and the widget's send
 * action; its callbacks redraw the header after a like and put the widget back in reply mode after
 * a post. Fragments report the total reply count through onFragmentSendMessage, which rewrites the
 * toolbar title.
 */
package com.pelnenor.yixueshi.ui.comment;

import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualedex.component.imageloader.ImageLoader;
import com.qualedex.component.logger.Logger;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.PelnenorConstants;
import com.pelnenor.yixueshi.controller.CommentController;
import com.pelnenor.yixueshi.model.Comment;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.ui.base.BaseFragment;
import com.pelnenor.yixueshi.util.PelnenorUtils;
import com.pelnenor.yixueshi.widget.SocialActionWidget;

/**
 * 评论详情-回复评论列表界面
 */
public class CommentReplyListActivity extends BaseActivity implements View.OnClickListener, BaseFragment.OnFragmentMessageListener {

    private Comment mComment;
    private String mContentType;
    private String mContentId;

    private ImageView ivHeadImg;
    private TextView tvName;
    private TextView tvDatetime;
    private TextView tvLiked;
    private TextView tvContent;

    private SocialActionWidget mSocialActionWidget;
    private RelativeLayout mLlFixBottomContainer;
    private CommentController mCommentController;

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_comment_to_comment_list;
    }

    @Override
    protected void initData() {
        mComment = getIntent().getParcelableExtra("clazz");
        mContentType = getIntent().getStringExtra("type");
        mContentId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initActionBar() {
        // The first title uses the reply count carried by the incoming comment;
        // onFragmentSendMessage replaces it once a fragment reports the server total.
        setToolbarTitle(mComment.getReplyNumber() + " 条回复");
    }

    @Override
    protected void initView() {
        SimpleFragmentPagerAdapter adapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager());
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both fragments alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager creates one tab per adapter page, which is why addTab can then call
        // getTabAt on tabs that already exist.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tabs use custom views, so their selected and normal looks are switched here
                // by hand.
                PelnenorUtils.changeTabViewSelect(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                PelnenorUtils.changeTabViewNormal(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // getTabAt returns null past the last tab, so the title array passed here must have no
        // more entries than the two pages.
        addTab(tabLayout, PelnenorConstants.TAB_CONSULTATION_QA_COMMENT);

        ivHeadImg = (ImageView) findViewById(R.id.iv_headImg);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvDatetime = (TextView) findViewById(R.id.tv_datetime);
        tvLiked = (TextView) findViewById(R.id.tv_liked);
        tvLiked.setOnClickListener(this);
        tvContent = (TextView) findViewById(R.id.tv_content);

        mSocialActionWidget = new SocialActionWidget(getActivity());
        mSocialActionWidget.setOnActionListener(new SocialActionWidget.OnActionListener() {
            @Override
            public void onSupport() {

            }

            @Override
            public void onOppose() {

            }

            @Override
            public void onLiked() {

            }

            @Override
            public void onSend(String msg) {
                // Each send first gives the shared controller the activity and content, the same
                // order the like button uses.
                mCommentController.init(getActivity());
                mCommentController.setContent(mContentType, mContentId);
                mCommentController.sendReplyComment(mComment, msg);
            }
        });
        mSocialActionWidget.setOnActionModeChangeListener(new SocialActionWidget.OnActionModeChangeListener() {
            @Override
            public void change(int mode) {
                // Whatever mode is reported, the widget is switched to input mode.
                mSocialActionWidget.showInputMode();
            }
        });
        mSocialActionWidget.setShowType(SocialActionWidget.TYPE_NONE);
        mLlFixBottomContainer = (RelativeLayout)findViewById(R.id.ll_fix_bottom);
        mLlFixBottomContainer.addView(mSocialActionWidget);

        updateUI();
    }

    private void addTab(TabLayout tabLayout, String[] tabTitles) {
        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.getTabAt(i).setCustomView(PelnenorUtils.getTabView(getActivity(), tabTitles[i]));
        }

        // The first tab is already selected when the listener is added, so it is styled by hand;
        // the listener only reacts to later changes.
        PelnenorUtils.changeTabViewSelect(tabLayout.getTabAt(0));
    }

    @Override
    protected void initLoad() {
        mCommentController = CommentController.newInstance();
        mCommentController.setOnActionHandleListener(new CommentController.OnActionHandleListener() {
            @Override
            public void onLiked() {
                // updateUI reads only mComment, so the header shows the new like state only to the
                // extent the controller changed that same object.
                updateUI();
            }

            @Override
            public void onCopy() {

            }

            @Override
            public void onDelete() {

            }

            @Override
            public void onPost() {
                // After a post the widget leaves input mode and returns to reply mode.
                mSocialActionWidget.showReplayMode();
            }

            @Override
            public void onReplay() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The like counter is the only view that uses this listener.
        if (id == R.id.tv_liked) {
            mCommentController.init(getActivity());
            mCommentController.setContent(mContentType, mContentId);
            mCommentController.likedComment(mComment);
        }
    }

    @Override
    public void onBackPressed() {
        // mode 2: input mode
        if (mSocialActionWidget.getMode() == SocialActionWidget.MODE_INPUT) {
            // Back while typing only leaves input mode; a second back closes the screen.
            mSocialActionWidget.showReplayMode();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * SimpleFragmentAdapter
     */
    class SimpleFragmentPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * getPageTitle indexes TAB_SEARCH by position and getItem handles only positions 0 and 1,
         * so this count must match both.
         */
        final int PAGE_COUNT = 2;

        public SimpleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Both pages list replies to the same comment and differ only in the last
                    // flag, which the fragment passes as the latest argument of its reply request.
                    return CommentReplyListFragment.newInstance(mComment.getCommentId(), mContentType, mContentId, false);
                case 1:
                    return CommentReplyListFragment.newInstance(mComment.getCommentId(), mContentType, mContentId, true);
                default:
                    return null;
            }
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return PelnenorConstants.TAB_SEARCH[position];
        }
    }

    @Override
    public void onFragmentSendMessage(int total, String message) {
        Logger.d(TAG, "comment:" + message);
        // Only "total" messages are used. Both fragments send one after each successful load, so
        // the title shows the last total reported; a report of 12 gives "12 条回复".
        if (TextUtils.equals(message, "total")) {
            mComment.setReplyNumber(total);
            setToolbarTitle(mComment.getReplyNumber() + " 条回复");
        }
    }

    private void updateUI() {
        ImageLoader.loadPlaceholder(getActivity(), ivHeadImg, mComment.getHeadImg(), R.mipmap.headimg);
        tvName.setText(mComment.getUserName());
        tvDatetime.setText(mComment.getCreateStamp());
        // Appending an empty string makes setText receive text rather than a number.
        tvLiked.setText(mComment.getLikeNum() + "");
        tvContent.setText(mComment.getContent());
        // The liked state picks both the counter's right-hand icon and its colour.
        if (mComment.isLike()) {
            tvLiked.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_consultaion_dis1, 0);
            tvLiked.setTextColor(ContextCompat.getColor(getActivity(), R.color.orange));
        } else {
            tvLiked.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_consultaion_dis11, 0);
            tvLiked.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_999999));
        }
    }
}
