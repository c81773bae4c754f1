/*
 * Shows an update prompt in a non-cancellable DialogFragment. newInstance packs four values into
 * the fragment's arguments, and onCreate reads them back. onCreateView fills in the title and
 * message, and for a forced update it hides the negative button and its divider so only the
 * positive button remains. Button clicks go to an UpdateListener set by the caller; this class
 * never dismisses itself, so closing is left to the listener.
 */
package com.pelnenor.yixueshi.ui.update;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pelnenor.yixueshi.R;

public class UpdateDialogFragment extends DialogFragment implements View.OnClickListener {
    private String update_version;
    private String update_download;
    private String update_remark;
    private boolean update_force;
    private UpdateListener mUpdateListener;

    /**
     * The values travel as arguments rather than constructor parameters so the framework can
     * restore them when it recreates the fragment; onCreate must read them with the same keys.
     */
    public static UpdateDialogFragment newInstance(String version, String downloadUrl, String remark, boolean force) {
        UpdateDialogFragment dialogFragment = new UpdateDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("update_version", version);
        arguments.putString("update_download", downloadUrl);
        arguments.putString("update_remark", remark);
        arguments.putBoolean("update_force", force);
        dialogFragment.setArguments(arguments);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance, because only then does getArguments return the
        // bundle these reads depend on.
        update_version = getArguments().getString("update_version");
        update_download = getArguments().getString("update_download");
        update_remark = getArguments().getString("update_remark");
        update_force = getArguments().getBoolean("update_force");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature has to be requested before the dialog's content is set, which is why
        // this is the first step of onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither the back key nor a touch outside closes the dialog.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        View view = inflater.inflate(R.layout.dialog_update, container);

        TextView tv_dialog_title = view.findViewById(R.id.tv_dialog_title);
        TextView tv_dialog_message = view.findViewById(R.id.tv_dialog_message);
        Button btn_dialog_negative = view.findViewById(R.id.btn_dialog_negative);

        View lineView = view.findViewById(R.id.dialog_line);
        Button btn_dialog_positive = view.findViewById(R.id.btn_dialog_positive);
        // For a forced update, the divider and the negative button are hidden and the positive
        // button gets the single-button background.
        if (update_force) {
            lineView.setVisibility(View.GONE);
            btn_dialog_negative.setVisibility(View.GONE);
            btn_dialog_positive.setBackgroundResource(R.drawable.dialog_btn_single_bg);
        }

        // The version is joined by string concatenation, so a null version shows as the text
        // "null".
        tv_dialog_title.setText("版本更新:" + update_version);
        tv_dialog_message.setText(update_remark);

        // The listener is set even on the negative button when it is hidden; a GONE view takes no
        // clicks, so onCancel cannot fire for a forced update.
        view.findViewById(R.id.btn_dialog_negative).setOnClickListener(this);
        view.findViewById(R.id.btn_dialog_positive).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_negative:
                if (mUpdateListener != null) {
                    mUpdateListener.onCancel();
                }
                break;

            case R.id.btn_dialog_positive:
                if (mUpdateListener != null) {
                    mUpdateListener.onUpdate();
                }
                break;
        }
    }

    /**
     * May be called before or after the dialog is shown, because onClick reads the field at click
     * time.
     */
    public void setUpdateListener(UpdateListener listener) {
        mUpdateListener = listener;
    }

    /**
     * 下载更新监听接口
     */
    public interface UpdateListener {
        /**
         * Called when the positive button is clicked.
         */
        void onUpdate();

        /**
         * Called when the negative button is clicked; a forced update never reaches it, because
         * that button is hidden.
         */
        void onCancel();
    }
}
