/*
 * Shows a bottom sheet of three external map options and, when one is tapped, starts a route plan
 * from the stored current location to the address given through setAddress. The constructor builds
 * the view and wires the cancel row and the three map rows to onClick. onClick reads the current
 * location from PelnenorConfigManager, builds source and destination LatLng pairs, hands them to
 * the matching MapNavigationHelper method and then dismisses. setAddress must be called before any
 * map row is tapped, because every map branch reads mAddress.
 */
package com.pelnenor.yixueshi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.map.MapCoordinateConverterUtil;
import com.pelnenor.yixueshi.map.MapNavigationHelper;
import com.pelnenor.yixueshi.model.Address;
import com.pelnenor.yixueshi.session.PelnenorConfigManager;

public class NavigationMapDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private TextView tv_title;
	private TextView tv_gps_cancel;
	private RelativeLayout rl_gps_baidu_map;
	private RelativeLayout rl_gps_gaode_map;
	private RelativeLayout rl_gps_tencent_map;

	/**
	 * Destination for every route; set only through setAddress and read on each map-row click.
	 */
	private Address mAddress;

	public NavigationMapDialog(Context context) {
		this(context, R.style.ActionSheetDialog);
	}
	
	/**
	 * The whole view is built during construction, so the rows are wired as soon as the object
	 * exists; the one-argument constructor supplies the ActionSheetDialog style.
	 */
	public NavigationMapDialog( Context context, int themeResId){
		super(context, themeResId);
		mContext = context;
		init();
		initView();
	}


	private void initView() {
		setContentView(R.layout.dialog_navigation_map);
		setCancelable(true);
		// The back key closes the sheet, but a touch outside it does not.
		setCanceledOnTouchOutside(false);
		// Edits the window's live layout params so the sheet spans the full width, sits at the
		// bottom and takes its height from its content.
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;

		tv_title = (TextView) findViewById(R.id.tv_title);

		tv_gps_cancel = (TextView) findViewById(R.id.tv_gps_cancel);
		rl_gps_baidu_map = (RelativeLayout) findViewById(R.id.rl_gps_baidu_map);
		rl_gps_gaode_map = (RelativeLayout) findViewById(R.id.rl_gps_gaode_map);
		rl_gps_tencent_map = (RelativeLayout) findViewById(R.id.rl_gps_tencent_map);

		tv_gps_cancel.setOnClickListener(this);
		rl_gps_baidu_map.setOnClickListener(this);
		rl_gps_gaode_map.setOnClickListener(this);
		rl_gps_tencent_map.setOnClickListener(this);

	}

	private void init(){

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_gps_cancel:
				dismiss();
				break;
			case R.id.rl_gps_baidu_map: {
					// With no stored location, the source falls back to coordinates 0,0 and an
					// empty name, so the route call still gets numbers and a string.
					Address address = PelnenorConfigManager.getImpl().getLocationAddress();
					if (address == null){
						address = new Address();
						address.setLatitude(0.0D);
						address.setLongitude(0.0D);
						address.setAddress("");
					}

					// Only this branch passes both points through bd_encrypt; index 0 of each
					// returned array is used as latitude and index 1 as longitude.
					double[] sourceLatlng = MapCoordinateConverterUtil.bd_encrypt(address.getLatitude(), address.getLongitude());
					double[] destLatlng = MapCoordinateConverterUtil.bd_encrypt(mAddress.getLatitude(), mAddress.getLongitude());

					LatLng sourceLatLng = new LatLng(sourceLatlng[0], sourceLatlng[1]);
					LatLng destLatLng = new LatLng(destLatlng[0], destLatlng[1]);

					// The travel mode is passed as the string "driving"; the other two branches
					// pass their own mode strings.
					MapNavigationHelper.startBaiduMapRoutePlan(getContext(), 
						sourceLatLng.latitude, sourceLatLng.longitude, address.getAddress(), 
						destLatLng.latitude, destLatLng.longitude, mAddress.getAddress(), "driving");
					dismiss();
				}
				break;
			case R.id.rl_gps_gaode_map: {
					Address address = PelnenorConfigManager.getImpl().getLocationAddress();
					if (address == null){
						address = new Address();
						address.setLatitude(0.0D);
						address.setLongitude(0.0D);
						address.setAddress("");
					}

					// This branch uses the stored coordinates unchanged. The trailing string
					// arguments go to startAutoMapRoutePlan as given.
					LatLng sourceLatLng = new LatLng(address.getLatitude(), address.getLongitude());
					LatLng destLatLng = new LatLng(mAddress.getLatitude(), mAddress.getLongitude());

					MapNavigationHelper.startAutoMapRoutePlan(getContext(), 
						sourceLatLng.latitude, sourceLatLng.longitude, address.getAddress(), 
						destLatLng.latitude, destLatLng.longitude, mAddress.getAddress(), "0", "0", "2");
					dismiss();
				}
				break;
			case R.id.rl_gps_tencent_map: {
					Address address = PelnenorConfigManager.getImpl().getLocationAddress();
					if (address == null){
						address = new Address();
						address.setLatitude(0.0D);
						address.setLongitude(0.0D);
						address.setAddress("");
					}

					LatLng sourceLatLng = new LatLng(address.getLatitude(), address.getLongitude());
					LatLng destLatLng = new LatLng(mAddress.getLatitude(), mAddress.getLongitude());

					MapNavigationHelper.startTencentMapRoutePlan(getContext(), 
					sourceLatLng.latitude, sourceLatLng.longitude, address.getAddress(), 
					destLatLng.latitude, destLatLng.longitude, mAddress.getAddress(), "drive", "", "");
					dismiss();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Must be set before a map row is tapped; the reference is kept and read at click time.
	 */
	public void setAddress(Address address) {
		this.mAddress = address;
	}
}
