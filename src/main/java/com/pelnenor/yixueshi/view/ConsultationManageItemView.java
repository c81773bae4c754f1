/*
 * Shows one consultation row in a management list and rebinds it through setData, where the state
 * string chooses the status label, its color and badge, and which time and count lines appear. For
 * the UNANSWERED and CONSULTATION states, a Handler ticks once a second, adds one to the
 * consultation's useTime string and redraws the waiting time. The timer is stopped on detach,
 * restarted on attach for those two states, and cleared on each rebind. The child views are looked
 * up in onFinishInflate, so the view must be inflated from a layout before setData is called.
 */
package com.pelnenor.yixueshi.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualedex.component.imageloader.ImageLoader;
import com.qualedex.component.utils.StringUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Consultation;
import com.pelnenor.yixueshi.util.PelnenorUtils;

/**
 * Row view; it is not inflated in code, so its children come from the XML layout this view is the
 * root of.
 */
public class ConsultationManageItemView extends LinearLayout implements View.OnClickListener {

    private TextView tvStatus;
    private TextView tvHighQuality;
    private TextView tvTitle;
    private TextView tvContent;
    private CircleImageView ivHeadImg;
    private TextView tvName;
    private TextView tvDatetime;
    private RelativeLayout layoutData;
    private TextView tvType;

    /**
     * The bound consultation; the timer both reads it and writes its useTime.
     */
    private Consultation mConsultation;
    private TextView tvConsultationTime;
    private TextView tvConsultationCount;
    private TextView tvConsultationRemark;
    /**
     * Created lazily by initCountdownTimer; it uses only message what 0.
     */
    private CountdownTimer mCountdownTimer;

    public ConsultationManageItemView(Context context) {
        this(context, null);
    }

    public ConsultationManageItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * No layout is inflated here; the fields stay null until onFinishInflate runs.
     */
    public ConsultationManageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvHighQuality = (TextView) findViewById(R.id.tv_highQuality);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        ivHeadImg = (CircleImageView) findViewById(R.id.iv_headImg);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvDatetime = (TextView) findViewById(R.id.tv_datetime);

        layoutData = (RelativeLayout) findViewById(R.id.layout_data);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvConsultationTime = (TextView) findViewById(R.id.tv_consultation_time);
        tvConsultationCount = (TextView) findViewById(R.id.tv_consultation_count);
        tvConsultationRemark = (TextView) findViewById(R.id.tv_consultation_remark);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts ticking for the two live states when the view is attached again, for example
        // when a recycled row scrolls back into view.
        if (mConsultation != null && ("UNANSWERED".equals(mConsultation.getConsultationState())
                || "CONSULTATION".equals(mConsultation.getConsultationState()))) {
            initCountdownTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes any pending tick so the handler stops updating a detached view.
        if (mCountdownTimer != null) {
            mCountdownTimer.removeMessages(0);
        }
        super.onDetachedFromWindow();
    }

    public void setData(Consultation consultation) {
        mConsultation = consultation;
        // Clears the previous item's pending tick before rebinding, so a recycled row does not
        // keep advancing the old consultation.
        if (mCountdownTimer != null) {
            mCountdownTimer.removeMessages(0);
        }

        // A switch on a String throws NullPointerException if the state is null. The default
        // branch leaves tvStatus as it was from the previous binding.
        switch (consultation.getConsultationState()) {
            case "UNANSWERED":
                tvStatus.setText("未回答");
                tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                tvStatus.setBackgroundResource(R.mipmap.ic_cs1);
                // Draws the current elapsed time at once, then starts ticking one second later.
                setCountdownTime();
                initCountdownTimer();
                tvConsultationTime.setVisibility(VISIBLE);
                tvConsultationCount.setVisibility(GONE);
                break;
            case "CONSULTATION":
                tvStatus.setText("咨询中");
                tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                tvStatus.setBackgroundResource(R.mipmap.ic_cs2);
                setCountdownTime();
                initCountdownTimer();
                tvConsultationCount.setText("追问次数 " + consultation.getNumber());
                tvConsultationTime.setVisibility(VISIBLE);
                tvConsultationCount.setVisibility(VISIBLE);
                break;
            case "ANSWERED":
                tvStatus.setText("已回答");
                tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                tvStatus.setBackgroundResource(R.mipmap.ic_cs3);
                // Answered items show a fixed total time; the timer was cleared above and is not
                // restarted.
                tvConsultationTime.setText("用时 " + PelnenorUtils.formatUseTime(StringUtils.parseLong(mConsultation.getUseTime())));
                tvConsultationTime.setVisibility(VISIBLE);
                tvConsultationCount.setVisibility(GONE);
                break;
            case "INVALID":
                tvStatus.setText("已失效");
                tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
                tvStatus.setBackgroundResource(R.mipmap.ic_cs5);
                tvConsultationTime.setVisibility(GONE);
                tvConsultationCount.setVisibility(GONE);
                break;
            case "RESCINDED":
                tvStatus.setText("已撤销");
                tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
                tvStatus.setBackgroundResource(R.mipmap.ic_cs5);
                tvConsultationTime.setVisibility(GONE);
                tvConsultationCount.setVisibility(GONE);
                break;
            default:
                tvConsultationTime.setVisibility(GONE);
                tvConsultationCount.setVisibility(GONE);
                break;
        }
        if (consultation.isHighQuality()) {
            tvHighQuality.setVisibility(VISIBLE);
        } else {
            tvHighQuality.setVisibility(GONE);
        }

        // The mapped revoke reason is set first, but when isRevoke is true the user-revoked text
        // below replaces it.
        if (TextUtils.isEmpty(consultation.getRevokeConsultation())) {
            tvConsultationRemark.setText("");
        } else {
            tvConsultationRemark.setText(PelnenorUtils.getExpertRevokeConsultationValue(consultation.getRevokeConsultation()));
        }
        if (consultation.isRevoke()) {
            tvConsultationRemark.setText("用户自行撤销");
        }

        tvTitle.setText(consultation.getTitle());
        tvContent.setText(consultation.getContent());
        ImageLoader.loadPlaceholder(getContext(), ivHeadImg, consultation.getPortrait(), R.mipmap.headimg);
        tvName.setText(consultation.getName());
        tvDatetime.setText(consultation.getConsultationTime());
        tvType.setText(consultation.getConsultationType());
    }

    /**
     * Formats the consultation's current useTime as the waiting time; the handler calls this after
     * each increment.
     */
    private void setCountdownTime() {
        tvConsultationTime.setText("等待 " + PelnenorUtils.formatUseTime(StringUtils.parseLong(mConsultation.getUseTime())));
    }

    /**
     * 每秒累加一次已用时间并刷新显示
     */
    private class CountdownTimer extends Handler {

        /**
         * Each tick raises useTime by one and schedules the next tick, so "59" becomes "60". When
         * useTime is empty or "0", it redraws once and stops rescheduling. Because the model
         * object itself is changed, the count carries over if the same Consultation is bound
         * again.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (!TextUtils.isEmpty(mConsultation.getUseTime()) && !mConsultation.getUseTime().equals("0")) {
                    long useTime = StringUtils.parseLong(mConsultation.getUseTime());
                    mConsultation.setUseTime(String.valueOf(useTime + 1));
                    mCountdownTimer.sendEmptyMessageDelayed(0, 1000);
                }
                setCountdownTime();
            }
        }
    }

    /**
     * Reuses one handler and removes any pending tick before posting a new one. Calls from both
     * setData and onAttachedToWindow therefore leave a single chain of ticks. The no-argument
     * Handler binds to the calling thread's Looper, so this must run on the main thread.
     */
    private void initCountdownTimer() {
        if (mCountdownTimer != null) {
            mCountdownTimer.removeMessages(0);
        } else {
            mCountdownTimer = new CountdownTimer();
        }
        mCountdownTimer.sendEmptyMessageDelayed(0, 1000);
    }
}
