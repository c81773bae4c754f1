/*
 * Shows one of three full-size status panels (empty, loading or error) over its area, or hides
 * itself entirely. Each show or hide method stores a page type and calls changePageType, which
 * first inflates a default panel if none was supplied (setDefaultValues), then writes the message
 * text (refreshMessages), then makes the chosen panel visible and the others gone. The setters
 * fill per-state fields that hold the panel, message, message view id, button label, listener and
 * button flag. Every panel is added as a child with shared match-parent params. The listener,
 * label and button flag reach only the default panels, and only if they are set before that state
 * is first shown.
 */
package com.qualedex.component.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualedex.component.R;

/**
 * 说明: 状态布局, 可灵活配置
 */
public class StatusLayout extends RelativeLayout {

    /**
     * Values stored in mPageType; TYPE_NONE hides the panels and the layout itself.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_EMPTY = 1;
    public static final int TYPE_LOADING = 2;
    public static final int TYPE_ERROR = 3;
    private Context mContext;  // 上下文
    private RelativeLayout.LayoutParams mLayoutParams;  // 子布局的布局参数
    private LayoutInflater mInflater;  // xml解析器

    /**
     * Set only by showEmpty, showLoading, showError and hide, each of which then calls
     * changePageType.
     */
    private int mPageType = TYPE_NONE;  // 页面类型

    private ViewGroup mLoadingView;  // 加载视图
    private String mLoadingMessage;  // 加载显示消息
    private String mLoadingButtonName;  // 重新加载按钮消息
    /**
     * Zero means no message view, because refreshMessages writes text only when the id is above
     * zero; setDefaultValues fills it for the default panel, and a custom panel needs
     * setLoadingMessageViewId.
     */
    private int mLoadingMessageViewId;  // 加载显示消息视图的id
    /**
     * Read only while the default loading panel is being built in setDefaultValues.
     */
    private int mLoadingViewButtonId;  // 重新加载按钮id
    /**
     * Read once, when the default loading panel is inflated, so a later change does not affect
     * that panel's button.
     */
    private boolean mShowLoadingButton = true;  //是否显示按钮
    private View.OnClickListener mLoadingButtonClickListener; // 重新加载按钮的点击事件

    private ViewGroup mEmptyView;  // 空视图
    private String mEmptyMessage;  // 空显示消息
    private String mEmptyButtonName;  // 重新加载按钮消息
    private int mEmptyMessageViewId;  // 空显示消息视图的id
    private int mEmptyViewButtonId;  // 重新加载按钮id
    private boolean mShowEmptyButton = true;  //是否显示按钮
    private View.OnClickListener mEmptyButtonClickListener; // 重新加载按钮的点击事件

    private ViewGroup mErrorView;  // 错误视图
    private String mErrorMessage;  // 错误显示消息
    private String mErrorButtonName;  // 重新加载按钮消息
    private int mErrorMessageViewId;  // 错误显示消息视图的id
    private int mErrorViewButtonId;  // 重新加载按钮id
    private boolean mShowErrorButton = true;  //是否显示按钮
    private View.OnClickListener mErrorButtonClickListener; // 重新加载按钮的点击事件

    public StatusLayout(Context context) {
        super(context);
        init(context);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // One params object is shared by every panel that is added, so each panel fills the whole
        // layout.
        mLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public ViewGroup getLoadingView() {
        return mLoadingView;
    }

    public void setLoadingView(ViewGroup viewGroup) {
        mLoadingView = viewGroup;
        // The panel is added at once and keeps its own visibility until the first show or hide
        // call. Because mLoadingView is now non-null, setDefaultValues will not inflate the
        // default loading panel or wire a button into it.
        addView(mLoadingView, mLayoutParams);
    }

    public void setLoadingViewRes(@LayoutRes int resource) {
        // Inflating with a null parent drops the layout root's own params, so mLayoutParams
        // decides the size.
        mLoadingView = (ViewGroup) mInflater.inflate(resource, null);
        addView(mLoadingView, mLayoutParams);
    }

    /**
     * 设置加载中 显示的消息
     *
     * @param msg
     */
    public void setLoadingMessage(String msg) {
        // refreshMessages reads this on every showLoading, so a change shows on the next call; a
        // null value falls back to the status_message_loading string.
        mLoadingMessage = msg;
    }

    public void setLoadingMessageViewId(@IdRes int viewId) {
        mLoadingMessageViewId = viewId;
    }

    /**
     * 设置重新加载按钮的点击事件
     */
    public void setLoadingButtonClickListener(View.OnClickListener clickListener) {
        // Takes effect only if set before the first showLoading inflates the default panel; later
        // calls never reach that button.
        mLoadingButtonClickListener = clickListener;
    }

    public void setLoadingButtonClickListener(String btnName, View.OnClickListener clickListener) {
        // The label replaces the button text only when it is non-empty.
        mLoadingButtonName = btnName;
        mLoadingButtonClickListener = clickListener;
    }

    public ViewGroup getEmptyView() {
        return mEmptyView;
    }

    public void setEmptyView(ViewGroup view) {
        mEmptyView = view;
        // Same as setLoadingView: supplying a panel stops the default empty panel, and its button
        // wiring, from being created.
        addView(mEmptyView, mLayoutParams);
    }

    public void setEmptyViewRes(@LayoutRes int resource) {
        mEmptyView = (ViewGroup) mInflater.inflate(resource, null);
        addView(mEmptyView, mLayoutParams);
    }

    public void setEmptyMessage(String msg) {
        // A null value falls back to status_message_empty when the empty page is next shown.
        mEmptyMessage = msg;
    }

    public void setEmptyMessageViewId(@IdRes int viewId) {
        mEmptyMessageViewId = viewId;
    }

    /**
     * 设置重新加载按钮的点击事件
     */
    public void setEmptyButtonClickListener(View.OnClickListener clickListener) {
        // Must be set before the first showEmpty to reach the default empty panel's button.
        mEmptyButtonClickListener = clickListener;
    }

    public void setEmptyButtonClickListener(String btnName, View.OnClickListener clickListener) {
        mEmptyButtonName = btnName;
        mEmptyButtonClickListener = clickListener;
    }

    public ViewGroup getErrorView() {
        return mErrorView;
    }

    public void setErrorView(ViewGroup viewGroup) {
        mErrorView = viewGroup;
        // Same as setLoadingView: supplying a panel stops the default error panel, and its button
        // wiring, from being created.
        addView(mErrorView, mLayoutParams);
    }

    public void setErrorViewRes(@LayoutRes int resource) {
        mErrorView = (ViewGroup) mInflater.inflate(resource, null);
        addView(mErrorView, mLayoutParams);
    }

    /**
     * 设置出错显示的消息
     *
     * @param msg
     */
    public void setErrorMessage(String msg) {
        // A null value falls back to status_message_error when the error page is next shown.
        mErrorMessage = msg;
    }

    public void setErrorMessageViewId(@IdRes int viewId) {
        mErrorMessageViewId = viewId;
    }

    /**
     * 设置重新加载按钮的点击事件
     */
    public void setErrorButtonClickListener(View.OnClickListener clickListener) {
        // Must be set before the first showError to reach the default error panel's button.
        mErrorButtonClickListener = clickListener;
    }

    public void setErrorButtonClickListener(String btnName, View.OnClickListener clickListener) {
        mErrorButtonName = btnName;
        mErrorButtonClickListener = clickListener;
    }

    /**
     * 设置btn 显示状态
     *
     * @param show
     */
    public void setEmptyButtonStatus(boolean show) {
        // Checked only when the default empty panel is inflated; false hides its button even when
        // a listener is set.
        mShowEmptyButton = show;
    }

    public void setLoadingButtonStatus(boolean show) {
        mShowLoadingButton = show;
    }

    public void setErrorButtonStatus(boolean show) {
        mShowErrorButton = show;
    }

    private void changePageType() {
        // Order matters: setDefaultValues must run first so the current panel and its message view
        // id exist before refreshMessages looks up the text view. Panels that are still null are
        // skipped by the visibility steps below.
        setDefaultValues();
        refreshMessages();
        switch (mPageType) {
            case TYPE_EMPTY:
                if (mEmptyView != null) {
                    // Empty and error panels fade in over 500 ms; the loading panel appears
                    // without animation.
                    mEmptyView.startAnimation(getShowAnimation());
                    mEmptyView.setVisibility(VISIBLE);
                }
                if (mErrorView != null) {
                    mErrorView.setVisibility(GONE);
                }
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(GONE);
                }
                // The container itself must be made visible again, since hide() sets it to GONE.
                setVisibility(VISIBLE);
                break;
            case TYPE_LOADING:
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(GONE);
                }
                if (mErrorView != null) {
                    mErrorView.setVisibility(GONE);
                }
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(VISIBLE);
                }
                setVisibility(VISIBLE);
                break;
            case TYPE_ERROR:
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(GONE);
                }
                if (mErrorView != null) {
                    mErrorView.startAnimation(getShowAnimation());
                    mErrorView.setVisibility(VISIBLE);
                }
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(GONE);
                }
                setVisibility(VISIBLE);
                break;
            case TYPE_NONE:
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(GONE);
                }
                if (mErrorView != null) {
                    mErrorView.setVisibility(GONE);
                }
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(GONE);
                }
                // The layout itself is hidden as well, so a hidden status layout takes up no
                // space.
                setVisibility(GONE);
                break;
        }
    }

    /**
     * 改变页面消息
     */
    private void refreshMessages() {
        Resources res = mContext.getResources();
        switch (mPageType) {
            case TYPE_EMPTY:
                // Example: after showEmpty with no custom panel, the id is
                // R.id.status_empty_message, so the text becomes mEmptyMessage or, when that is
                // null, the status_message_empty string. A custom panel whose id was never set
                // keeps 0 and its text is left unchanged. A non-null empty message is written as
                // it is.
                if (mEmptyMessageViewId > 0) {
                    TextView view = mEmptyView.findViewById(mEmptyMessageViewId);
                    if (mEmptyMessage != null) {
                        view.setText(mEmptyMessage);
                    } else {
                        view.setText(res.getString(R.string.status_message_empty));
                    }
                }
                break;
            case TYPE_LOADING:
                if (mLoadingMessageViewId > 0) {
                    TextView view = mLoadingView.findViewById(mLoadingMessageViewId);
                    if (mLoadingMessage != null) {
                        view.setText(mLoadingMessage);
                    } else {
                        view.setText(res.getString(R.string.status_message_loading));
                    }
                }
                break;
            case TYPE_ERROR:
                if (mErrorMessageViewId > 0) {
                    TextView view = mErrorView.findViewById(mErrorMessageViewId);
                    if (mErrorMessage != null) {
                        view.setText(mErrorMessage);
                    } else {
                        view.setText(res.getString(R.string.status_message_error));
                    }
                }
                break;
        }
    }

    /**
     * 设置默认值
     */
    @SuppressLint("InflateParams")
    private void setDefaultValues() {
        // Acts only on the current type, and only while its panel is still null, so each default
        // panel is inflated at most once per instance and its button is configured only at that
        // moment.
        switch (mPageType) {
            case TYPE_EMPTY:
                if (mEmptyView == null) {
                    mEmptyView = (ViewGroup) mInflater.inflate(R.layout.layout_status_empty, null);
                    mEmptyMessageViewId = R.id.status_empty_message;
                    mEmptyViewButtonId = R.id.status_empty_button;
                    // The button is wired and shown only when both the flag is on and a listener
                    // exists; otherwise it is hidden. Example: setEmptyButtonStatus(true) with no
                    // listener still hides the button.
                    if (mShowEmptyButton && mEmptyButtonClickListener != null) {
                        Button button = mEmptyView.findViewById(mEmptyViewButtonId);
                        if (button != null) {
                            button.setOnClickListener(mEmptyButtonClickListener);
                            button.setVisibility(View.VISIBLE);
                        }
                        if (!TextUtils.isEmpty(mEmptyButtonName)) {
                            button.setText(mEmptyButtonName);
                        }
                    } else {
                        mEmptyView.findViewById(mEmptyViewButtonId).setVisibility(View.GONE);
                    }
                    // The panel is added only after its button has been configured.
                    addView(mEmptyView, mLayoutParams);
                }
                break;
            case TYPE_LOADING:
                if (mLoadingView == null) {
                    mLoadingView = (ViewGroup) mInflater.inflate(R.layout.layout_status_loading, null);
                    mLoadingMessageViewId = R.id.status_loading_message;
                    mLoadingViewButtonId = R.id.status_loading_button;
                    // Same rule as the empty panel: both the loading flag and a loading listener
                    // are needed to show the button.
                    if (mShowLoadingButton && mLoadingButtonClickListener != null) {
                        Button button = mLoadingView.findViewById(mLoadingViewButtonId);
                        if (button != null) {
                            button.setOnClickListener(mLoadingButtonClickListener);
                            button.setVisibility(View.VISIBLE);
                        }
                        if (!TextUtils.isEmpty(mLoadingButtonName)) {
                            button.setText(mLoadingButtonName);
                        }
                    } else {
                        mLoadingView.findViewById(mLoadingViewButtonId).setVisibility(View.GONE);
                    }
                    addView(mLoadingView, mLayoutParams);
                }
                break;
            case TYPE_ERROR:
                if (mErrorView == null) {
                    mErrorView = (ViewGroup) mInflater.inflate(R.layout.layout_status_error, null);
                    mErrorMessageViewId = R.id.status_error_message;
                    mErrorViewButtonId = R.id.status_error_button;
                    // Same rule again for the error panel's button.
                    if (mShowErrorButton && mErrorButtonClickListener != null) {
                        Button button = mErrorView.findViewById(mErrorViewButtonId);
                        if (button != null) {
                            button.setOnClickListener(mErrorButtonClickListener);
                            button.setVisibility(View.VISIBLE);
                        }
                        if (!TextUtils.isEmpty(mErrorButtonName)) {
                            button.setText(mErrorButtonName);
                        }
                    } else {
                        mErrorView.findViewById(mErrorViewButtonId).setVisibility(View.GONE);
                    }
                    addView(mErrorView, mLayoutParams);
                }
                break;
        }
    }

    /**
     * 变更显示空页面
     */
    public void showEmpty() {
        // Inflates the default empty panel on first use, then fades it in and hides the others.
        mPageType = TYPE_EMPTY;
        changePageType();
    }

    /**
     * 改变页面显示为加载中
     */
    public void showLoading() {
        // Shows the loading panel at once and hides the others.
        mPageType = TYPE_LOADING;
        changePageType();
    }

    /**
     * 变更显示出错页面
     */
    public void showError() {
        // Inflates the default error panel on first use, then fades it in and hides the others.
        mPageType = TYPE_ERROR;
        changePageType();
    }

    /**
     * 隐藏
     */
    public void hide() {
        // Hides every panel and the layout; panels and settings are kept for the next show call.
        mPageType = TYPE_NONE;
        changePageType();
    }

    private Animation getShowAnimation() {
        // A new animation is built on each call, running from fully transparent to opaque over 500
        // ms.
        AlphaAnimation animation = new AlphaAnimation(0, 1.0f);
        animation.setDuration(500);
        return animation;
    }

    private Animation getHideAnimation() {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0);
        animation.setDuration(500);
        return animation;
    }
}
