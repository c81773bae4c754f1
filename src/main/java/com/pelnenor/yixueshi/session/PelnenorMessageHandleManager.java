/*
 * Handles incoming push messages and forced sign-out events for the whole app. A push message is
 * matched by its business type, and by its group, to one of the user's notification settings. If
 * that setting allows it, the device vibrates and plays a sound on the calling thread. A system
 * notification that opens the message list is then posted on the main thread. handleSingleLogin
 * sends a message to the same main-looper handler, whose callback logs the user out and opens the
 * login screen. One shared instance is created lazily through getImpl().
 */
package com.pelnenor.yixueshi.session;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.qualedex.component.logger.Logger;
import com.qualedex.component.utils.ToastUtils;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.PelnenorApplication;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.model.PushMessage;
import com.pelnenor.yixueshi.ui.message.MessageListActivity;

import java.util.List;

public class PelnenorMessageHandleManager {
	private static final String TAG = "PelnenorMessageHandleManager";

	//消息推送id
	private static final int NOTIFICATION_ID_PUSH = 9528;
	/**
	 * Every push notification is posted under this one id, so a new message replaces the previous
	 * notification instead of stacking.
	 */
	private static final int NOTIFICATION_ID_BASE = 9527;
	/**
	 * Channel id used for notifications on API 26 and above; the channel is registered under this
	 * id before each build.
	 */
	private static final String NOTIFICATION_CHANNEL_ID = "1";

	/**
	 * The 'what' code that ties handleSingleLogin to the matching branch of mMessageCallback.
	 */
	private static final int NOTIFY_SINGLE_LOGIN = 789;

	private static final String TYPE_FOCUS_ON_USERS = "FOCUS_ON_USERS";//关注用户-新的关注
	private static final String TYPE_QUESTIONS_AND_ANSWERS = "QUESTIONS_AND_ANSWERS";//关注问答-新的回答
	private static final String TYPE_FOCUS_ON_ZIX = "FOCUS_ON_ZIX";//关注咨询
	private static final String TYPE_INVITATION = "INVITATION";//用户邀请
	private static final String TYPE_COMMENT = "COMMENT";//用户回复评论
	private static final String TYPE_REPLY_TO_COMMENTS = "REPLY_TO_COMMENTS";//用户回复评论
	private static final String TYPE_SUPPORT_ANSWER = "SUPPORT_ANSWER"; //用户赞同回答
	private static final String TYPE_FAN_ANSWERS = "FAN_ANSWERS"; //用户反对回答
	private static final String TYPE_ZAN_DYNAMIC = "ZAN_DYNAMIC"; //点赞动态
	private static final String TYPE_COMMENTARY = "COMMENTARY"; //点赞评论
	private static final String TYPE_PRAISE_AND_REPLY = "PRAISE_AND_REPLY"; //点赞回复评论


	private final NotificationManager mNotificationManager;
	/**
	 * The application context, so the long-lived singleton does not hold on to an activity.
	 */
	private final Context mContext;
	private boolean mAppToBackground;
	/**
	 * Bound to the main looper, so both posted runnables and single-login messages run on the UI
	 * thread.
	 */
	private Handler mHandler;

	public PelnenorMessageHandleManager() {
		mContext = PelnenorApplication.getInstance().getApplicationContext();
		mNotificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// mMessageCallback is a field initializer, and Java runs field initializers before the
		// constructor body, so it is already set here.
		mHandler = new Handler(Looper.getMainLooper(), mMessageCallback);
	}

	public static PelnenorMessageHandleManager getImpl() {
		// The holder class is initialised on the first call, so the instance is built lazily and
		// exactly once.
		return HolderClass.INSTANCE;
	}

	/**
	 * Catches every exception so a bad message cannot break the caller's push thread; for example,
	 * a null pushMessage fails at toString() and is only logged.
	 */
	public void handlePushMessage(final PushMessage pushMessage) {
		try {
			doHandlePushMessage(pushMessage);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e("PushSequencer", "Handle message error: " + e.getMessage());
		}
	}

	protected void doHandlePushMessage(final PushMessage pushMessage) {
		Logger.i(TAG, " [state] --- handlePushMessage:" + pushMessage.toString());

		// Stores true when the top running task belongs to this app's package.
		mAppToBackground = isApplicationBroughtToBackground(mContext);

		String business = pushMessage.getBusiness();
		// A switch on a null String throws, so null is mapped to "other"; that value matches no
		// case and leaves isNotify true.
		if(business == null){
			business = "other";
		}

		// Business types not listed below keep this default and always notify, unless the group
		// check changes it.
		boolean isNotify = true;
		switch (business) {
			//消息
			case TYPE_FOCUS_ON_USERS:
				Logger.i(TAG, "消息类型:" + TYPE_FOCUS_ON_USERS + "=关注用户");
				isNotify = PelnenorConfigManager.getImpl().isNotifyFollow();
				break;
			case TYPE_QUESTIONS_AND_ANSWERS:
				Logger.i(TAG, "消息类型:" + TYPE_QUESTIONS_AND_ANSWERS + "=关注问答");
				isNotify = PelnenorConfigManager.getImpl().isNotifyFollow();
				break;
			case TYPE_FOCUS_ON_ZIX:
				Logger.i(TAG, "消息类型:" + TYPE_FOCUS_ON_ZIX + "=关注咨询");
				isNotify = PelnenorConfigManager.getImpl().isNotifyFollow();
				break;
			case TYPE_INVITATION:
				Logger.i(TAG, "消息类型:" + TYPE_INVITATION + "=用户邀请");
				isNotify = PelnenorConfigManager.getImpl().isNotifyComment();
				break;
			case TYPE_COMMENT:
				Logger.i(TAG, "消息类型:" + TYPE_COMMENT + "=用户回复评论");
				isNotify = PelnenorConfigManager.getImpl().isNotifyComment();
				break;
			case TYPE_REPLY_TO_COMMENTS:
				Logger.i(TAG, "消息类型:" + TYPE_REPLY_TO_COMMENTS + "=用户回复评论");
				isNotify = PelnenorConfigManager.getImpl().isNotifyComment();
				break;
			case TYPE_SUPPORT_ANSWER:
				Logger.i(TAG, "消息类型:" + TYPE_SUPPORT_ANSWER + "=用户支持回答");
				isNotify = PelnenorConfigManager.getImpl().isNotifySupport();
				break;
			case TYPE_FAN_ANSWERS:
				Logger.i(TAG, "消息类型:" + TYPE_FAN_ANSWERS + "=用户反对回答");
				isNotify = PelnenorConfigManager.getImpl().isNotifySupport();
				break;
			case TYPE_ZAN_DYNAMIC:
				Logger.i(TAG, "消息类型:" + TYPE_ZAN_DYNAMIC + "=点赞动态");
				isNotify = PelnenorConfigManager.getImpl().isNotifyLiked();
				break;
			case TYPE_COMMENTARY:
				Logger.i(TAG, "消息类型:" + TYPE_COMMENTARY + "=点赞评论");
				isNotify = PelnenorConfigManager.getImpl().isNotifyLiked();
				break;
			case TYPE_PRAISE_AND_REPLY:
				Logger.i(TAG, "消息类型:" + TYPE_PRAISE_AND_REPLY + "=点赞回复评论");
				isNotify = PelnenorConfigManager.getImpl().isNotifyLiked();
				break;

		}
		//咨询
		if(TextUtils.equals(pushMessage.getGroup(), "CONSUL")) {
			isNotify = PelnenorConfigManager.getImpl().isNotifyNewConsultation();
		}

		// With the setting off, nothing happens at all: no vibration, no sound, no notification.
		if(!isNotify) return;

		PelnenorMediaPlay play = PelnenorApplication.getInstance().getMediaPlay();
		play.playVibrate();
		play.playDidiSound();

		// The outer try in handlePushMessage does not cover this runnable, because it runs later
		// on the main thread, so it has its own catch.
		runOnUIThread(new Runnable() {
			@Override
			public void run() {
				try {
					playImpl(pushMessage);
					Logger.i(TAG, " [state] --- handlePushMessage: display message success");
				} catch (Exception e) {
					Logger.i(TAG, " [state] --- handlePushMessage: display message wrong", e);
				}
			}
		});
	}

	void runOnUIThread(Runnable r) {
		// Always queues, even when already on the main thread, so the runnable runs after the
		// current message finishes.
		mHandler.post(r);
	}

	private void playImpl(PushMessage pushMessage) {
		// playShowType returns 0 for every message, so the SHOW_DLG branch is the one taken.
		int showType = playShowType(pushMessage);
		switch (showType) {
			case 0:
				Logger.i(TAG, "消息提醒类型:SHOW_DLG");
				processMessageNotification(pushMessage);
				break;
			case 1:
				Logger.i(TAG, "消息提醒类型:SHOW_NOTIFY");
				break;
			case 2:
				Logger.i(TAG, "消息提醒类型:SHOW_BROADCAST");
				break;
			case 3:
				Logger.i(TAG, "消息提醒类型:SHOW_ALL");
				break;
		}
	}

	private void processMessageNotification(PushMessage pushMessage) {
		// If building the intent fails, pi stays null and the notification is posted with no tap
		// action.
		PendingIntent pi = null;
		try {
			Intent intent = new Intent(mContext, MessageListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every push
			// rather than creating a new one each time.
			pi = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Notification.Builder nb;
		// Android 8.0 and above needs a channel id on the builder; registering the same channel id
		// again on each call is allowed.
		if(Build.VERSION.SDK_INT >= 26) {
			createNotificationChannel();
			nb = new Notification.Builder(mContext, NOTIFICATION_CHANNEL_ID);
		} else {
			nb = new Notification.Builder(mContext);
		}

		nb.setSmallIcon(R.mipmap.ic_launcher)
				.setContentTitle("您有新的消息")
				.setContentText(pushMessage.getIntroduce())
				.setContentIntent(pi)
				.setAutoCancel(true);
		Notification notification = nb.build();
		// Posts under the fixed id, replacing any earlier push notification.
		mNotificationManager.notify(NOTIFICATION_ID_BASE, notification);
	}



	/**
	 * Safe to call from any thread; the work happens on the main thread in mMessageCallback.
	 */
	public void handleSingleLogin(String msg) {
		Bundle data = new Bundle();
		data.putString("msg", msg);
		Message message = mHandler.obtainMessage(NOTIFY_SINGLE_LOGIN);
		message.setData(data);
		message.sendToTarget();
	}

	/**
	 * Returns false for any other 'what', so the Handler falls through to its own handleMessage.
	 */
	private Handler.Callback mMessageCallback = new Handler.Callback() {
		@Override public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case NOTIFY_SINGLE_LOGIN:
					// The toast and logout happen only when a session exists, but the login screen
					// opens whenever there is a current activity.
					if(PelnenorApplication.getInstance().getAccountManager().isLogin()) {
						ToastUtils.show(PelnenorApplication.getInstance().getApplicationContext(), "账号在其他设备上登录或登录失效！");
						PelnenorApplication.getInstance().logout();
					}
					if(PelnenorApplication.getInstance().getCurrentActivity() != null) {
						AppController.startLoginActivity(PelnenorApplication.getInstance().getCurrentActivity());
					}
					return true;
				default:
					return false;
			}
		}
	};

	private boolean isApplicationBroughtToBackground(final Context context) {
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the single top task is asked for; an empty list is reported as background.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				Logger.i(TAG, "应用运行在后台");
				return false;
			}
			Logger.i(TAG, "应用运行在前台");
			return true;
		}
		Logger.i(TAG, "应用运行在后台");
		return false;
	}

	@TargetApi(26)
	private void createNotificationChannel(String id, String name, int importance) {
		NotificationChannel channel = new NotificationChannel(id, name, importance);
		mNotificationManager.createNotificationChannel(channel);
	}

	@TargetApi(26)
	private void createNotificationChannel() {
		// Default importance, with a green light and a badge on the launcher icon.
		NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "通知消息", NotificationManager.IMPORTANCE_DEFAULT);
		channel.enableLights(true);
		channel.setLightColor(Color.GREEN);
		channel.setShowBadge(true);
		mNotificationManager.createNotificationChannel(channel);
	}

	//固定按SHOW_DLG方式提醒
	private int playShowType(PushMessage message) {
		return 0;
	}

	private static final class HolderClass {
		private static final PelnenorMessageHandleManager INSTANCE = new PelnenorMessageHandleManager();
	}
}
