/*
 * Lets the user type a reply to the comment passed in the intent and post it through
 * CommentController. initData reads the comment, content type and content id from the intent
 * extras. The toolbar publish item calls clickSave, which shows a toast for empty text and
 * otherwise sends the reply through a new controller. The activity closes itself when the
 * controller reports onPost, and the keyboard is requested for the text field on every resume.
 */
package com.pelnenor.yixueshi.ui.comment;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.CommentController;
import com.pelnenor.yixueshi.model.Comment;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.util.PelnenorUtils;

/**
 * 评论详情-编辑页面
 */
public class CommentReplyEditActivity extends BaseActivity implements View.OnClickListener {

    private Comment mComment;
    private String mContentType;
    private String mContentId;

    private EditText et_name;

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_comment_edit;
    }

    @Override
    protected void initData() {
        // The keys "clazz", "type" and "id" are the same ones CommentReplyListActivity reads; if a
        // caller leaves one out, the matching field stays null.
        mComment = getIntent().getParcelableExtra("clazz");
        mContentType = getIntent().getStringExtra("type");
        mContentId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("评论", R.menu.txt_publish, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                clickSave();
                return false;
            }
        });
    }

    @Override
    protected void initLoad() {

    }

    @Override
    protected void initView() {
        et_name = (EditText) findViewById(R.id.et_name);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PelnenorUtils.showInput(getActivity(), et_name);
    }

    /**
     * 保存
     */
    private void clickSave() {
        String content = et_name.getText().toString();
        // TextUtils.isEmpty only checks for zero length, so text made only of spaces passes and is
        // posted.
        if (TextUtils.isEmpty(content)) {
            showToast("请输入评论内容");
        } else {
            httpRequestPostComment(content);
        }
    }

    /**
     * 发布评论请求
     */
    private void httpRequestPostComment(String content) {
        // A new controller is made for each save and gets the same init, setContent, then send
        // order used by the other screens in this package.
        CommentController controller = CommentController.newInstance();
        controller.setOnActionHandleListener(new CommentController.OnActionHandleListener() {
            @Override
            public void onLiked() {

            }

            @Override
            public void onCopy() {

            }

            @Override
            public void onDelete() {

            }

            @Override
            public void onPost() {
                // Only onPost is acted on, so the screen stays open until the controller reports a
                // post.
                finish();
            }

            @Override
            public void onReplay() {

            }
        });
        controller.init(getActivity());
        controller.setContent(mContentType, mContentId);
        controller.sendReplyComment(mComment, content);
    }
}
