/*
 * Builds a bottom-anchored confirmation dialog with a title, a message, an optional remark, a
 * positive button, an optional negative button and a separate cancel control. Constructors,
 * setters and the nested Builder only store text and click handlers in fields. initView, a
 * FrameDialog hook paired with onBindLayoutResId, later looks up the views and copies those fields
 * into them, hiding parts whose text or handler is absent. Because the setters never touch views,
 * every value must be in place before initView runs. Builder collects the same values plus cancel,
 * dismiss and key listeners and applies them in create.
 */
package com.pelnenor.yixueshi.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.qualedex.component.app.FrameDialog;
import com.pelnenor.yixueshi.R;

public class CommonDialog extends FrameDialog {

    /**
     * Labels and texts are held here until initView copies them into views; a button label is
     * shown only when the matching click listener is also set.
     */
    private CharSequence mPositive;
    private CharSequence mNegative;
    private CharSequence mTitle;
    private CharSequence mContent;
    private CharSequence mRemark;

    private View.OnClickListener mNegativeClickListener;
    private View.OnClickListener mPositiveClickListener;

    /**
     * These view references stay null until initView assigns them from the dialog_commom layout.
     */
    private TextView dialog_tv_title;
    private TextView dialog_tv_message;
    private TextView dialog_tv_remark;
    private Button dialog_btn_negative;
    private Button dialog_btn_positive;
    private View dialog_btn_cancel;

    {
        // These defaults apply to every constructor: the back key cancels and outside touches do
        // not. The block runs before each constructor body, and Builder.create later overwrites
        // cancelable with its own flag.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    public CommonDialog(Context context) {
        super(context, R.style.ActionSheetDialog);
    }

    public CommonDialog(Context context, CharSequence title, CharSequence message) {
        super(context, R.style.ActionSheetDialog);
        mTitle = title;
        mContent = message;
    }

    public CommonDialog(Context context, int themeResId, CharSequence title, CharSequence message) {
        // A theme of 0 falls back to ActionSheetDialog, so a dialog built by Builder(Context),
        // which leaves mThemeId at 0, still gets the default style.
        super(context, themeResId != 0 ? themeResId : R.style.ActionSheetDialog);
        mTitle = title;
        mContent = message;
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.dialog_commom;
    }

    @Override
    protected void initView() {
        // Makes the sheet span the screen width and sit at the bottom edge, with its height sized
        // to the content.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // set window size
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;

        dialog_tv_title = findViewById(R.id.dialog_tv_title);
        dialog_tv_message = findViewById(R.id.dialog_tv_message);
        dialog_tv_remark = findViewById(R.id.dialog_tv_remark);
        dialog_btn_negative = findViewById(R.id.dialog_btn_negative);
        dialog_btn_positive = findViewById(R.id.dialog_btn_positive);
        dialog_btn_cancel = findViewById(R.id.dialog_btn_cancel);

        // TextUtils.isEmpty treats null and zero-length text alike, so a title that was never set
        // leaves the title row GONE instead of showing a blank line.
        if (!TextUtils.isEmpty(mTitle)) {
            dialog_tv_title.setText(mTitle);
            dialog_tv_title.setVisibility(View.VISIBLE);
        } else {
            dialog_tv_title.setVisibility(View.GONE);
        }

        // Unlike the title and the remark, the message is set without an emptiness check.
        dialog_tv_message.setText(mContent);

        // The remark follows the same rule as the title: it is hidden when null or zero-length.
        if (TextUtils.isEmpty(mRemark)) {
            dialog_tv_remark.setVisibility(View.GONE);
        } else {
            dialog_tv_remark.setText(mRemark);
            dialog_tv_remark.setVisibility(View.VISIBLE);
        }

        // The positive label is applied only together with a listener. With no listener, the
        // layout's own label stays and a click just dismisses. A supplied listener does not
        // dismiss by itself, which is why DialogUtils wraps its listeners with dismiss().
        if (mPositiveClickListener != null) {
            dialog_btn_positive.setText(mPositive);
            dialog_btn_positive.setOnClickListener(mPositiveClickListener);
        } else {
            dialog_btn_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        // The negative button exists only when a listener was given. A label alone, e.g.
        // setOnNegativeClick("No", null), leaves the button GONE.
        if (mNegativeClickListener != null) {
            dialog_btn_negative.setText(mNegative);
            dialog_btn_negative.setVisibility(View.VISIBLE);
            dialog_btn_negative.setOnClickListener(mNegativeClickListener);
        } else {
            dialog_btn_negative.setVisibility(View.GONE);
        }

        // The cancel control always closes the dialog without invoking either button listener,
        // although a dismiss listener set through the Builder still fires.
        dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the string resource and routes it through setTitle(CharSequence), so only the
        // field changes.
        setTitle(getContext().getResources().getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overrides the platform setTitle so that it only stores the value; a title set after
        // initView has run never reaches dialog_tv_title.
        mTitle = title;
    }

    public void setContent(int contentId) {
        setContent(getContext().getResources().getString(contentId));
    }

    public void setContent(CharSequence message) {
        mContent = message;
    }

    public void setRemark(CharSequence remark) {
        mRemark = remark;
    }

    public void setOnNegativeClick(int textId, View.OnClickListener listener) {
        // The int overloads resolve the resource immediately, and each overload overwrites any
        // earlier text and listener.
        this.mNegative = getContext().getResources().getString(textId);
        mNegativeClickListener = listener;
    }

    public void setOnNegativeClick(CharSequence text, View.OnClickListener listener) {
        this.mNegative = text;
        mNegativeClickListener = listener;
    }

    public void setOnPositiveClick(int textId, View.OnClickListener listener) {
        mPositive = getContext().getResources().getString(textId);
        mPositiveClickListener = listener;
    }

    public void setOnPositiveClick(CharSequence text, View.OnClickListener listener) {
        mPositive = text;
        mPositiveClickListener = listener;
    }

    /**
     * Collects dialog settings fluently; every setter returns the same Builder, and nothing is
     * built until create or show is called.
     */
    public static class Builder {

        private Context mContext;
        private int mThemeId;

        private CharSequence mMessage;
        private CharSequence mTitle;

        private CharSequence mPositive;
        private View.OnClickListener mPositiveClickListener;
        private CharSequence mNegative;
        private View.OnClickListener mNegativeClickListener;
        /**
         * This flag is false by default, so built dialogs ignore the back key unless
         * setCancelable(true) is called.
         */
        private boolean mCancelable;

        private DialogInterface.OnDismissListener mOnDismissListener;
        private DialogInterface.OnCancelListener mOnCancelListener;
        private DialogInterface.OnKeyListener mOnKeyListener;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder(Context context, int themeRes) {
            this.mContext = context;
            this.mThemeId = themeRes;
        }

        public Context getContext() {
            return mContext;
        }

        public Builder setTitle(int title) {
            mTitle = getContext().getResources().getString(title);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setIcon(int icon) {
            return this;
        }

        public Builder setIcon(Drawable icon) {
            return this;
        }

        public Builder setMessage(int message) {
            mMessage = getContext().getResources().getString(message);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setPositiveButton(int textId, View.OnClickListener listener) {
            mPositive = getContext().getResources().getString(textId);
            mPositiveClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            mPositive = text;
            mPositiveClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, View.OnClickListener listener) {
            mNegative = getContext().getResources().getString(textId);
            mNegativeClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
            mNegative = text;
            mNegativeClickListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            this.mOnCancelListener = onCancelListener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.mOnDismissListener = onDismissListener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            this.mOnKeyListener = onKeyListener;
            return this;
        }

        public CommonDialog create() {
            // Passes mThemeId through the four-argument constructor, where 0 means the default
            // theme. Title and message go straight into the fields that initView reads.
            CommonDialog IShapeDialog = new CommonDialog(mContext, mThemeId, mTitle, mMessage);
            IShapeDialog.setCancelable(mCancelable);

            // Both are forwarded even when null: a null negative listener hides that button, and a
            // null positive listener keeps the dismiss-only default.
            IShapeDialog.setOnNegativeClick(mNegative, mNegativeClickListener);
            IShapeDialog.setOnPositiveClick(mPositive, mPositiveClickListener);

            // Outside touches cancel only for cancelable dialogs; otherwise the initializer's
            // false stays.
            if (mCancelable) {
                IShapeDialog.setCanceledOnTouchOutside(true);
            }

            if (mOnCancelListener != null) {
                IShapeDialog.setOnCancelListener(mOnCancelListener);
            }

            if (mOnDismissListener != null) {
                IShapeDialog.setOnDismissListener(mOnDismissListener);
            }

            if (mOnKeyListener != null) {
                IShapeDialog.setOnKeyListener(mOnKeyListener);
            }
            return IShapeDialog;
        }

        /**
         * Calls create() and then show(), and returns the shown instance so the caller can dismiss
         * it later.
         */
        public CommonDialog show() {
            CommonDialog IShapeDialog = this.create();
            IShapeDialog.show();
            return IShapeDialog;
        }
    }
}
