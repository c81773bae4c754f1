/*
 * Installs a process-wide handler for uncaught exceptions that logs a crash report and then hands
 * the crash to whichever default handler existed before. The report combines the package version,
 * every field declared on Build read through reflection, and the stack traces of the throwable and
 * its cause chain. The constructor captures the previous default, so calling setup twice puts a
 * second handler in front of the first and logs the report twice.
 */
package com.pelnenor.yixueshi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.qualedex.component.logger.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;

final class PelnenorCrashHandler implements Thread.UncaughtExceptionHandler {
    private final String TAG = "CrashHandler";

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private PelnenorCrashHandler(Context context) {
        // Keeps the application context, so the handler held for the whole process does not keep
        // an activity alive.
        mContext = context.getApplicationContext();
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static void setup(Context context) {
        Thread.setDefaultUncaughtExceptionHandler(new PelnenorCrashHandler(context));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        handleException(throwable);
        // Forwarding lets the previous handler run its usual crash behaviour after logging. If
        // there was none, this handler only logs.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, throwable);
        }
    }

    private boolean handleException(Throwable throwable) {
        if (throwable == null) return false;
        throwable.printStackTrace();
        Logger.e(TAG, crashCollectLogInfo(mContext, throwable));
        return true;
    }

    private String crashCollectLogInfo(Context context, Throwable throwable) {
        StringBuffer sb = new StringBuffer(200);
        //collect package info
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                sb.append("versionName=" + pi.versionName + "\n");
                sb.append("versionCode=" + pi.versionCode + "\n");
            }
            //collect android info
            Field[] fs = Build.class.getDeclaredFields();
            // setAccessible allows private fields to be read, and get(null) reads static fields
            // without an instance.
            for (Field f : fs) {
                f.setAccessible(true);
                sb.append(f.getName() + "=" + f.get(null) + "\n");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "an error occured when collect package info", e);
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "an error occured when collect crash info", e);
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        Throwable cause = throwable.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        // Closing the PrintWriter flushes it, so writer.toString sees every trace written above.
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        return sb.toString();
    }
}
