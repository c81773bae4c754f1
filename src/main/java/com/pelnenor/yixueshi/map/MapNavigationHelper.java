/*
 * Static helpers that start one of three third-party map apps on a route-planning screen, showing
 * a Toast when the app is missing or the destination is unusable. Each full route method checks
 * its inputs, builds a deep-link URI with a StringBuilder, and starts an activity for it.
 * Start-point parameters are appended only when both start coordinates are non-zero. The shorter
 * overloads pass 0, 0 and null for the start so that the full overload leaves the origin out. The
 * nested constant interfaces supply the package names used for the installation checks and the
 * string values callers pass as mode, type, policy and strategy arguments.
 */
package com.pelnenor.yixueshi.map;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.qualedex.component.utils.ContextUtils;
import com.pelnenor.yixueshi.R;

import java.net.URISyntaxException;

/**
 * 描述：第三方地图导航跳转帮助类
 */
public class MapNavigationHelper {

    /**
     * Queries ContextUtils with the Baidu package constant; startBaiduMapRoutePlan calls it only
     * after the URI is built.
     */
    public static boolean isBaiduMapInstalled(Context context){
        return ContextUtils.isAppInstalled(context, BaiduMap.PACKAGE_NAME);
    }

    public static boolean isTencentMapInstalled(Context context){
        return ContextUtils.isAppInstalled(context, TencentMap.PACKAGE_NAME);
    }

    public static boolean isAutoMapInstalled(Context context){
        return ContextUtils.isAppInstalled(context, AutoMap.PACKAGE_NAME);
    }

    /**
     * 调起百度地图路径导航(不指定起点)
     *
     * @param dlat 目的地纬度
     * @param dlon 目的地经度
     * @param dname 目的地名称
     * @param mode 导航类型,取值：driving（驾车）、transit（公交）、walking（步行）
     */
    public static void startBaiduMapRoutePlan(Context context, double dlat, double dlon,
                                              String dname, String mode){
        // Zero start coordinates make the full overload skip the origin block, so the null name is
        // never appended.
        startBaiduMapRoutePlan(context, 0, 0, null, dlat, dlon, dname, mode);
    }

    /**
     * 调起百度地图路径导航(自定义起点为指定点)
     *
     * @param slat 出发地纬度
     * @param slon 出发地经度
     * @param sname 出发地名称
     * @param dlat 目的地纬度
     * @param dlon 目的地经度
     * @param dname 目的地名称
     * @param mode 导航类型,取值：driving（驾车）、transit（公交）、walking（步行）
     */
    public static void startBaiduMapRoutePlan(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname, String mode) {
        // A latitude or longitude of exactly 0 counts as missing, so a point on the equator or
        // prime meridian is also rejected with this Toast.
        if (dlat == 0 || dlon == 0 || TextUtils.isEmpty(dname)) {
            Toast.makeText(context, "路径规划目的地为空！", Toast.LENGTH_LONG).show();
            return;
        }

        StringBuilder sb = new StringBuilder("intent://map/direction?");
        sb.append("src=" + context.getResources().getString(R.string.app_name));
        sb.append("&mode="+ mode);

        // Both start coordinates must be non-zero; for example slat=39.9 with slon=0 drops the
        // whole origin, even when sname is set.
        if (slat != 0 && slon != 0) {
            sb.append("&origin="+ "latlng:" + slat +"," + slon + "|name:" + sname);
        }
        // Produces text such as destination=latlng:39.9,116.4|name:Station, with the values
        // concatenated exactly as given.
        sb.append("&destination=" + "latlng:" + dlat + "," + dlon + "|name:" + dname);
        sb.append("#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
        // The installation check comes after the URI is built; when the app is absent, a Toast is
        // shown instead of a launch.
        if (isBaiduMapInstalled(context)) {
            try {
                Intent intent = Intent.parseUri(sb.toString(), 0);
                context.startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, "百度地图应用未安装！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 调起腾讯地图路径导航(自定义起点为指定点)
     *
     * @param slat 出发地纬度
     * @param slon 出发地经度
     * @param sname 出发地名称
     * @param dlat 目的地纬度
     * @param dlon 目的地经度
     * @param dname 目的地名称
     * @param type 规划类型,取值：bus(公交)、drive(驾车)、walk(步行)
     * @param coord_type 规划坐标类型, 1(gps坐标)、2(地图坐标)
     * @param policy 规划策略
     *                  公交 0: 推荐、1: 少换乘、2: 少步行、3: 不坐地铁
     *                  驾车 0: 较快速、1: 不走高速、2: 距离最短
     */
    public static void startTencentMapRoutePlan(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname, String type, String coord_type, String policy) {
        // Here the installation check comes first, and the destination coordinates are not tested
        // for zero; only the names are validated.
        if (!isTencentMapInstalled(context)) {
            Toast.makeText(context, "未安装腾讯地图！", Toast.LENGTH_LONG).show();
            return;
        }

        // A start name is demanded only when a start point will actually be appended, that is when
        // both start coordinates are non-zero.
        if ((slat != 0 && slon != 0) && TextUtils.isEmpty(sname)) {
            Toast.makeText(context, "腾讯导航起点位置信息为空！", Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(dname)) {
            Toast.makeText(context, "腾讯导航终点位置信息为空！", Toast.LENGTH_LONG).show();
            return;
        }

        // A qqmap: URI without an #Intent fragment is parsed by Intent.parseUri into a plain
        // ACTION_VIEW intent with no package set.
        StringBuilder sb = new StringBuilder("qqmap://map/routeplan?");
        sb.append("type=" + type);
        sb.append("&policy=" + policy);
        sb.append("&referer=" + context.getString(R.string.app_name));

        if (slat != 0 && slon != 0) {
            // Produces text such as &from=Home&fromcoord=39.9,116.4, appended only when both start
            // coordinates are non-zero.
            sb.append("&from=" + sname + "&fromcoord=" + slat + "," + slon);
        }
        sb.append("&to=" + dname + "&tocoord=" + dlat + "," + dlon);

        if (isTencentMapInstalled(context)) {
            try {
                Intent intent = Intent.parseUri(sb.toString(), 0);
                context.startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, "腾讯地图应用未安装！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 调起高德地图(不指定起点)
     *
     * @param dlat 目的地纬度
     * @param dlon 目的地经度
     * @param dname 目的地名称
     * @param dev 起终点是否偏移,取值：0（lat、lon是已经加密后的，不需要国测加密）、1（需要国测加密）
     * @param m 导航策略,取值：0
     *          驾车：0速度优先、1费用优先、2距离优先、3不走高速、4躲避拥堵、5不走高速且避免收费、6不走高速且躲避拥堵、7躲避收费和拥堵、8不走高速躲避收费和拥堵
     *          步行：0少走路、1多走路、2避开天桥地下通道
     *          公交：0时间短 、2步行少 、3换乘少、5时间短也不坐地铁、6换乘少也不坐地铁、7步行少也不坐地铁
     * @param t 地图显示模式,取值：0（2D）、1（3D）
     */
    public static void startAutoMapRoutePlan(Context context, double dlat, double dlon, String dname, String dev, String m, String t){
        // Same convention as the Baidu overload: zero start coordinates mean no slat, slon or
        // sname parameters are sent.
        startAutoMapRoutePlan(context, 0, 0, null, dlat, dlon, dname, dev, m, t);
    }

    /**
     * 调起高德地图(自定义起点为指定点)
     *
     * @param slat 出发地纬度
     * @param slon 出发地经度
     * @param sname 出发地名称
     * @param dlat 目的地纬度
     * @param dlon 目的地经度
     * @param dname 目的地名称
     * @param dev 起终点是否偏移,取值：0（lat、lon是已经加密后的，不需要国测加密）、1（需要国测加密）
     * @param m 导航策略,取值：0
     *          驾车：0速度优先、1费用优先、2距离优先、3不走高速、4躲避拥堵、5不走高速且避免收费、6不走高速且躲避拥堵、7躲避收费和拥堵、8不走高速躲避收费和拥堵
     *          步行：0少走路、1多走路、2避开天桥地下通道
     *          公交：0时间短 、2步行少 、3换乘少、5时间短也不坐地铁、6换乘少也不坐地铁、7步行少也不坐地铁
     * @param t 地图显示模式,取值：0（2D）、1（3D）
     */
    public static void startAutoMapRoutePlan(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname, String dev, String m, String t) {
        // The same zero rule as the Baidu method applies, so a coordinate of exactly 0 stops the
        // launch.
        if (dlat == 0 || dlon == 0 || TextUtils.isEmpty(dname)) {
            Toast.makeText(context, "路径规划目的地为空！", Toast.LENGTH_LONG).show();
            return;
        }

        StringBuilder sb = new StringBuilder("amapuri://route/plan?");
        sb.append("sourceApplication="+context.getString(R.string.app_name));

        // The start latitude, longitude and name are added as a group, or not at all.
        if (slat != 0 && slon != 0) {
            sb.append("&slat=" + slat);
            sb.append("&slon=" + slon);
            sb.append("&sname=" + sname);
        }
        sb.append("&dlat=" + dlat);
        sb.append("&dlon=" + dlon);
        sb.append("&dname=" + dname);

        // dev, t and m are appended exactly as passed; the AutoMap STYLE_ constants supply values
        // for m.
        sb.append("&dev=" + dev);
        sb.append("&t=" + t);
        sb.append("&m=" + m);

        // showType is fixed at 1 for every call.
        sb.append("&showType=1");

        if (isAutoMapInstalled(context)) {
            // Instead of parseUri, an explicit ACTION_VIEW intent is built, with its category and
            // package taken from AutoMap so that only that package is targeted.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(AutoMap.AUTO_MAP_CATAGORY);
            intent.setData(Uri.parse(sb.toString()));
            intent.setPackage(AutoMap.PACKAGE_NAME);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "高德地图应用未安装！", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 百度地图常量
     */
    public interface BaiduMap {

        /**
         * The same package name is also written literally in the #Intent fragment of
         * startBaiduMapRoutePlan, so changing it here alone does not retarget the launch.
         */
        String PACKAGE_NAME = "com.baidu.BaiduMap";

        String SCHEME = "bdapp";

        /**
         * 云端坐标系
         * bd09ll表示百度经纬度坐标，gcj02表示经过国测局加密的坐标，wgs84表示gps获取的坐标。
         * 不填默认的是bd09ll
         */
        interface CoordType {
            String bd09ll = "bd09ll";
            String bd09mc = "bd09mc";
            String gcj02 = "gcj02";
            String wgs84 = "wgs84";
        }

        /**
         * 导航类型,取值：driving（驾车）、transit（公交）、walking（步行）
         */
        interface Mode {
            /**
             * Callers pass these values as the mode argument; startBaiduMapRoutePlan appends the
             * value verbatim after &mode=.
             */
            String DERIVING = "driving";
            String TRANSIT = "transit";
            String WALKING = "walking";
        }

    }

    /**
     * 腾讯地图
     */
    public interface TencentMap {

        /**
         * Used only by isTencentMapInstalled; the qqmap URI names no package.
         */
        String PACKAGE_NAME = "com.tencent.map";

        interface Type {
            /**
             * Values for the type argument of startTencentMapRoutePlan, appended after type=.
             */
            String BUS = "bus";
            String DRIVE = "drive";
            String WALK = "walk";
        }

        interface CoordType {
            /**
             * Values for the coord_type argument of startTencentMapRoutePlan.
             */
            String GPS = "1";
            String DEFAULT = "2";
        }

        interface Policy {
            /**
             * "0" is also the first entry of both the bus and the drive lists, so it is a valid
             * policy for either route type.
             */
            String DEFAULT = "0";

            interface PolicyBus {
                String FAST = "0";
                String LESS_TRANSFER = "1";
                String LESS_WALK = "2";
                String NO_METRO = "3";
            }

            interface PolicyDrive {
                String  FAST= "0";
                String  NO_HIGHWAY= "1";
                String  DISTANCE= "2";
            }
        }
    }

    /**
     * 高德地图
     */
    public interface AutoMap {

        /**
         * Serves both the installation check and setPackage on the launch intent.
         */
        String PACKAGE_NAME = "com.autonavi.minimap";

        /**
         * This string equals the value of Intent.CATEGORY_DEFAULT.
         */
        String AUTO_MAP_CATAGORY = "android.intent.category.DEFAULT";

        // ---------------------导航策略---------------------------
        // 0	速度优先（时间）
        String STYLE_FAST = "0";
        // 1	费用优先（不走收费路段的最快道路）
        String STYLE_LESS_FEE = "1";
        // 2	距离优先
        String STYLE_SHORT_ROUTE = "2";
        // 3	不走高速
        String STYLE_WITHOUT_HIGH_WAY = "3";
        // 4	躲避拥堵
        String STYLE_AVOID_CROWDING = "4";
        // 5	不走高速且避免收费
        String STYLE_WITH_OUT_HIGH_WAY_AND_NO_CHARGE = "5";
        // 6	不走高速且躲避拥堵
        String STYLE_WITH_OUT_HIGH_WAY_AND_AVOID_CROWDING = "6";
        // 7	躲避收费和拥堵
        String STYLE_AVOID_CHARGE_AND_CROWDING = "7";
        // 8	不走高速躲避收费和拥堵
        String STYLE_WITHOUT_HIGH_WAY_AVOID_CHARGE_AND_CROWDING = "8";

    }

}
