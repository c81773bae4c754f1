// Stand-in for ShareSDK's Platform: one share target (Wechat, WechatMoments, QQ, QZone, SinaWeibo).
package cn.sharesdk.framework;

public class Platform {
}
