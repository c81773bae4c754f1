/*
 * Holds the signed-in session in one process-wide instance: the user, expert and account objects,
 * a device identifier, and a push client ID. The user is persisted as JSON, with the username
 * under a separate key, in shared preferences, and getUser reloads it lazily. The identifier is
 * stored in preferences after its first lookup. Every user change sends a local info-changed
 * broadcast and sets the user number as the JPush alias. Login and logout also send a
 * state-changed broadcast. Expert, account and push client ID live only in memory.
 */
package com.pelnenor.yixueshi.session;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.qualedex.component.utils.ContextUtils;
import com.qualedex.component.utils.JsonParseUtils;
import com.qualedex.component.utils.SharedPreferencesUtils;
import com.pelnenor.yixueshi.PelnenorApplication;
import com.pelnenor.yixueshi.model.Account;
import com.pelnenor.yixueshi.model.Expert;
import com.pelnenor.yixueshi.model.User;
import com.pelnenor.yixueshi.receiver.JPushTagAliasOperatorHelper;

/**
 * zsage的session管理类
 */
public class PelnenorAccountManager {

    private static final String TAG = "PelnenorAccountManager";

    private static final String KEY_USER = "user";
    private static final String KEY_USER_USERNAME = "user_username";
    private static final String KEY_USER_UDID = "user_udid";
    private Context mContext;

    /**
     * Needs PelnenorApplication.getInstance() to be non-null when this runs, which for the shared
     * instance is the first getImpl call.
     */
    public PelnenorAccountManager() {
        mContext = PelnenorApplication.getInstance().getApplicationContext();
    }

    /**
     * Holder idiom: class loading creates INSTANCE lazily and thread-safely on the first getImpl
     * call.
     */
    private static final class HolderClass {
        private static final PelnenorAccountManager INSTANCE = new PelnenorAccountManager();
    }

    public static PelnenorAccountManager getImpl() {
        return HolderClass.INSTANCE;
    }


    private User mUser;         //登录用户账号
    private Expert mExpert;      //专家信息
    private Account mAccount;    //用户账户
    private String mUDID;       //唯一标识
    private String mPushClientID;   //极光推送clientID


    /**
     * 设置完整用户数据
     *
     * @param user     登录用户
     */
    public void setLoginUser(User user) {
        //缓存用户登录信息、缓存用户账号
        setUser(user);
        // Runs after setUser has already sent its info-changed broadcast, so receivers see
        // info-changed before state-changed.
        sendStateChangedBroadcast();
    }

    /**
     * 设置完整用户数据,通过 sendInfoChangedBroadcast()广播通知修改
     * 可配合 setLoginUser() 方法使用
     *
     * @param newUser      新的用户数据
     */
    public void setUser(User newUser) {
        // A null newUser fails at the getUsername call below, after mUser has already been
        // replaced.
        mUser = newUser;
        SharedPreferencesUtils.getInstance(mContext).putString(KEY_USER, JsonParseUtils.toJSONString(newUser));
        SharedPreferencesUtils.getInstance(mContext).putString(KEY_USER_USERNAME, newUser.getUsername());
        sendInfoChangedBroadcast();

        //设置极光推送别名
        setTagAliasAction(newUser.getUserNo());
    }

    /**
     * 获取完整资料 user（登录）
     *
     * @return 用户资料
     */
    public synchronized User getUser() {
        // Parses the stored JSON only while mUser is null. The method is synchronized so
        // concurrent first calls do not both parse.
        if (mUser == null) {
            String userInfo = SharedPreferencesUtils.getInstance(mContext).getString(KEY_USER);
            mUser = JsonParseUtils.parseObject(userInfo, User.class);
        }
        return mUser;
    }

    /**
     * 获取用户账号
     *
     * @return  用户账号
     */
    public String getUsername() {
        // Read straight from preferences. logout does not remove this key, so the last username
        // survives logout.
        return SharedPreferencesUtils.getInstance(mContext).getString(KEY_USER_USERNAME);
    }

    /**
     * 获取专家信息
     *
     * @return  专家信息
     */
    public Expert getExpert() {
        return mExpert;
    }

    public void setExpert(Expert mExpert) {
        this.mExpert = mExpert;
    }

    /**
     * 获取用户账户
     *
     * @return  用户账户
     */
    public Account getAccount() {
        return mAccount;
    }

    public void setAccount(Account account) {
        this.mAccount = account;
    }

    /**
     * 获取应用唯一标识符
     *
     * @return  应用唯一标识符
     */
    public String getUDID() {
        // Lookup order is memory, then preferences, then the device ID from ContextUtils. The
        // device ID is stored, so later launches reuse the first value found.
        if (TextUtils.isEmpty(mUDID)) {
            mUDID = SharedPreferencesUtils.getInstance(mContext).getString(KEY_USER_UDID);
        }

        if (TextUtils.isEmpty(mUDID)) {
            mUDID = ContextUtils.getDeviceID(mContext);
            SharedPreferencesUtils.getInstance(mContext).putString(KEY_USER_UDID, mUDID);
        }
        return mUDID;
    }

    /**
     * 获取推送ClientID
     *
     * @return ClientID
     */
    public String getPushClientID() {
        return mPushClientID;
    }

    /**
     * 设置推送ClientID
     *
     * @param pushClientID
     */
    public void setPushClientID(String pushClientID) {
        this.mPushClientID = pushClientID;
    }

    /**
     * 用户是否登录
     *
     * @return true已登录 false未登录
     */
    public boolean isLogin() {
        // Logged in means a user loads and its token is non-empty. The second getUser call returns
        // the object cached by the first.
        return getUser() != null && !TextUtils.isEmpty(getUser().getToken());
    }

    /**
     * 注销登录,清除用户数据
     */
    public void logout() {
        // Only the user is cleared. The expert, account, username, UDID and push client ID all
        // remain.
        mUser = null;
        SharedPreferencesUtils.getInstance(mContext).remove(KEY_USER);
        sendStateChangedBroadcast();
    }

    /**
     * 通知用户数据改变（用户信息改变）
     */
    public void sendInfoChangedBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.pelnenor.stageuser.info_change");
        // LocalBroadcastManager delivers only to receivers registered through it in this process.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * 通知用户登录状态已改变
     */
    public void sendStateChangedBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.pelnenor.stageuser.state_changed");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Asks the JPush helper to set the alias to userNo under the next shared sequence number.
     */
    public void setTagAliasAction(String userNo) {
        JPushTagAliasOperatorHelper.TagAliasBean tagAliasBean = new JPushTagAliasOperatorHelper.TagAliasBean();
        // 2: 设置别名
        tagAliasBean.action = JPushTagAliasOperatorHelper.ACTION_SET;
        // The shared static counter is incremented before use, so each request gets a sequence
        // number different from the previous one.
        JPushTagAliasOperatorHelper.sequence++;
        tagAliasBean.alias = userNo;
        tagAliasBean.isAliasAction = true;
        JPushTagAliasOperatorHelper.getInstance().handleAction(mContext, JPushTagAliasOperatorHelper.sequence, tagAliasBean);
    }
}
