/*
 * Static Android helpers used across the app: opening other apps and the app store through
 * intents, styling the status bar and window, building and animating custom tab views, showing and
 * hiding the soft keyboard, and formatting text for display (masked strings, short counts,
 * durations, distances, joined names, highlighted labels). It also builds a reusable status view,
 * copies to the clipboard and adds media files to the device gallery through MediaStore. The class
 * has no fields, so calls share no state beyond the Android services they look up and the account
 * manager read in isMyself. A few methods rely on each other: the shorter getStatusView delegates
 * to the longer one, formatStar uses repeat and calls itself for e-mail local parts, and the album
 * inserts use getRealPathFromURI and getVideoContentValues. Tab views from getTabView start at
 * alpha 0.5, the value the select animation begins from.
 */
package com.pelnenor.yixueshi.util;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.ColorRes;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qualedex.component.helper.TextStyleHelper;
import com.qualedex.component.helper.TextStyleSimpleHelper;
import com.qualedex.component.utils.ContextUtils;
import com.qualedex.component.utils.RegexUtils;
import com.qualedex.component.utils.StringUtils;
import com.qualedex.component.utils.ToastUtils;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.PelnenorApplication;
import com.pelnenor.yixueshi.model.Category;
import com.pelnenor.yixueshi.model.Feature;
import com.pelnenor.yixueshi.model.KeyValue;
import com.pelnenor.yixueshi.model.Stage;
import com.pelnenor.yixueshi.ui.dialog.DialogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class PelnenorUtils {

    /**
     * 启动qq和好友聊天
     */
    public static void startQQ(Context context, String qq) {
        // An empty or null number stops here with a toast, so no chat intent is built with a blank
        // uin.
        if (TextUtils.isEmpty(qq)) {
            ToastUtils.show(context, "qq号码为空");
            return;
        }

        // When the target package is present, the mqqwpa scheme URL carries the number as uin and
        // is opened with ACTION_VIEW; otherwise a dialog shows the number so the user still sees
        // it.
        if (ContextUtils.isAppInstalled(context,"com.tencent.mobileqq")) {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        } else {
            DialogUtils.createSimpleOkDialog(context, R.string.ensure, null, "提示", "未安装QQ应用，无法启动聊天。QQ:" + qq).show();
        }
    }

    /**
     * 启动淘宝打开链接
     */
    public static void startTaobao(Context context, String url) {
        // Same guard as startQQ: a null or empty url only shows a toast.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(context, "url地址为空");
            return;
        }

        if (ContextUtils.isAppInstalled(context,"com.taobao.taobao")) {
            Intent intent = new Intent();
            intent.setAction("Android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            // An explicit class name inside the target package is set, so the intent goes only to
            // that activity rather than through normal resolution.
            intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.OrganizationDetailActivity");
            context.startActivity(intent);
        } else {
            DialogUtils.createSimpleOkDialog(context, R.string.ensure, null, "提示", "未安装淘宝应用，请先下载安装！").show();
        }
    }

    /**
     * 判断微信是否安装
     *
     * @param context
     * @return true 表示已安装 false 表示未安装
     */
    public static boolean isWeixinInstalled(Context context) {
        // Walks every installed package and compares names one by one, returning on the first
        // match; a null list is treated as not installed.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                String packName = packages.get(i).packageName;
                if (packName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断QQ是否安装
     *
     * @param context
     * @return true 表示已安装 false 表示未安装
     */
    public static boolean isQQInstalled(Context context) {
        // Same linear scan as isWeixinInstalled, matching a different package name.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                String packName = packages.get(i).packageName;
                if (packName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据本地包名进入应用市场
     *
     * @param context
     */
    public static void startScorePlatform(Context context) {
        try {
            // The market URI carries this app's own package id. NEW_TASK lets the call work from a
            // non-Activity context, and any failure to start, such as no app handling market
            // links, is caught and only printed.
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置状态栏透明
     *
     * @param activity
     * @param hideStatusBarBackground
     */
    public static void setStatusBarTranslucent(Activity activity, boolean hideStatusBarBackground) {
        // Does nothing below Lollipop. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added first because
        // the window must draw the bar background itself for a bar color to apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // With true the translucent flag is cleared and the bar color set to transparent,
            // while LAYOUT_FULLSCREEN lets content extend under the bar; with false the system
            // translucent status is used and the UI flags reset to visible.
            if (hideStatusBarBackground) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
            // Turning off fitsSystemWindows on the content frame's first child and requesting new
            // insets keeps that layout from padding itself below the bar; if the content frame has
            // no child nothing is changed.
            ViewGroup mContentView = (ViewGroup) window.findViewById(android.R.id.content);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                mChildView.setFitsSystemWindows(false);
                mChildView.requestApplyInsets();
            }
        }
    }

    /**
     * 设置状态栏背景颜色
     *
     * @param activity
     * @param statusBarColor
     */
    public static void setStatusBarColor(Activity activity, @ColorRes int statusBarColor) {
        // Also Lollipop-only. statusBarColor is a color resource id, resolved with ContextCompat
        // before use. The translucent flag is cleared because a translucent status bar ignores the
        // color set here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, statusBarColor));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

            // Same first-child insets step as in setStatusBarTranslucent, so the content layout is
            // not padded under the colored bar.
            ViewGroup mContentView = (ViewGroup) window.findViewById(android.R.id.content);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                mChildView.setFitsSystemWindows(false);
                mChildView.requestApplyInsets();
            }
        }
    }

    /**
     * 设置状态栏是否可见
     * 不可见时 activity 全屏，状态栏隐藏
     *
     * @param activity
     */
    public static void setStatusBarVisible(Activity activity, boolean visible) {
        // setSystemUiVisibility replaces the whole flag set, so the visible branch drops the
        // FULLSCREEN and LAYOUT_FULLSCREEN flags that the hidden branch sets.
        if (visible) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * 当 StatusBar 透明或者设置背景颜色的时候，需要重新考虑 Activity 的布局是否受 SystemWindow 限制
     * 设置 fitsSystemWindows to false or true.
     */
    public static void setFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        // Only the first child of the content frame is changed, and only on API 14 and above; an
        // empty content frame is left alone.
        ViewGroup mContentView = (ViewGroup) activity.findViewById(android.R.id.content);
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mChildView.setFitsSystemWindows(fitSystemWindows);
        }
    }

    /**
     * Collapses the selection to a single caret after the last character, so for "abc" the caret
     * lands at index 3.
     */
    public static void setEditTextMoveCursorToEnd(EditText editText) {
        Editable editable = editText.getText();
        Selection.setSelection(editable, editable.length());
    }

    /**
     * 设置底部 Tab 项
     *
     * @param context
     * @param title
     * @return
     */
    public static View getTabView(Context context, String title) {
        // Inflated with a null parent, so the returned view is unattached and the layout root's
        // params are not applied. The 0.5 alpha marks the unselected look and is the value
        // changeTabViewSelect starts from.
        View button = LayoutInflater.from(context).inflate(R.layout.layout_tab_item, null);
        TextView tvName = (TextView) button.findViewById(R.id.tv_name);
        tvName.setText(title);
        button.setAlpha(0.5f);
        return button;
    }

    /**
     * 设置二级底部 Tab 项
     *
     * @param context
     * @param title
     * @param subtitle
     * @return
     */
    public static View getTabView(Context context, String title, String subtitle) {
        // Two-line variant of getTabView using the sub-item layout, with the same null parent and
        // unselected 0.5 alpha.
        View button = LayoutInflater.from(context).inflate(R.layout.layout_tab_sub_item, null);
        TextView tvName = (TextView) button.findViewById(R.id.tv_name);
        TextView tvSubTitle = (TextView) button.findViewById(R.id.tv_subtitle);
        tvName.setText(title);
        tvSubTitle.setText(subtitle);
        button.setAlpha(0.5f);
        return button;
    }

    /**
     * 选中效果
     *
     * @param tab
     */
    public static void changeTabViewSelect(TabLayout.Tab tab) {
        // Tabs without a custom view are skipped.
        final View view = tab.getCustomView();
        if (view == null) {
            return;
        }
        // Animates 1 to 1.4 over 200 ms; each frame sets both scales to the value and alpha to 0.5
        // + 5 × (value − 1), so alpha already reaches 1.0 at value 1.1, a quarter of the way.
        ValueAnimator va = ValueAnimator.ofFloat(1f, 1.4f).setDuration(200);
        va.start();
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float num = (float) animation.getAnimatedValue();
                view.setAlpha(0.5f + 5 * (num - 1f));   //0.5+5*(1.4-1)=2.5
                view.setScaleX(num);
                view.setScaleY(num);
            }
        });
    }

    /**
     * 未选中效果
     */
    public static void changeTabViewNormal(TabLayout.Tab tab) {
        final View view = tab.getCustomView();
        if (view == null) {
            return;
        }
        // Animates 1 down to 0.9 over 200 ms; alpha = 1 − 5 × (1 − value) goes from 1 to 0.5,
        // passing 0.75 at value 0.95. Scale always restarts at 1, not at the 1.4 left by the
        // select animation.
        ValueAnimator va = ValueAnimator.ofFloat(1f, 0.9f).setDuration(200);
        va.start();
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float num = (float) animation.getAnimatedValue();
                view.setAlpha(1 - 5 * (1 - num));   //1-5*(1-0.9)=0.5
                view.setScaleX(num);
                view.setScaleY(num);
            }
        });
    }

    /**
     * 显示输入法
     */
    public static void showInput(Activity activity, final EditText et) {
        // Focus is requested first because the input method is shown for the view that holds
        // focus; SHOW_IMPLICIT marks the request as not explicitly made by the user.
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 隐藏软件盘
     */
    public static void hideInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null when the window has no decor yet, in which case there is no
        // window token and nothing is hidden.
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 格式化资金(¥25.00)
     * @param money
     * @return
     */
    public static CharSequence formatMoneyText(String money){
        // money must be non-null because its length is read to set the end of the size-24 range.
        return TextStyleHelper.from(money)
                .setAbsoluteSize(24, 1, money.length() - 1, true)
                .format();
    }

    /**
     * 获取分类的名称集合
     *
     * @param categoryList
     * @return
     */
    public static String getCategoryNames(List<Category> categoryList) {
        // Joins at most the first three names with "、", so A, B, C, D gives "A、B、C"; a null or
        // empty list gives "".
        StringBuilder stringBuilder = new StringBuilder();
        if (categoryList != null) {
            int i, size = categoryList.size();
            int max = 3;
            if (size > max) size = max;
            for (i = 0; i < size; i++) {
                if (i > 0) {
                    stringBuilder.append("、");
                    stringBuilder.append(categoryList.get(i).getName());
                } else {
                    stringBuilder.append(categoryList.get(i).getName());
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 获取分类的名称集合
     *
     * @param keyValueList
     * @return
     */
    public static String getAqtypeNames(List<KeyValue> keyValueList) {
        // Same join as getCategoryNames over KeyValue names: up to three, separated by "、", empty
        // for null.
        StringBuilder stringBuilder = new StringBuilder();
        if (keyValueList != null) {
            int i, size = keyValueList.size();
            int max = 3;
            if (size > max) size = max;
            for (i = 0; i < size; i++) {
                if (i > 0) {
                    stringBuilder.append("、");
                    stringBuilder.append(keyValueList.get(i).getName());
                } else {
                    stringBuilder.append(keyValueList.get(i).getName());
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 获取阶段的名称集合
     *
     * @param stageList
     * @return
     */
    public static String getStageNames(List<Stage> stageList) {
        // Same three-name join for stages.
        StringBuilder stringBuilder = new StringBuilder();
        if (stageList != null) {
            int i, size = stageList.size();
            int max = 3;
            if (size > max) size = max;
            for (i = 0; i < size; i++) {
                if (i > 0) {
                    stringBuilder.append("、");
                    stringBuilder.append(stageList.get(i).getName());
                } else {
                    stringBuilder.append(stageList.get(i).getName());
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 获取特色的名称集合
     *
     * @param featureList
     * @return
     */
    public static String getFeatureNames(List<Feature> featureList) {
        // Same three-name join for features.
        StringBuilder stringBuilder = new StringBuilder();
        if (featureList != null) {
            int i, size = featureList.size();
            int max = 3;
            if (size > max) size = max;
            for (i = 0; i < size; i++) {
                if (i > 0) {
                    stringBuilder.append("、");
                    stringBuilder.append(featureList.get(i).getName());
                } else {
                    stringBuilder.append(featureList.get(i).getName());
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 获取ToolBar的背景色(255,255,254,alpha)
     *
     * @param alpha 对应色值(0x00-0xff)
     * @return 颜色
     */
    public static int getToolbarColor(int alpha) {
        // Fixed near-white RGB with only alpha varying; alpha 128 yields 0x80FFFFFE.
        int red = 255; //设置RGB中red的值(0-255)
        int green = 255;
        int blue = 254;
        return Color.argb(alpha, red, green, blue);  //设置color颜色
    }

    /**
     * 检查定位服务是否开启
     * @param context
     * @return
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Reports enabled when either the GPS or the network provider is on, so network-only
        // location counts.
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gpsEnabled || networkEnabled;
    }

    /**
     * 判断是否是自己
     * @param userNo
     * @return
     */
    public static boolean isMyself(String userNo){
        // The login check runs first and short-circuits, so getUser is not reached for a
        // signed-out user, who is never reported as "myself".
        return PelnenorApplication.getInstance().getAccountManager().isLogin() &&
                PelnenorApplication.getInstance().getAccountManager().getUser().getUserNo().equals(userNo);
    }

    /**
     * 获取标签内容
     * @param context
     * @param label
     * @param content
     * @return
     */
    public static CharSequence getHighLightContent(Context context,String label,String content){
        // Builds "<label：>content", so label A and content B gives "<A：>B", and hands "<>" as the
        // separator plus the blue color resource to the style helper.
        return TextStyleSimpleHelper.from("<" + label + "：>" + content)
                .withSeparator("<>")
                .innerColor(ContextCompat.getColor(context, R.color.blue))
                .format();
    }

    /**
     * 获取标签内容
     * @param context
     * @param prefix
     * @param label
     * @param content
     * @return
     */
    public static CharSequence getHighLightContent(Context context,String prefix, String label,String content){
        // Same as the three-argument form, with prefix placed before the bracketed label, so P, A,
        // B gives "P<A：>B".
        return TextStyleSimpleHelper.from(prefix+ "<" + label + "：>" + content)
                .withSeparator("<>")
                .innerColor(ContextCompat.getColor(context, R.color.blue))
                .format();
    }

    /**
     * 复制到剪贴板
     * @param context
     * @param text
     * @return
     */
    public static boolean copy(Context context, String text){
       try{
           // Any exception, including a failed cast or service lookup, is caught and reported as
           // false instead of reaching the caller.
           ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
           ClipData clipData = ClipData.newPlainText("Label", text);
           cm.setPrimaryClip(clipData);
           return true;
       }catch (Exception e){
           return false;
       }
    }

    /**
     * Replaces characters from startIndex up to but not including endIndex with "*", so
     * "0123456789" with 3 and 7 gives "012****789". The input comes back unchanged when either
     * index is negative or not below the length, or when start is not before end, so the last
     * character is never masked. content must be non-null.
     */
    public static String getStarString(String content, int startIndex, int endIndex) {
        if (startIndex >= content.length() || startIndex < 0) {
            return content;
        }
        if (endIndex >= content.length() || endIndex < 0) {
            return content;
        }
        if (startIndex >= endIndex) {
            return content;
        }
        String starStr = "";
        for (int i = startIndex; i < endIndex; i++) {
            starStr = starStr + "*";
        }
        content = content.substring(0, startIndex) + starStr + content.substring(endIndex, content.length());
        return content;
    }

    /**
     * 保留一位小数，自动格式化
     * @param count
     * @return
     */
    public static String formatNumberAutoSize(long count){
        // For counts of 1000 or more the format ends up with exactly one decimal (lowering the
        // maximum fraction digits to 1 also lowers the pattern's minimum of 2), and FLOOR
        // truncates instead of rounding.
        DecimalFormat decimalFormat=new DecimalFormat("####.00");
        decimalFormat.setGroupingSize(0);//不使用分组
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);//直接截断
        // Counts under 1000, including negatives, are printed as plain integers.
        if (count < 1000) {
            return String.valueOf((int)count);
        }

        decimalFormat.setMaximumFractionDigits(1);
        // 1000 to 9999 are shown in thousands: 1500 gives "1.5K", 1000 gives "1.0K", 9999 gives
        // "9.9K" after truncation.
        double value1 = count / 1000.0;
        if (value1 < 10) {
            return decimalFormat.format(value1) + "K";
        }

        decimalFormat.setMaximumFractionDigits(1);

        // From 10000 up the value is count / 10000 with a "W" suffix: 12345 gives 1.2345,
        // truncated to "1.2W".
        double value2 = value1 / 10.0;
        return decimalFormat.format(value2) + "W";
    }

    /**
     * 获取全局的加载状态视图
     *
     * @param context
     * @param title
     * @param buttonName
     * @param onClickListener
     * @return
     */
    public static ViewGroup getStatusView(Context context, String title, String buttonName, View.OnClickListener onClickListener) {
        // Passes icon 0, which the full overload treats as no icon because it only sets a drawable
        // for positive ids.
        return getStatusView(context,0, title, buttonName, onClickListener);
    }

    /**
     * 获取全局的加载状态视图
     *
     * @param context
     * @param icon
     * @param title
     * @param buttonName
     * @param onClickListener
     * @return
     */
    public static ViewGroup getStatusView(Context context, int icon, String title, String buttonName, View.OnClickListener onClickListener) {
        // Inflated with no parent and returned unattached, for the caller to place.
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_loading_error, null);
        TextView textView = (TextView) view.findViewById(R.id.status_title);
        // A null or empty title shows as blank text.
        if (TextUtils.isEmpty(title)) {
            textView.setText("");
        } else {
            textView.setText(title);
        }
        if(icon>0){
            textView.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }

        Button button = (Button) view.findViewById(R.id.status_button);
        // The button appears only when both a label and a listener are given; otherwise it is GONE
        // and takes no space.
        if (buttonName == null || onClickListener == null) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(buttonName);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(onClickListener);
        }
        return view;
    }

    /**
     * 转换为天时分秒
     */
    public static String formatUseTime(long time){
        String timeStr = "";
        long day = 0;
        long hour = 0;
        long minute = 0;
        long second = 0;

        // time is in seconds. 90061 splits into 1 day (86400), with 3661 left giving 1 hour, then
        // 61 left giving 1 minute and 1 second, printed "1天1小时1分1秒".
        day = time / (24*60*60);
        long dayRest = time % (24*60*60);
        hour = dayRest / 3600;
        long hourRest = dayRest % 3600;
        minute = hourRest / 60;
        second = hourRest % 60;

        // Leading zero units are dropped, but lower units stay once a higher one shows: 3601 gives
        // "1小时0分1秒" and 0 gives "0秒".
        if(day > 0){
            timeStr =  day + "天" + hour + "小时" + minute + "分" + second  + "秒";
        }else if(hour > 0){
            timeStr =  hour + "小时" + minute + "分" + second + "秒";
        }else if(minute > 0){
            timeStr = minute + "分" + second  + "秒";
        }else{
            timeStr = second  + "秒";
        }

        return timeStr;
    }

    /**
     * 格式掉敏感信息
     */
    public static String formatStar(String original) {
        // Strings of one or two characters keep at most their first character plus one star: "a"
        // becomes "*", "ab" becomes "a*".
        int len = original.length();
        String star = "";
        if (len < 3 && len > 0) {
            if (len == 1) {
                star = "*";
            } else {
                star = original.substring(0, 1) + "*";
            }
        } else if (RegexUtils.isEmail(original)) {
            // For e-mail addresses only the part before the first "@" is masked, by a recursive
            // call, and everything from "@" on is kept, so a local part "abc" becomes "a*c".
            String head = original.substring(0, original.indexOf("@"));
            String foot = original.substring(original.indexOf("@"), len);
            star = formatStar(head) + foot;
        } else {
            // 前 1/3 保留，中间 1/3 替换为星号，剩余保留
            Integer a = new Double(Math.floor(new Double(len).doubleValue() / 3.0d)).intValue();
            // a is floor(len/3) and c is ceil(len/3), with b taking the rest; for length 7 that is
            // 2, 3, 2, so "1234567" becomes "12***67". The masked middle gets the ceiling, so it
            // is never shorter than the kept head.
            Integer c = new Double(Math.ceil(new Double(len).doubleValue() / 3.0d)).intValue();
            Integer b = len - a - c;
            String starts = repeat('*', c);
            // The regex spans a + c + b = len characters, so the whole string is one match and
            // replaceAll rewrites it once, keeping groups 1 and 3 around the stars.
            star = original.replaceAll("(.{" + a + "})(.{" + c + "})(.{" + b + "})", "$1" + starts + "$3");
        }
        return star;
    }

    public static String     repeat(char c, int num) {
        // A zero or negative count gives ""; repeat('*', 3) gives "***".
        if (num <= 0) {
            return "";
        } else {
            char[] chars = new char[num];
            for (int i = num - 1; i >= 0; i--) {
                chars[i] = c;
            }
            return new String(chars);
        }
    }

    /**
     * 专家撤销咨询
     * @param reason
     * @return
     */
    public static String getExpertRevokeConsultationValue(String reason){
        String value="";
        // The null check is needed because switching on a null String throws NullPointerException;
        // unknown codes fall through and also yield "".
        if(reason==null){
            return "";
        }

        switch (reason){
            case "THE_CONSULTATION_WAS_INCORRECT":
                value="咨询内容不在回答范围";
                break;
            case "SPAM_ADVERTISING_INFORMATION":
                value="垃圾广告信息";
                break;
            case "DISSEMINATION_OF_BAD_INFORMATION":
                value="传播不良信息";
                break;
            case "MALICIOUS_ATTACK":
                value="歧视言论、恶意攻击";
                break;
            case "CONTENT_IS_NOT_TRUE":
                value="人身攻击、内容不实";
                break;
        }
        return value;
    }

    /**
     * 专家结束咨询
     * @param reason
     * @return
     */
    public static String getExpertEndConsultaionValue(String reason){
        String value="";
        // Same null guard and empty result for unrecognised codes as the revoke mapping.
        if(reason==null){
            return "";
        }

        switch (reason){
            case "COMPLETED":
                value="咨询内容已完成恭喜您！";
                break;
            case "NON_MASTER_ANSWER":
                value="咨询者提出非主答案问题。回答已结束，若有疑问请联系客服";
                break;
        }
        return value;
    }

    /**
     * 距离格式化，传入米数，1000米及以上转为公里
     * @param distance
     * @return
     */
    public static String distanceFormat(String distance){
        // The kilometre branch divides by 1000 and always shows two decimals with DecimalFormat's
        // default half-even rounding: 1500 gives "1.50公里", 1234 gives "1.23公里".
        double result= StringUtils.parseDouble(distance);
        if(result>=1000){
            return String.format("%s%s",new DecimalFormat("####.00").format(result / 1000), "公里");
        }
        // Below 1000 the "####00" pattern keeps no decimals and pads to at least two digits: 5
        // gives "05米", 123.6 gives "124米".
        return String.format("%s%s",new DecimalFormat("####00").format(result), "米");
    }

    /**
     * 通过 FileProvider 获取文件的 Uri
     * @param context
     * @param file
     * @return
     */
    public static Uri getUriFromFile(Context context, File file){
        // The authority is the package name plus ".fileProvider", which must match the provider
        // authority declared for the app; FileProvider throws IllegalArgumentException for files
        // outside its configured paths.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
    }

    private static String getRealPathFromURI(Context context, Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        // Reads the file-path DATA column of the first row; insertImageToAlbum uses this to turn
        // the new content URI back into a file.
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        cursor.close();
        return result;
    }

    public static Bitmap getVideoThumb(String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            // getFrameAtTime with no time lets the retriever choose the frame; a bad path makes
            // setDataSource throw to the caller, and release still runs in finally.
            media.setDataSource(path);
            return media.getFrameAtTime();
        } finally {
            try {
                // Errors from release are only printed, so they cannot replace the result or an
                // exception from the try block.
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * time is used for all three timestamp columns. insertVideoToAlbum passes
     * currentTimeMillis for it.
     */
    public static ContentValues getImageContentValues(Context context, File file, long time) {
        // Keys are MediaStore column names. The JPEG type and zero orientation are fixed whatever
        // the file holds, and path and size are read from the file at call time.
        ContentValues values = new ContentValues();
        values.put("title", file.getName());
        values.put("_display_name", file.getName());
        values.put("mime_type", "image/jpeg");
        values.put("datetaken", Long.valueOf(time));
        values.put("date_modified", Long.valueOf(time));
        values.put("date_added", Long.valueOf(time));
        values.put("orientation", Integer.valueOf(0));
        values.put("_data", file.getAbsolutePath());
        values.put("_size", Long.valueOf(file.length()));
        return values;
    }

    /**
     * Video counterpart of getImageContentValues with an MP4 type and no orientation column.
     */
    public static ContentValues getVideoContentValues(Context context, File file, long time) {
        ContentValues values = new ContentValues();
        values.put("title", file.getName());
        values.put("_display_name", file.getName());
        values.put("mime_type", "video/mp4");
        values.put("datetaken", Long.valueOf(time));
        values.put("date_modified", Long.valueOf(time));
        values.put("date_added", Long.valueOf(time));
        values.put("_data", file.getAbsolutePath());
        values.put("_size", Long.valueOf(file.length()));
        return values;
    }

    public static void insertImageToAlbum(Context context, File picture){
        try {
            // insertImage copies the file into the image store and returns the new content URI as
            // a string, or null on failure, in which case nothing is scanned. A missing source
            // file raises FileNotFoundException, which is printed.
            String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), picture.getAbsolutePath(), picture.getName(), context.getString(R.string.app_name));
            if (uri == null) {
                return;
            }
            // The stored copy's file path is looked up from the new URI so the scanner broadcast
            // can name it as a file URI.
            File saved = new File(getRealPathFromURI(context, Uri.parse(uri)));
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(saved));
            context.sendBroadcast(intent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void insertVideoToAlbum(Context context, File videoFile){
        try {
            ContentResolver resolver = context.getContentResolver();
            // One timestamp fills the taken, modified and added columns.
            long now = System.currentTimeMillis();
            ContentValues values = getVideoContentValues(context, videoFile, now);
            // The row points at the existing file through its path, and the returned content URI
            // is sent in the scan broadcast; any exception in these steps is printed, not thrown.
            Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(uri);
            context.sendBroadcast(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
