/*
 * Wraps the one-key share dialog of the sharesdk library. Each call builds a fresh OnekeyShare
 * with the classic theme, dialog mode and SSO disabled, fills in the title, text and links, and
 * shows it with the caller's listener as the callback. A blank title falls back to a fixed string,
 * and a blank URL falls back to the share_url resource; the same URL goes to the title, content
 * and site links. share attaches one image URL plus a bundled asset bitmap, while shareImages
 * attaches an array of images instead.
 */
package com.pelnenor.yixueshi.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.pelnenor.yixueshi.R;

import java.io.IOException;
import java.io.InputStream;

public class ShareSDKUtils {

    /**
     * These constants are platform names passed as type to setPlatform; a null type skips
     * setPlatform altogether.
     */
    public final static String TYPE_WEIXIN = "Wechat";

    public final static String TYPE_WEIXIN_CIRCLE = "WechatMoments";

    public final static String TYPE_QQ = "QQ";

    public final static String TYPE_QZONE = "QZone";

    public final static String TYPE_SINA = "SinaWeibo";

    public static void share(Context context, String type, boolean silent, String title, String content, String url,
                             PlatformActionListener platformActionListener) {
        // Delegates with a null imageUrl, so only the asset bitmap is attached.
        share(context, type, silent, title, content, url, null, platformActionListener);
    }

    public static void share(Context context, String type, boolean silent, String title, String content, String url, String imageUrl,
                             PlatformActionListener platformActionListener) {
        OnekeyShare oks = new OnekeyShare();
        // silent is passed straight through here, whereas shareImages inverts its isShowUi flag.
        oks.setSilent(silent);

        // 指定分享平台
        if (type != null) {
            oks.setPlatform(type);
        }
        // 设置主题
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        // 是否点击分享平台后的对话框
        oks.setDialogMode(true);
        // SSO授权，传false默认是客户端授权。没有客户端授权或者不支持客户端授权会自动转为Web授权
        oks.disableSSOWhenAuthorize();
        if (TextUtils.isEmpty(title)) {
            oks.setTitle("\u827a\u5b66\u58eb");// 标题
        } else {
            oks.setTitle(title);// 标题
        }
        oks.setText(content);
        if (TextUtils.isEmpty(url)) {
            oks.setTitleUrl(context.getString(R.string.share_url));
            oks.setUrl(context.getString(R.string.share_url));
            oks.setSiteUrl(context.getString(R.string.share_url));
        } else {
            oks.setTitleUrl(url);
            oks.setUrl(url);
            oks.setSiteUrl(url);
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            oks.setImageUrl(imageUrl);
        }
        // The share.png asset is always set as image data, alongside imageUrl when one is given.
        oks.setImageData(getAssetsBitmap(context, "share.png"));

        oks.setComment("\u827a\u5b66\u58eb");// 评论

        // setSite gets the raw title, which may still be empty even when the fallback title was
        // used above.
        oks.setSite(title);

        oks.setCallback(platformActionListener);
        // 启动分享GUI
        oks.show(context);

    }

    /**
     * Opens the asset, decodes it, then closes the stream whenever it was opened, whether or not
     * decoding produced a bitmap.
     */
    public static Bitmap getAssetsBitmap(Context context, String path) {
        AssetManager am = context.getAssets();
        InputStream is = null;
        try {
            is = am.open(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public static void shareImages(Context context, String type, boolean isShowUi, String title, String content, String url, String[] images,
                                   PlatformActionListener platformActionListener) {
        OnekeyShare oks = new OnekeyShare();
        // isShowUi is inverted, so showing the UI means the share is not silent.
        oks.setSilent(!isShowUi);
        // 指定分享平台
        if (type != null) {
            oks.setPlatform(type);
        }
        // 设置主题
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        // 是否点击分享平台后的对话框
        oks.setDialogMode(true);
        // SSO授权，传false默认是客户端授权。没有客户端授权或者不支持客户端授权会自动转为Web授权
        oks.disableSSOWhenAuthorize();

        // Only the image array is set here; neither the asset bitmap nor a single image URL is
        // added.
        oks.setImageArray(images);

        if (TextUtils.isEmpty(title)) {
            oks.setTitle("\u827a\u5b66\u58eb");// 标题
        } else {
            oks.setTitle(title);// 标题
        }
        oks.setText(content);
        if (!TextUtils.isEmpty(url)) {
            oks.setUrl(url);
            oks.setTitleUrl(url);
            oks.setSiteUrl(url);
        } else {
            oks.setUrl(context.getString(R.string.share_url));
            oks.setTitleUrl(context.getString(R.string.share_url));
            oks.setSiteUrl(context.getString(R.string.share_url));
        }

        oks.setComment("\u827a\u5b66\u58eb");// 评论

        oks.setSite(title);

        oks.setCallback(platformActionListener);
        // 启动分享GUI
        oks.show(context);

    }

}
