// Stand-in for the AMap SDK's AMap: the map model behind a map view.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the markers, circles and camera, draws them on its view in Web Mercator, and turns a tap
 * on the view into a marker click (a marker's image under the finger) or a map click.
 */
public class AMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final View mView;
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<CircleOptions> mCircles = new ArrayList<>();
    private CameraPosition mCamera = new CameraPosition.Builder().build();
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnMapClickListener mOnMapClickListener;

    AMap(View view) {
        mView = view;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void clear() {
        mMarkers.clear();
        mCircles.clear();
        mView.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        mView.invalidate();
        return marker;
    }

    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> markers = new ArrayList<>();
        for (MarkerOptions o : options) {
            markers.add(addMarker(o));
        }
        if (moveToCenter && !markers.isEmpty()) {
            moveCamera(CameraUpdateFactory.changeLatLng(markers.get(0).getPosition()));
        }
        return markers;
    }

    public void addCircle(CircleOptions options) {
        mCircles.add(options);
        mView.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        LatLng target = update.mTarget != null ? update.mTarget : mCamera.target;
        float zoom = Float.isNaN(update.mZoom) ? mCamera.zoom : update.mZoom;
        mCamera = new CameraPosition(target, zoom);
        mView.invalidate();
    }

    /**
     * Gives every added marker, on screen or not; the SDK gives only those in the visible area.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(mMarkers);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    /** World size in pixels at the current zoom. */
    private double worldSize() {
        return 256 * Math.pow(2, mCamera.zoom) * mView.getResources().getDisplayMetrics().density;
    }

    private double worldX(double lng, double s) {
        return (lng + 180) / 360 * s;
    }

    private double worldY(double lat, double s) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * s;
    }

    private float screenX(LatLng p, double s) {
        return (float) (worldX(p.longitude, s) - worldX(mCamera.target.longitude, s) + mView.getWidth() / 2.0);
    }

    private float screenY(LatLng p, double s) {
        return (float) (worldY(p.latitude, s) - worldY(mCamera.target.latitude, s) + mView.getHeight() / 2.0);
    }

    LatLng fromScreen(float x, float y) {
        double s = worldSize();
        double wx = worldX(mCamera.target.longitude, s) + x - mView.getWidth() / 2.0;
        double wy = worldY(mCamera.target.latitude, s) + y - mView.getHeight() / 2.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / s))));
        return new LatLng(lat, wx / s * 360 - 180);
    }

    void draw(Canvas canvas) {
        // A plain background stands in for the map; the SDK draws map tiles under the overlays.
        canvas.drawColor(0xFFEDE9E1);
        double s = worldSize();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (CircleOptions c : mCircles) {
            double metresPerPixel = Math.cos(Math.toRadians(c.getCenter().latitude)) * 2 * Math.PI * 6378137 / s;
            float r = (float) (c.getRadius() / metresPerPixel);
            float cx = screenX(c.getCenter(), s);
            float cy = screenY(c.getCenter(), s);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(c.getFillColor());
            canvas.drawCircle(cx, cy, r, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(c.getStrokeWidth());
            paint.setColor(c.getStrokeColor());
            canvas.drawCircle(cx, cy, r, paint);
        }
        for (Marker m : mMarkers) {
            Bitmap b = icon(m);
            if (b != null) {
                canvas.drawBitmap(b, screenX(m.getPosition(), s) - b.getWidth() / 2f, screenY(m.getPosition(), s) - b.getHeight(), null);
            }
        }
    }

    void onTap(float x, float y) {
        double s = worldSize();
        for (int i = mMarkers.size() - 1; i >= 0 && mOnMarkerClickListener != null; i--) {
            Marker m = mMarkers.get(i);
            Bitmap b = icon(m);
            if (b == null) {
                continue;
            }
            float left = screenX(m.getPosition(), s) - b.getWidth() / 2f;
            float top = screenY(m.getPosition(), s) - b.getHeight();
            if (x >= left && x <= left + b.getWidth() && y >= top && y <= top + b.getHeight()
                    && mOnMarkerClickListener.onMarkerClick(m)) {
                return;
            }
        }
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    private Bitmap icon(Marker m) {
        MarkerOptions o = m.getOptions();
        return o.isVisible() && o.getIcon() != null ? o.getIcon().getBitmap() : null;
    }
}
