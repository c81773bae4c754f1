/*
 * Downloads an APK with OkDownload to a fixed file name, shows its progress in a horizontal
 * dialog, and then hands the file to the system installer. The download listener does no UI work
 * itself. It posts messages to mHandler, which updates the progress dialog, starts the install
 * intent on success, or on failure shows a fallback dialog offering the download URL in a browser.
 * startDownloadApk creates the progress dialog that the handler later updates and dismisses, so it
 * must run before any message arrives.
 */
package com.pelnenor.yixueshi.ui.update;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.qualedex.component.utils.FileUtils;
import com.pelnenor.yixueshi.ui.dialog.DialogUtils;
import com.pelnenor.yixueshi.util.PelnenorUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class UpdateDownloadManger {

    /**
     * Message codes passed between the download listener and mHandler; they only need to be
     * distinct from one another.
     */
    private static final int MSG_DOWNLOAD_SUCCESS = 10003;
    private static final int MSG_DOWNLOAD_FAIL = 10004;
    private static final int MSG_DOWNLOAD_SIZE = 10001;

    private Context mContext;
    private String mDownloadUrl;
    private ProgressDialog mProgressDialog;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds this
     * object, so the manager must be created on the main thread for the dialog updates to run
     * there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DOWNLOAD_SIZE:
                    // Both longs are read into doubles so the ratio is computed in floating point;
                    // for example, 3,145,728 loaded of 10,485,760 gives 0.3 × 100 = 30 percent.
                    double size = msg.getData().getLong("size");
                    double progress = msg.getData().getLong("loaded");
                    mProgressDialog.setProgress((int) (progress / size * 100));
                    // Replaces the default count text with formatted sizes such as "3.00mb /
                    // 10.00mb".
                    mProgressDialog.setProgressNumberFormat(String.format("%s / %s", formatFileSize((long) progress), formatFileSize((long) size)));
                    break;

                case MSG_DOWNLOAD_SUCCESS:
                    String filepath = msg.getData().getString("filepath");
                    processDownloadSuccess(filepath);
                    break;

                case MSG_DOWNLOAD_FAIL:
                    String error_msg = msg.getData().getString("error_msg");
                    processDownloadFail(error_msg);
                    break;
            }
        }
    };

    public UpdateDownloadManger(Context context, String downloadUrl) {
        mContext = context;
        mDownloadUrl = downloadUrl;
    }

    /**
     * Uses mb once the size reaches 1,048,576 bytes and kb below that, always with two decimals;
     * 524,288 bytes gives 512.00kb, and 1,572,864 bytes gives 1.50mb.
     */
    private String formatFileSize(long bytes) {
        DecimalFormat df = new DecimalFormat("######0.00");
        Double mb = Double.valueOf(bytes) / (1024 * 1024);
        Double kb = Double.valueOf(bytes) / 1024;
        if (mb >= 1) {
            return df.format(mb) + "mb";
        } else {
            return df.format(kb) + "kb";
        }
    }

    private void processDownloadSuccess(String filepath) {
        // The progress dialog is closed first, so it does not cover the installer or the toast.
        dismissDownloadProgressDialog();

        try {
            File resultFile = new File(filepath);
            // If the file is missing, a toast is shown and no intent is sent.
            if (resultFile.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is needed because mContext might not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // 兼容android7.0
                if (Build.VERSION.SDK_INT >= 24) {
                    Uri fileUri = PelnenorUtils.getUriFromFile(mContext, resultFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(Uri.fromFile(resultFile), "application/vnd.android.package-archive");
                }
                mContext.startActivity(intent);
            } else {
                Toast.makeText(mContext, "未找不到安装文件", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building or starting the intent, such as no app being able to
            // handle it, ends in a toast asking for a manual install.
            Toast.makeText(mContext, "自动安装失败，请尝试手动安装！", Toast.LENGTH_LONG).show();
        }
    }

    private void processDownloadFail(String error_msg) {
        dismissDownloadProgressDialog();
        // The dialog uses fixed texts; its first button opens mDownloadUrl with ACTION_VIEW so a
        // browser can fetch the APK, and the second button has an empty handler.
        Dialog dialog = DialogUtils.createSimpleOkCancelDialog(mContext,
                "去下载",
                new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        Uri uri = Uri.parse(mDownloadUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        mContext.startActivity(intent);
                    }
                },
                "确定",
                new View.OnClickListener() {
                    @Override public void onClick(View view) {

                    }
                },
                "文件下载失败", "下载安装包失败，请使用浏览器访问地址下载最新版本。");
        // The dialog cannot be cancelled, so the user has to pick one of its two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void startDownloadApk() {
        // The dialog is shown before the task is built, so a failure while building still finds a
        // dialog to dismiss.
        showDownloadProgressDialog("正在下载安装包，请稍候...");

        try {
            // setPassIfAlreadyCompleted(false) makes OkDownload download again even when a
            // finished file is already at this path, and progress callbacks are throttled to at
            // most one every 800 ms.
            DownloadTask task = new DownloadTask.Builder(mDownloadUrl, FileUtils.getSDCardStorePath("com.pelnenor.yixueshi"), "yixueshi.apk")
                    .setMinIntervalMillisCallbackProcess(800)
                    .setPassIfAlreadyCompleted(false)
                    .build();
            task.enqueue(new DownloadListener4WithSpeed() {
                // Set from infoReady before progress is reported, and it stays 0 until then.
                private long totalLength;

                @Override
                public void taskStart(@NonNull DownloadTask task) {
                }

                @Override
                public void connectStart(@NonNull DownloadTask task, int blockIndex,
                                         @NonNull Map<String, List<String>> requestHeaders) {
                }

                @Override
                public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode,
                                       @NonNull Map<String, List<String>> responseHeaders) {
                }

                @Override
                public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info,
                                      boolean fromBreakpoint,
                                      @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                    totalLength = info.getTotalLength();
                }

                @Override
                public void progressBlock(@NonNull DownloadTask task, int blockIndex,
                                          long currentBlockOffset, @NonNull SpeedCalculator blockSpeed) {
                }

                @Override
                public void progress(@NonNull DownloadTask task, long currentOffset,
                                     @NonNull SpeedCalculator taskSpeed) {
                    // Each progress callback sends the total and the current offset; the handler
                    // turns them into a percentage.
                    Message msg = new Message();
                    msg.what = MSG_DOWNLOAD_SIZE;
                    msg.getData().putLong("size", totalLength);
                    msg.getData().putLong("loaded", currentOffset);
                    mHandler.sendMessage(msg);
                }

                @Override
                public void blockEnd(@NonNull DownloadTask task, int blockIndex,
                                     BlockInfo info, @NonNull SpeedCalculator blockSpeed) {
                }

                @Override
                public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause,
                                    @Nullable Exception e, @NonNull SpeedCalculator taskSpeed) {
                    switch (cause) {
                        case COMPLETED:
                            Message msg = new Message();
                            msg.what = MSG_DOWNLOAD_SUCCESS;
                            // Success passes the absolute path of the task's file on to the
                            // install step.
                            msg.getData().putString("filepath", task.getFile().getAbsolutePath());
                            mHandler.sendMessage(msg);
                            break;
                        case ERROR:
                            Message msg2 = new Message();
                            msg2.what = MSG_DOWNLOAD_FAIL;
                            // ERROR passes the exception's message on to the failure step.
                            msg2.getData().putString("error_msg", e.getMessage());
                            mHandler.sendMessage(msg2);
                            break;
                        default:
                            // Any other end cause sends a failure message with no data, so the
                            // handler reads error_msg as null.
                            mHandler.obtainMessage(MSG_DOWNLOAD_FAIL).sendToTarget();
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // An exception while building or enqueuing the task also becomes a failure message, so
            // the progress dialog is dismissed and the fallback dialog is shown.
            mHandler.obtainMessage(MSG_DOWNLOAD_FAIL).sendToTarget();
        }
    }

    /**
     * 显示下载进度框
     */
    private void showDownloadProgressDialog(String message) {
        // Exceptions from creating or showing the dialog, such as one raised by a non-Activity
        // context, are only logged; mProgressDialog can then be set but not showing.
        try {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); //设置样式   
            mProgressDialog.setTitle("升级中"); //设置标题   
            mProgressDialog.setMessage(message);
            mProgressDialog.setProgress(0);
            // A max of 100 matches the percentage computed in the handler.
            mProgressDialog.setMax(100);
            mProgressDialog.setIndeterminate(false);//设置进度是否为不明确   
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭下载进度框
     */
    private void dismissDownloadProgressDialog() {
        // The null and isShowing checks let both result paths call this safely when the dialog was
        // never created or is already closed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
