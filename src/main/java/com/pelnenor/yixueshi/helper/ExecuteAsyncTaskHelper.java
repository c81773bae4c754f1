/*
 * Runs a Command through ThreadUtils.runOnNUITask and delivers its result or error to an optional
 * callback through ThreadUtils.runOnUITask. The main path first shows a non-cancelable progress
 * dialog. It dismisses the dialog in the same posted task that forwards the outcome. The overloads
 * only turn a string resource id into text, or default the message and callback to null.
 */
package com.pelnenor.yixueshi.helper;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.qualedex.component.utils.thread.ThreadUtils;
import com.pelnenor.yixueshi.helper.concurrency.Command;
import com.pelnenor.yixueshi.helper.concurrency.CommandCallback;
import com.pelnenor.yixueshi.ui.dialog.DialogUtils;

public class ExecuteAsyncTaskHelper {

	/**
	 * Passes null as the message, which selects the String overload.
	 */
	public static <T> void execute(Context context, Command<T> command) {
		execute(context, null, command);
	}

	public static <T> void execute(Context context, int progressId, Command<T> command) {
		execute(context, context.getString(progressId), command, null);
	}

	public static <T> void execute(Context context, String progressMsg, Command<T> command) {
		execute(context, progressMsg, command, null);
	}

	public static <T> void execute(Context context, int progressId, Command<T> command, CommandCallback<T> callback) {
		execute(context, context.getString(progressId), command, callback);
	}

	public static <T> void execute(Context context, String progressMsg, Command<T> command, CommandCallback<T> callback) {
		final Dialog progressDialog = DialogUtils.createProgressDialog(context, progressMsg);
		// Back and outside touches cannot close the dialog, so it stays until the command calls
		// onResult or onError.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		Window window = progressDialog.getWindow();
		// A value of 0 leaves the screen behind the dialog undimmed.
		window.setDimAmount(0); // 遮罩透明度
		progressDialog.show();

		ThreadUtils.runOnNUITask(new Runnable() {
			@Override
			public void run() {
				// The command only sees this wrapper callback; the caller's callback is reached
				// only through it.
				command.start(new CommandCallback<T>() {
					@Override
					public void onResult(final T result) {
						ThreadUtils.runOnUITask(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
								// With a null callback the dialog is still dismissed, and the
								// result is dropped.
								if (callback != null) {
									callback.onResult(result);
								}
							}
						});
					}

					@Override
					public void onError(final String errorMsg) {
						ThreadUtils.runOnUITask(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
								if (callback != null) {
									callback.onError(errorMsg);
								}
							}
						});
					}
				});
			}
		});

	}

	/**
	 * Same dispatch as execute, but nothing is shown or dismissed around the command.
	 */
	public static <T> void executeNoProgressDlg(Context context, String progressMsg, Command<T> command, CommandCallback<T> callback) {
		ThreadUtils.runOnNUITask(new Runnable() {
			@Override
			public void run() {
				command.start(new CommandCallback<T>() {
					@Override
					public void onResult(final T result) {
						ThreadUtils.runOnUITask(new Runnable() {
							@Override
							public void run() {
								if (callback != null) {
									callback.onResult(result);
								}
							}
						});
					}

					@Override
					public void onError(final String errorMsg) {
						ThreadUtils.runOnUITask(new Runnable() {
							@Override
							public void run() {
								if (callback != null) {
									callback.onError(errorMsg);
								}
							}
						});
					}
				});
			}
		});

	}

}
