// Stand-in for the JPush SDK's JPushInterface: push set-up, alias/tags and message delivery.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

/**
 * There is no push server here. The alias the app sets is kept, and {@link #deliverMessage}
 * hands a message to the app the way the SDK does: a broadcast to the app's own package with the
 * action {@link #ACTION_MESSAGE_RECEIVED}, the category set to the package name, and the
 * {@link #EXTRA_TITLE}, {@link #EXTRA_MESSAGE} and {@link #EXTRA_EXTRA} extras.
 */
public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static String sAlias;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void clearAllNotifications(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }
    }

    public static synchronized void setAlias(Context context, int sequence, String alias) {
        sAlias = alias;
    }

    /**
     * Pushes a custom message to this device. With a non-null alias the message goes out only when
     * it is the alias the app has set, as a push to an alias would. Returns whether it was sent.
     */
    public static boolean deliverMessage(Context context, String alias, String title, String message, String extrasJson) {
        if (alias != null && !alias.equals(sAlias)) {
            return false;
        }
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_EXTRA, extrasJson);
        context.sendBroadcast(intent);
        return true;
    }
}
