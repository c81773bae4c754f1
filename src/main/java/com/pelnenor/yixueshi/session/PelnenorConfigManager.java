/*
 * Manages app-wide settings in one process-wide instance backed by shared preferences: the basic
 * config table, the last located address, a stored version code and five notification toggles. The
 * config is cached in memory after its first read. It comes from saved preferences or, if nothing
 * was saved, from the bundled asset named config. Addresses are kept in memory and as JSON in
 * preferences; reads prefer the in-memory copy, then the stored one, then a fixed default. The
 * toggles go straight to preferences and default to on.
 */
package com.pelnenor.yixueshi.session;

import android.content.Context;
import android.text.TextUtils;

import com.qualedex.component.logger.Logger;
import com.qualedex.component.utils.ContextUtils;
import com.qualedex.component.utils.FileUtils;
import com.qualedex.component.utils.JsonParseUtils;
import com.qualedex.component.utils.SharedPreferencesUtils;
import com.pelnenor.yixueshi.PelnenorApplication;
import com.pelnenor.yixueshi.model.Address;
import com.pelnenor.yixueshi.model.Config;

/**
 * zsage的配置管理类
 */
public class PelnenorConfigManager {

    private static final String KEY_CONFIG = "basic_config";
    private static final String KEY_LAST_ADDRESS = "location_address";

    //消息提示(新的咨询)
    private static final String NOTIFY_NEW_CONSULT = "notify_new_consult";
    //消息提示(新的关注)
    private static final String NOTIFY_FOLLOW = "notify_follow";
    //消息提示(新的评论)
    private static final String NOTIFY_COMMENT = "notify_comment";
    //消息提示(新的支持)
    private static final String NOTIFY_SUPPORT = "notify_support";
    //消息提示(新的点赞)
    private static final String NOTIFY_LIKED = "notify_liked";

    private Context mContext;
    private Config mConfig;
    private Address mCurrentAddress;    //当前地址
    private SharedPreferencesUtils mSharedPreferencesUtils;

    /**
     * Requires the application instance when getImpl first runs. The preferences helper is fetched
     * once here, though some methods fetch it again.
     */
    private PelnenorConfigManager() {
        mContext = PelnenorApplication.getInstance().getApplicationContext();
        mSharedPreferencesUtils = SharedPreferencesUtils.getInstance(mContext);
    }

    private static final class HolderClass {
        private static final PelnenorConfigManager INSTANCE = new PelnenorConfigManager();
    }

    public static PelnenorConfigManager getImpl() {
        return HolderClass.INSTANCE;
    }

    /**
     * 设置配置表
     *
     * @param config 配置表数据
     */
    public void setBasicConfig(Config config) {
        // Memory is set before the write, so getBasicConfig returns the new value at once.
        mConfig = config;
        mSharedPreferencesUtils.putString(KEY_CONFIG, JsonParseUtils.toJSONString(mConfig));
    }

    /**
     * 获取配置表
     *
     * @return
     */
    public Config getBasicConfig() {
        if (mConfig == null) {
            // An empty string counts as nothing saved. Both the saved JSON and the asset text go
            // through the same parse below.
            String json = mSharedPreferencesUtils.getString(KEY_CONFIG, "");
            if (TextUtils.isEmpty(json)) {
                json = FileUtils.getFileFromAssets(mContext, "config");
            }
            // If parseObject returns null, mConfig stays null and the next call repeats the whole
            // lookup.
            mConfig = JsonParseUtils.parseObject(json, Config.class);
        }
        return mConfig;
    }

    /**
     * 缓存地址信息
     *
     * @param address
     */
    public void saveLocationAddress(Address address) {
        // Memory never holds the caller's object itself: the first save builds a new Address from
        // it, and later saves call clone(address) on the existing one.
        if (mCurrentAddress == null) {
            mCurrentAddress = new Address(address);
        } else {
            mCurrentAddress.clone(address);
        }
        // Written on every save, so a later launch with nothing in memory falls back to this JSON.
        SharedPreferencesUtils.getInstance(mContext).putString(KEY_LAST_ADDRESS, JsonParseUtils.toJSONString(address));
    }

    public Address getLocationAddress() {
        // The in-memory address counts only if its address text is non-empty. A new Address built
        // from it is returned, not the cached object.
        if (mCurrentAddress != null && !TextUtils.isEmpty(mCurrentAddress.getAddress())) {
            Logger.d("Constraints", "返回当前地址:" + mCurrentAddress.toString());
            // 返回当前地址
            return new Address(mCurrentAddress);
        }

        // The stored address is returned as parsed, without the address-text check. It is not
        // copied into mCurrentAddress, so each such call parses the JSON again.
        Address currentAddress = getCacheLocationAddress();
        Logger.d("Constraints", "返回缓存地址:" + currentAddress);
        // The default has only province and city set, to Sichuan and Chengdu, and it is not saved.
        if (currentAddress == null) {
            // 默认地址设为成都市
            currentAddress = new Address();
            currentAddress.setProvince("四川省");
            currentAddress.setCity("成都市");
        }
        return currentAddress;
    }

    private Address getCacheLocationAddress() {
        Address address = null;
        String locationJson = SharedPreferencesUtils.getInstance(mContext).getString(KEY_LAST_ADDRESS, "");
        if (!TextUtils.isEmpty(locationJson)) {
            address = JsonParseUtils.parseObject(locationJson, Address.class);
        }
        return address;
    }

    /**
     * 判定应用是否为新版本（版本号与上次缓存的不同）
     */
    public boolean isNewVersion() {
        boolean newVersion = false;
        int currentVersion = ContextUtils.getVersionCode(mContext);
        // A missing stored version reads as 0, so a fresh install reports true unless the version
        // code is itself 0.
        int lastVersion = SharedPreferencesUtils.getInstance(mContext).getInt("preference_app_version_code", 0);
        // Example: stored 12 and current 13 gives true and stores 13, and the next call returns
        // false. Any difference counts, a lower version included.
        if (lastVersion != currentVersion) {
            newVersion = true;
        }
        // 缓存当前版本号
        SharedPreferencesUtils.getInstance(mContext).putInt("preference_app_version_code", currentVersion);
        return newVersion;
    }

    /**
     * 新消息提示，关注提示
     *
     * @return
     */
    public boolean isNotifyFollow() {
        // True until setNotifyFollow stores a value. The other four toggles follow the same
        // pattern, each under its own key.
        return mSharedPreferencesUtils.getBoolean(NOTIFY_FOLLOW, true);
    }

    /**
     * 设置新消息提示，关注提示
     *
     * @param notify
     */
    public void setNotifyFollow(boolean notify) {
        mSharedPreferencesUtils.putBoolean(NOTIFY_FOLLOW, notify);
    }

    /**
     * 新消息提示，评论
     *
     * @return
     */
    public boolean isNotifyComment() {
        return mSharedPreferencesUtils.getBoolean(NOTIFY_COMMENT, true);
    }

    /**
     * 设置新消息提示，评论
     *
     * @param notify
     */
    public void setNotifyComment(boolean notify) {
        mSharedPreferencesUtils.putBoolean(NOTIFY_COMMENT, notify);
    }

    /**
     * 新消息提示，支持
     *
     * @return
     */
    public boolean isNotifySupport() {
        return mSharedPreferencesUtils.getBoolean(NOTIFY_SUPPORT, true);
    }

    /**
     * 设置新消息提示，支持
     *
     * @param notify
     */
    public void setNotifySupport(boolean notify) {
        mSharedPreferencesUtils.putBoolean(NOTIFY_SUPPORT, notify);
    }

    /**
     * 新消息提示，点赞
     *
     * @return
     */
    public boolean isNotifyLiked() {
        return mSharedPreferencesUtils.getBoolean(NOTIFY_LIKED, true);
    }

    /**
     * 设置新消息提示，点赞
     *
     * @param notify
     */
    public void setNotifyLiked(boolean notify) {
        mSharedPreferencesUtils.putBoolean(NOTIFY_LIKED, notify);
    }

    /**
     * 新消息提示，预约咨询
     *
     * @return
     */
    public boolean isNotifyNewConsultation() {
        return mSharedPreferencesUtils.getBoolean(NOTIFY_NEW_CONSULT, true);
    }

    /**
     * 设置新消息提示，预约咨询
     *
     * @param notify
     */
    public void setNotifyNewConsultation(boolean notify) {
        mSharedPreferencesUtils.putBoolean(NOTIFY_NEW_CONSULT, notify);
    }

}
