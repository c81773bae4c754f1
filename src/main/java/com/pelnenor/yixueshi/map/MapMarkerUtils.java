/*
 * Draws markers on an AMap map from MapMarker values and offers small coordinate helpers. Each
 * draw method checks the map and coordinates, optionally clears the map, and builds MarkerOptions
 * through createMarkerOption. That method inflates a custom view with an optional title and icon
 * and uses it as the marker image. drawMarkerCenter and drawMarkers store each MapMarker's int tag
 * on the resulting Marker through setObject, so it can be read back from the Marker later. The
 * other helpers compute distances, parse string coordinates and give a default camera position.
 */
package com.pelnenor.yixueshi.map;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.pelnenor.yixueshi.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MapMarkerUtils {
    public static void drawMarkerCenter(Context context, AMap aMap, MapMarker mapMarker, boolean isClean) {
        // mapMarker itself must be non-null. A marker whose coordinates fail isLatLngValid is
        // skipped without notice, and the map is then left uncleared.
        if (aMap == null || !isLatLngValid(mapMarker.getLatLng())) {
            return;
        }
        if (isClean) {
            aMap.clear();
        }
        // The int tag is boxed to Integer when stored as the marker's object.
        aMap.addMarker(createMarkerOption(context, mapMarker.getLatLng(), mapMarker.getIcon(), mapMarker.getTitle()))
                .setObject(mapMarker.getTag());
        // 移动到标记位置
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(mapMarker.getLatLng()));
        // 缩放级别
        aMap.moveCamera(CameraUpdateFactory.zoomTo(12f));

    }

    /**
     * Works like drawMarkerCenter, but leaves the camera where it is and attaches no tag to the
     * marker.
     */
    public static void drawMarker(Context context, AMap aMap, MapMarker mapMarker, boolean isClean) {
        if (aMap == null || !isLatLngValid(mapMarker.getLatLng())) {
            return;
        }
        if (isClean) {
            aMap.clear();
        }
        aMap.addMarker(createMarkerOption(context, mapMarker.getLatLng(), mapMarker.getIcon(), mapMarker.getTitle()));
    }

    public static void drawMarkers(Context context, AMap aMap, List<MapMarker> listMapMarkers, boolean isClean) {
        if (aMap == null) {
            return;
        }
        // Clearing happens before the empty-list check, so passing isClean with a null or empty
        // list just clears the map.
        if (isClean) {
            aMap.clear();
        }
        if (listMapMarkers == null || listMapMarkers.size() <= 0) {
            return;
        }
        ArrayList<MarkerOptions> listOptions = new ArrayList<>();
        // 与listOptions一一对应的有效标记
        ArrayList<MapMarker> listValidMarkers = new ArrayList<>();
        int len = listMapMarkers.size();
        for (int i = 0; i < len; i++) {
            MapMarker mapMarker = listMapMarkers.get(i);
            LatLng latLng = mapMarker.getLatLng();
            // Invalid coordinates are dropped from both lists together, which keeps index i of
            // listOptions matched with index i of listValidMarkers. Example: markers A, B at 0,0
            // and C give options for A and C, and valid markers A and C.
            if (isLatLngValid(latLng)) {
                MarkerOptions markerOptions = createMarkerOption(context, latLng, mapMarker.getIcon(), mapMarker.getTitle());
                listOptions.add(markerOptions);
                listValidMarkers.add(mapMarker);
            }
        }
        // 批量添加entity
        ArrayList<Marker> listMarkers = aMap.addMarkers(listOptions, false);
        int len1 = listMarkers.size();
        // Tags are assigned by position, which relies on addMarkers returning markers in the same
        // order as the options list.
        for (int i = 0; i < len1; i++) {
            Marker marker = listMarkers.get(i);
            marker.setObject(listValidMarkers.get(i).getTag());
        }
    }

    /**
     * 创建MarkerOptions
     *
     * @param context
     * @param latLng
     * @param icon
     * @param title
     * @return MarkerOptions
     */
    public static MarkerOptions createMarkerOption(Context context, LatLng latLng, int icon, String title) {
        View markerView = createMarkerView(context, icon, title);
        MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromView(markerView)).visible(true)
                .draggable(false);
        return markerOptions;
    }

    /**
     * 创建Marker View
     *
     * @param context
     * @param icon
     * @param title
     * @return View
     */
    public static View createMarkerView(Context context, int icon, String title) {
        // Inflated with a null parent, so layout params on the root of layout_map_marker are not
        // applied.
        View markerView = LayoutInflater.from(context).inflate(R.layout.layout_map_marker, null);
        View layoutTitle = markerView.findViewById(R.id.layout_title);
        TextView tvTitle = markerView.findViewById(R.id.tv_title);
        ImageView ivIcon = markerView.findViewById(R.id.iv_icon);
        // An empty or null title hides the whole title container, not just the text.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            layoutTitle.setVisibility(View.VISIBLE);
        } else {
            layoutTitle.setVisibility(View.GONE);
        }
        // A non-positive icon id means no icon: the image is hidden and the title container gets
        // the rounded background instead.
        if (icon > 0) {
            ivIcon.setImageResource(icon);
        } else {
            layoutTitle.setBackgroundResource(R.drawable.bg_corner24_ffb74d);
            ivIcon.setVisibility(View.GONE);
        }
        return markerView;
    }


    /**
     * 获取两个坐标点的距离，返回结果单位为米
     *
     * @param latlng1 LatLng
     * @param latlng2 LatLng
     * @return 两个坐标点的距离，返回结果单位为米
     */
    public static double calculateLineDistance(LatLng latlng1, LatLng latlng2) {
        // Straight-line distance between the two points, computed by AMap.
        return AMapUtils.calculateLineDistance(latlng1, latlng2);
    }

    /**
     * 字符串经纬度转换成LatLng
     *
     * @param strLatitude  纬度
     * @param strLongitude 经度
     * @return latlng
     */
    public static LatLng parserLatLng(String strLatitude, String strLongitude) {
        // Behaves like MapCoordinateConverterUtil.parserLatLng: malformed text is printed and
        // gives null, while a null string throws NullPointerException.
        try {
            double latitude = Double.valueOf(strLatitude);
            double longitude = Double.valueOf(strLongitude);
            return new LatLng(latitude, longitude);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断经纬度是否合法
     *
     * @param latLng
     * @return true,false
     */
    public static boolean isLatLngValid(LatLng latLng) {
        // Both values must be strictly positive. A point at 0,0 is rejected, and so is any point
        // south of the equator or west of Greenwich. A null LatLng throws NullPointerException.
        if (latLng.latitude > 0 && latLng.longitude > 0) {
            return true;
        }
        return false;
    }

    /**
     * 获取默认的地图状态
     *
     * @return CameraPosition
     */
    public static CameraPosition getDefaultMapStatus() {
        CameraPosition.Builder tmpMapStatusBuilder = new CameraPosition.Builder();
        // Only the zoom is set; the target and the other camera fields keep the builder defaults.
        tmpMapStatusBuilder.zoom(19f);// 缩放 级别
        return tmpMapStatusBuilder.build();
    }

    /**
     * Holds the data for one marker. With the shorter constructors, tag stays 0 and remark stays
     * null.
     */
    public static class MapMarker implements Serializable {
        private LatLng latLng;// 坐标
        private int icon;// 图标资源id
        private String title;// 标题
        /**
         * Copied onto the drawn Marker as its object by drawMarkerCenter and drawMarkers.
         */
        private int tag;
        /**
         * Not read by any of the drawing methods above.
         */
        private String remark;

        public MapMarker(LatLng latLng, int icon, String title) {
            this.latLng = latLng;
            this.icon = icon;
            this.title = title;
        }

        public MapMarker(LatLng latLng, int icon, String title,int tag) {
            this.latLng = latLng;
            this.icon = icon;
            this.title = title;
            this.tag = tag;
        }

        public MapMarker(LatLng latLng, int icon, String title,int tag,String remark) {
            this.latLng = latLng;
            this.icon = icon;
            this.title = title;
            this.tag = tag;
            this.remark = remark;
        }

        public LatLng getLatLng() {
            return latLng;
        }

        public void setLatLng(LatLng latLng) {
            this.latLng = latLng;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getTag() {
            return tag;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }


    }
}
