/*
 * Holds settings shared across the app: debug switch, storage folder names, server addresses,
 * paging, timing and contact values. DEBUG_MODE copies BuildConfig.DEBUG, which parses null and so
 * is false. Every logging and push debug switch that reads it is therefore off.
 */
package com.pelnenor.yixueshi;

public class PelnenorConfig {
    /**
     * 是否是debug版本
     */
    public static final boolean DEBUG_MODE = BuildConfig.DEBUG;

    /**
     * 根目录文件夹名称
     */
    public static final String ROOT_DIR = "com.pelnenor.yixueshi";

    /**
     * 缓存文件夹名称
     */
    public static final String FILE_CACHE_PATH = ROOT_DIR + "/cache/";
    /**
     * 崩溃日志文件夹名称
     */
    public static final String FILE_CRASH_PATH = ROOT_DIR + "/crash/";
    /**
     * 升级软件下载路径
     */
    public static final String FILE_DOWNLOAD_PATH = ROOT_DIR + "/download/";
    /**
     * 日志文件夹名称
     */
    public static final String FILE_LOG_PATH = ROOT_DIR + "/log/";

    /**
     * 接口版本
     */
    public static final String INTERFACE_VERSION = "1.0.0";

    /**
     * 数据分页条数
     */
    public static final int PAGE_SIZE = 10;

    /**
     * 定位间隔
     */
    public static final int LOCATE_SPAN_INTERVAL = 5 * 60;

    /**
     * Not final, unlike most entries, so code can reassign the gateway address at runtime; readers
     * get whatever value was stored last.
     */
    public static String BASE_URL = "http://gateway.app.example/";

    public static final String URL_PELNENOR = "http://www.pay.example/";

    /**
     * Also non-final, so the share page address can be replaced at runtime in the same way.
     */
    public static String BASE_URL_SHARE = "http://h5.app.example/www/web-client/";

    /**
     * 验证码重试时间间隔
     */
    public static final int CODE_RETRY_TIME = 60;

    /**
     * 闪屏延时
     */
    public static final int SPLASH_TIME_DELAY = 1000;

    /**
     * 图片滚动延时
     */
    public static final int SCROLL_TIME_DELAY = 5000;

    /**
     * 服务电话
     */
    public static final String SERVICE_PHONE = "400-000-0000";

    public static final String URL_WEB_DOWNLOAD_APK = "http://oss.app.example/apk/app.apk";
}
