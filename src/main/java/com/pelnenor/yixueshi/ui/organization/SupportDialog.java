/*
 * Bottom-anchored dialog that lets the user spend part of an available support count mNum.
 * initView binds the views and keeps the positive button disabled and gray until the input has
 * text. On confirm it parses the input and rejects zero, or any value above mNum, with a toast.
 * Otherwise it passes the number to the listener registered through setPositiveClickListener. The
 * detail button closes the dialog and opens SupportDetailActivity.
 */
package com.pelnenor.yixueshi.ui.organization;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qualedex.component.app.FrameDialog;
import com.qualedex.component.utils.StringUtils;
import com.qualedex.component.utils.ToastUtils;
import com.pelnenor.yixueshi.R;

public class SupportDialog extends FrameDialog {

    /**
     * Available count. It is shown in the remark text and is the upper bound checked on confirm;
     * the one-argument constructor leaves it at 0.
     */
    private int mNum;
    private TextView dialog_tv_title;
    private TextView dialog_tv_message;
    private TextView dialog_tv_remark;
    private View dialog_btn_cancel;
    private Button dialog_btn_positive;
    private TextView btn_detail;
    private EditText et_input;

    public SupportDialog(Context context, int num) {
        super(context, R.style.ActionSheetDialog);
        this.mNum = num;
    }

    public SupportDialog(Context context) {
        super(context, R.style.ActionSheetDialog);
    }

    @Override
    protected int onBindLayoutResId() {

        return R.layout.dialog_organization_support;
    }

    @Override
    protected void initView() {

        setCancelable(true);
        setCanceledOnTouchOutside(false);

        // Width, height and gravity are written into the window's attribute object so the sheet
        // spans the screen width and sits at the bottom.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;

        btn_detail = (TextView) findViewById(R.id.btn_detail);

        et_input = (EditText) findViewById(R.id.et_input);
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The toggle runs only when mNum is positive. With mNum at 0 the button keeps the
                // disabled gray state set further down, whatever is typed. The watcher fires only
                // on edits after initView returns, so dialog_btn_positive is already bound by
                // then.
                if (mNum > 0) {
                    if (TextUtils.isEmpty(s)) {
                        dialog_btn_positive.setEnabled(false);
                        dialog_btn_positive.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray));
                    } else {
                        dialog_btn_positive.setEnabled(true);
                        dialog_btn_positive.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.orange));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dialog_tv_title = (TextView) findViewById(R.id.dialog_tv_title);
        dialog_tv_message = (TextView) findViewById(R.id.dialog_tv_message);
        dialog_tv_remark = (TextView) findViewById(R.id.dialog_tv_remark);
        dialog_btn_positive = (Button) findViewById(R.id.dialog_btn_positive);
        // Starts disabled because the input starts empty.
        dialog_btn_positive.setEnabled(false);
        dialog_btn_positive.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray));
        dialog_btn_cancel = (View) findViewById(R.id.dialog_btn_cancel);
        dialog_tv_remark.setText("可使用支持人气" + mNum);

        dialog_btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before validation, so an error toast appears after it is gone.
                dismiss();

                // A result of 0 is refused below. For example, with mNum 5, entering 8 shows the
                // "greater than available" toast and skips the listener, while entering 3 calls
                // onSupportNum(3).
                int n = StringUtils.parseInt(et_input.getText().toString());
                if (n == 0) {
                    ToastUtils.show(getContext(), "支持人气不能为0");
                    return;
                }

                if (n > mNum) {
                    ToastUtils.show(getContext(), "支持人气不能大于可使用人气");
                    return;
                }

                if (mPositiveClickListener != null)
                    mPositiveClickListener.onSupportNum(n);
            }
        });
        dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btn_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                getContext().startActivity(new Intent(getContext(), SupportDetailActivity.class));
            }
        });
    }

    @Override
    public void setTitle(int resId) {
        // Resolves the resource id to text and delegates to the String overload.
        setTitle(getContext().getResources().getString(resId));
    }

    public void setPositiveClickListener(OnSupportClickListener l) {
        mPositiveClickListener = l;
    }

    private OnSupportClickListener mPositiveClickListener;

    /**
     * Receives a count that passed both checks, that is not 0 and not above mNum.
     */
    public interface OnSupportClickListener {
        void onSupportNum(int num);
    }
}
