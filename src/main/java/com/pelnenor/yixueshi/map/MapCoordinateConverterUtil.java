/*
 * Converts coordinates between the two map datums named below using closed-form formulas, and
 * parses latitude and longitude strings into an AMap LatLng. Both converters return a two-element
 * array in latitude, longitude order.
 */
package com.pelnenor.yixueshi.map;

import com.amap.api.maps.model.LatLng;

/**
 * 描述 百度地图和高德地图坐标系统转换
 */
public class MapCoordinateConverterUtil {

    /**
     * Pi scaled by 3000/180, used as the frequency of the small sine and cosine corrections below.
     */
    static private double x_pi = 3.14159265358979324 * 3000.0 / 180.0;

    /**
     * 高德(gcj02)转百度(bd09)坐标
     */
    static public double[] bd_encrypt(double gg_lat, double gg_lon) {
        double bd_lat;
        double bd_lon;
        double x = gg_lon, y = gg_lat;
        // Works in polar form: the point's radius and angle get small sinusoidal nudges, and then
        // the fixed offsets are added when converting back to Cartesian.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        bd_lon = z * Math.cos(theta) + 0.0065;
        bd_lat = z * Math.sin(theta) + 0.006;
        return new double[]{bd_lat, bd_lon};
    }

    /**
     * 百度(bd09)转成高德(gcj02)坐标
     */
    static public double[] bd_decrypt(double bd_lat, double bd_lon) {
        double gg_lat;
        double gg_lon;
        // Removes the offsets that bd_encrypt adds and applies the corrections with the opposite
        // sign. Because the corrections are evaluated at the shifted point, this only
        // approximately undoes bd_encrypt.
        double x = bd_lon - 0.0065, y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        gg_lon = z * Math.cos(theta);
        gg_lat = z * Math.sin(theta);
        return new double[]{gg_lat, gg_lon};
    }

    /**
     * 字符串经纬度转换成LatLng
     *
     * @param strLatitude  纬度
     * @param strLongitude 经度
     * @return latlng
     */
    public static LatLng parserLatLng(String strLatitude, String strLongitude) {
        try {
            // Malformed text is caught and yields null. A null argument makes Double.valueOf throw
            // NullPointerException, which this catch does not cover.
            double latitude = Double.valueOf(strLatitude);
            double longitude = Double.valueOf(strLongitude);
            return new LatLng(latitude, longitude);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }
}
