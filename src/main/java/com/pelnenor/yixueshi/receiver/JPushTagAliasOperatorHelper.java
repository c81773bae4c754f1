/*
 * Forwards set-alias requests to JPush through one shared instance: handleAction drops null beans,
 * beans not marked as alias actions, and anything other than ACTION_SET with a non-empty alias,
 * then logs the alias and calls JPushInterface.setAlias with the given sequence.
 */
package com.pelnenor.yixueshi.receiver;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.qualedex.component.logger.Logger;

/**
 * Sends alias operations to the push service; each request carries its own sequence number.
 */
public class JPushTagAliasOperatorHelper {

    private static final String TAG = "JPushTagAliasOperatorHelper";

    public static final int ACTION_SET = 2;

    /**
     * Bumped by the caller before each request.
     */
    public static int sequence = 1;

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static final JPushTagAliasOperatorHelper INSTANCE = new JPushTagAliasOperatorHelper();

    private JPushTagAliasOperatorHelper() {
    }

    public static JPushTagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The sequence parameter shadows the static field; only the argument is logged and passed to
     * JPush.
     */
    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        if (tagAliasBean == null || !tagAliasBean.isAliasAction) {
            return;
        }
        if (tagAliasBean.action == ACTION_SET && !TextUtils.isEmpty(tagAliasBean.alias)) {
            Logger.i(TAG, "set alias " + tagAliasBean.alias + " sequence " + sequence);
            // The application context, not the caller's own context, is handed to the SDK.
            JPushInterface.setAlias(context.getApplicationContext(), sequence, tagAliasBean.alias);
        }
    }

    /**
     * Mutable holder whose public fields the caller sets before calling handleAction.
     */
    public static class TagAliasBean {
        public int action;
        public String alias;
        public boolean isAliasAction;
    }
}
