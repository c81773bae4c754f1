// Stand-in for ShareSDK's OnekeyShare: builds a share and sends it to one platform.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * No platform app is here: a share to a named platform is taken as done, and the platform's answer
 * (the shared fields) goes to the callback's onComplete on the main thread. With no platform named,
 * the answer is onCancel. The last share's fields are kept for {@link #getLastShare()}.
 */
public class OnekeyShare {

    public static final int ACTION_SHARE = 9;

    private static HashMap<String, Object> sLastShare;

    private final HashMap<String, Object> mParams = new HashMap<>();
    private PlatformActionListener mCallback;

    public void setSilent(boolean silent) {
        mParams.put("silent", silent);
    }

    public void setPlatform(String platform) {
        mParams.put("platform", platform);
    }

    public void setTheme(OnekeyShareTheme theme) {
        mParams.put("theme", theme);
    }

    public void setDialogMode(boolean dialogMode) {
        mParams.put("dialogMode", dialogMode);
    }

    public void disableSSOWhenAuthorize() {
        mParams.put("disableSSO", true);
    }

    public void setTitle(String title) {
        mParams.put("title", title);
    }

    public void setText(String text) {
        mParams.put("text", text);
    }

    public void setTitleUrl(String url) {
        mParams.put("titleUrl", url);
    }

    public void setUrl(String url) {
        mParams.put("url", url);
    }

    public void setSiteUrl(String url) {
        mParams.put("siteUrl", url);
    }

    public void setImageUrl(String url) {
        mParams.put("imageUrl", url);
    }

    public void setImageData(Bitmap bitmap) {
        mParams.put("imageData", bitmap);
    }

    public void setImageArray(String[] images) {
        mParams.put("imageArray", images);
    }

    public void setComment(String comment) {
        mParams.put("comment", comment);
    }

    public void setSite(String site) {
        mParams.put("site", site);
    }

    public void setCallback(PlatformActionListener callback) {
        mCallback = callback;
    }

    public void show(Context context) {
        final String name = (String) mParams.get("platform");
        final HashMap<String, Object> result = new HashMap<>(mParams);
        synchronized (OnekeyShare.class) {
            sLastShare = result;
        }
        final PlatformActionListener callback = mCallback;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Platform platform = new Platform();
                if (name == null) {
                    callback.onCancel(platform, ACTION_SHARE);
                } else {
                    callback.onComplete(platform, ACTION_SHARE, result);
                }
            }
        });
    }

    public static synchronized HashMap<String, Object> getLastShare() {
        return sLastShare;
    }
}
