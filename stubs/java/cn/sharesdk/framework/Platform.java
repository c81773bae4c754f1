// Stand-in for ShareSDK's Platform: one share target (Wechat, WechatMoments, QQ, QZone, SinaWeibo).
package cn.sharesdk.framework;

public class Platform {

    private final String mName;

    public Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
