/*
 * Builds a comment bar with two parts: an action row that holds a reply entry and optional like,
 * or support and oppose, buttons, and a hidden input row with a send button. The host picks the
 * buttons with setShowType, pushes counts and states through the update methods, and receives taps
 * through OnActionListener. A tap on the reply entry only records MODE_INPUT and notifies
 * OnActionModeChangeListener. The rows and the keyboard switch only when the host calls
 * showInputMode or showReplayMode, and those two methods also keep mMode in step.
 */
package com.pelnenor.yixueshi.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.util.PelnenorUtils;

public class SocialActionWidget extends LinearLayout {

    /**
     * 不显示任何按钮（点赞、支持、反对）
     */
    public static final int TYPE_NONE = 1;
    /**
     * 显示点赞按钮
     */
    public static final int TYPE_LIKED = 2;
    /**
     * 显示支持和反对按钮
     */
    public static final int TYPE_SUPPORT = 3;

    //默认视图
    public static final int MODE_DEFAULT = 1;
    //输入模式
    public static final int MODE_INPUT = 2;

    /**
     * Holds the last value passed to setShowType; it is read only inside that method's switch, so
     * changing it alone has no effect on the views.
     */
    private int mType = TYPE_NONE;

    /**
     * Set to MODE_INPUT by a reply tap or by showInputMode, set back by showReplayMode, and
     * returned by getMode. After a reply tap it can read MODE_INPUT while the action row is still
     * visible, until the host calls showInputMode.
     */
    private int mMode = MODE_DEFAULT;

    private TextView mLlReply;
    private TextView mBtnLiked;
    private TextView mBtnSupport;
    private TextView mBtnOppose;

    private LinearLayout mLlSocialBar;
    private RelativeLayout mSocialActionBar;

    //评论输入
    private CircleImageView mRefAuthorIcon;
    private TextView mRefAuthorName;//作者
    private TextView mRefContent;//引用评论
    private EditText mReplyContent;//输入内容
    private TextView mBtnSend;//发送内容
    private LinearLayout mLlCommentRef;
    private LinearLayout mLlCommentInput;

    private OnActionModeChangeListener mOnActionModeChangeListener;

    /**
     * Every call site checks for a null listener first, so taps made before a listener is set are
     * ignored. onSend receives the input text untrimmed.
     */
    public interface OnActionListener {

        void onLiked();

        void onSupport();

        void onOppose();

        void onSend(String inputContent);

    }

    /**
     * Called only when the reply entry is tapped; showInputMode and showReplayMode change the mode
     * without calling it.
     */
    public interface OnActionModeChangeListener {
        void change(int mode);
    }

    private OnActionListener mOnActionListener;


    public SocialActionWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SocialActionWidget(Context context) {
        this(context, null);
    }

    public SocialActionWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        // With attachToRoot true, the inflated views become children of this LinearLayout. Every
        // findViewById lookup below depends on the ids in that layout.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_social_action_widget, this, true);
        this.setOrientation(LinearLayout.VERTICAL);

        mLlReply = (TextView) findViewById(R.id.ll_reply);
        mBtnLiked = (TextView) findViewById(R.id.btn_liked);
        mBtnSupport = (TextView) findViewById(R.id.btn_support);
        mBtnOppose = (TextView) findViewById(R.id.btn_oppose);
        mLlSocialBar = (LinearLayout) findViewById(R.id.ll_social_bar);
        mSocialActionBar = (RelativeLayout) findViewById(R.id.social_action_bar);

        mRefAuthorIcon = (CircleImageView) findViewById(R.id.ref_author_icon);
        mRefAuthorName = (TextView) findViewById(R.id.ref_author_name);
        mRefContent = (TextView) findViewById(R.id.ref_content);
        mLlCommentRef = (LinearLayout) findViewById(R.id.ll_comment_ref);
        mReplyContent = (EditText) findViewById(R.id.reply_content);
        mBtnSend = (TextView) findViewById(R.id.btn_send);
        mLlCommentInput = (LinearLayout) findViewById(R.id.ll_comment_input);

        // Focus is toggled again later: showInputMode also enables it in touch mode, and
        // showReplayMode turns it off.
        mReplyContent.setFocusable(true);

        mReplyContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only input such as "   " count as empty, so send stays
                // disabled. onSend still receives the untrimmed text.
                String inputText = s.toString().trim();

                if (!TextUtils.isEmpty(inputText)) {
                    mBtnSend.setTextColor(ContextCompat.getColor(getContext(), R.color.orange));
                    mBtnSend.setEnabled(true);
                } else {
                    mBtnSend.setTextColor(getResources().getColor(R.color.color_999999));
                    mBtnSend.setEnabled(false);
                }
            }
        });

        // setOnClickListener marks a view clickable even when given null, so taps on blank parts
        // of the bar are consumed by the bar instead of reaching views behind it.
        mSocialActionBar.setOnClickListener(null);

        mBtnSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnActionListener != null) {
                    // The field is not cleared after sending; only showReplayMode empties it.
                    String inputContent = mReplyContent.getText().toString();
                    mOnActionListener.onSend(inputContent);
                }
            }
        });

        mLlReply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the mode value changes and the listener is told; the rows and the keyboard
                // stay as they are until showInputMode is called.
                mMode = MODE_INPUT;
                if (mOnActionModeChangeListener != null) {
                    mOnActionModeChangeListener.change(mMode);
                }
            }
        });

    }


    /**
     * TYPE_NONE hides all three buttons, TYPE_LIKED shows only like, and TYPE_SUPPORT shows
     * support and oppose. A click handler is attached only when its button is made visible. Any
     * other value is stored in mType and changes no view.
     */
    public void setShowType(int type) {
        this.mType = type;

        switch (mType) {
            case TYPE_NONE:
                mBtnLiked.setVisibility(GONE);
                mBtnSupport.setVisibility(GONE);
                mBtnOppose.setVisibility(GONE);
                break;
            case TYPE_LIKED:
                mBtnLiked.setVisibility(VISIBLE);
                mBtnLiked.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnActionListener != null) {
                            mOnActionListener.onLiked();
                        }
                    }
                });
                mBtnSupport.setVisibility(GONE);
                mBtnOppose.setVisibility(GONE);
                break;
            case TYPE_SUPPORT:
                mBtnLiked.setVisibility(GONE);
                mBtnSupport.setVisibility(VISIBLE);
                mBtnSupport.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnActionListener != null) {
                            mOnActionListener.onSupport();
                        }
                    }
                });
                mBtnOppose.setVisibility(VISIBLE);
                mBtnOppose.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnActionListener != null) {
                            mOnActionListener.onOppose();
                        }
                    }
                });
                break;
        }
    }

    /**
     * 更新支持和反对的状态
     * 1、支持
     * 2、反对
     * 0、无状态
     *
     * @param status
     */
    public void updateSupportOrOppose(int status, int support, int opposition) {
        // The status picks which side is drawn in orange with the active icon. A status other than
        // 0, 1 or 2 leaves the icons and colors as they were, but the counts below are still
        // written.
        switch (status) {
            case 1:
                mBtnSupport.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_consultaion_qa6, 0, 0);
                mBtnSupport.setTextColor(ContextCompat.getColor(getContext(), R.color.orange));

                mBtnOppose.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_consultaion_qa55, 0, 0);
                mBtnOppose.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
                break;
            case 2:
                mBtnSupport.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_consultaion_qa66, 0, 0);
                mBtnSupport.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));

                mBtnOppose.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_consultaion_qa5, 0, 0);
                mBtnOppose.setTextColor(ContextCompat.getColor(getContext(), R.color.orange));
                break;
            case 0:
                mBtnSupport.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_consultaion_qa66, 0, 0);
                mBtnSupport.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));

                mBtnOppose.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_consultaion_qa55, 0, 0);
                mBtnOppose.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
                break;
        }

        // Each count follows its label after a space; for example, support 12 and opposition 3
        // give "支持 12" and "反对 3".
        mBtnSupport.setText("支持 " + support);
        mBtnOppose.setText("反对 " + opposition);

    }

    /**
     * 更新点赞状态
     *
     * @param checked
     */
    public void updateLiked(boolean checked) {
        // Only the label, color and left icon change; the click handler attached in setShowType
        // stays in place.
        if (checked) {
            mBtnLiked.setText("已赞");
            mBtnLiked.setTextColor(ContextCompat.getColor(getContext(), R.color.orange));
            mBtnLiked.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_consultaion_dis1, 0, 0, 0);
        } else {
            mBtnLiked.setText("点赞");
            mBtnLiked.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
            mBtnLiked.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_consultaion_dis11, 0, 0, 0);
        }
    }


    /**
     * 显示输入模式
     */
    public void showInputMode() {
        // Hides the whole action row and shows the input row, then makes the field focusable in
        // touch mode so it can take focus for the keyboard.
        mMode = MODE_INPUT;
        mSocialActionBar.setVisibility(View.GONE);
        mLlCommentInput.setVisibility(View.VISIBLE);

        mReplyContent.setFocusable(true);
        mReplyContent.setFocusableInTouchMode(true);

        // The cast requires the widget's context to be an Activity; any other context throws
        // ClassCastException here.
        PelnenorUtils.showInput((Activity) getContext(), mReplyContent);
    }

    /**
     * 显示普通模式
     */
    public void showReplayMode() {
        mMode = MODE_DEFAULT;
        // Restores the action row and hides the input row, the reverse of showInputMode.
        mSocialActionBar.setVisibility(View.VISIBLE);
        mLlCommentInput.setVisibility(View.GONE);

        mReplyContent.setFocusable(false);
        // Clearing the text also fires the watcher added in init, which disables and greys the
        // send button again.
        mReplyContent.setText("");

        // This cast needs an Activity context, the same as in showInputMode.
        PelnenorUtils.hideInput((Activity) getContext());
    }

    public int getMode() {
        return mMode;
    }

    public void setOnActionListener(OnActionListener listener) {
        this.mOnActionListener = listener;
    }

    public void setOnActionModeChangeListener(OnActionModeChangeListener l) {
        this.mOnActionModeChangeListener = l;
    }
}
