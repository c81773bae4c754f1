/*
 * Bottom sheet that shows an amount and a list of payment types, lets the user pick one and passes
 * the chosen type to a listener on submit. The FrameDialog base supplies the layout through
 * onBindLayoutResId and calls initView. initView reads mAmount and mPaymentTypes, so setAmount and
 * setPaymentTypes only take effect if called before that point. A row tap moves the adapter's
 * current index and redraws the list. Submit dismisses the sheet and then asks the adapter for the
 * selected type.
 */
package com.pelnenor.yixueshi.ui.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.qualedex.component.app.FrameDialog;
import com.qualedex.component.utils.FormatUtils;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.PaymentType;
import com.pelnenor.yixueshi.ui.adapter.PaymentTypeAdapter;

import java.util.List;

public class PaymentTypeDialog extends FrameDialog implements View.OnClickListener {

    private OnPaymentSubmitListener mOnPaymentSubmitListener;

    private PaymentTypeAdapter mAdapter;

    /**
     * Amount shown in the title after formatting with FormatUtils.formatMoneyMin; it is 0 unless
     * setAmount runs first.
     */
    private double mAmount;

    private List<PaymentType> mPaymentTypes;

    public PaymentTypeDialog(Context context) {
        super(context, R.style.ActionSheetDialog);
    }

    @Override
    public int onBindLayoutResId() {
        return R.layout.dialog_payment;
    }

    @Override
    public void initView() {
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;

        TextView dialog_title = (TextView) findViewById(R.id.dialog_title);
        // The title reads "支付 ¥" followed by the formatted amount. It is fixed when initView runs,
        // so later setAmount calls don't change it.
        dialog_title.setText("支付 " + "¥" + FormatUtils.formatMoneyMin(mAmount));

        findViewById(R.id.dialog_btn_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_btn_submit).setOnClickListener(this);

        initRecyclerView();
    }

    private void initRecyclerView() {
        mAdapter = new PaymentTypeAdapter(getContext());
        mAdapter.setList(mPaymentTypes);
        mAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The selection lives in the adapter. notifyDataSetChanged redraws every row, so
                // the old mark clears and the new one shows.
                mAdapter.setCurrentIndex(position);
                mAdapter.notifyDataSetChanged();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_btn_cancel:
                dismiss();
                break;
            case R.id.dialog_btn_submit:
                // The sheet is dismissed before the callback. The listener is optional and is
                // skipped when null; it receives whatever getSelected returns.
                dismiss();
                if (mOnPaymentSubmitListener != null) {
                    mOnPaymentSubmitListener.onPaymentSubmit(mAdapter.getSelected());
                }
                break;
        }
    }

    public void setAmount(double amount) {
        this.mAmount = amount;
    }

    /**
     * The list reference is handed to the adapter in initRecyclerView, so it must be set before
     * initView runs.
     */
    public void setPaymentTypes(List<PaymentType> paymentTypes) {
        this.mPaymentTypes = paymentTypes;
    }

    public void setOnPaymentSubmitListener(OnPaymentSubmitListener listener) {
        this.mOnPaymentSubmitListener = listener;
    }


    public interface OnPaymentSubmitListener {
        void onPaymentSubmit(PaymentType type);
    }
}
